// Plain stand-in for Minecraft's Items: the vanilla items the mod and the stand-in game use.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item SHIELD = new ShieldItem(new Item.Properties());
    public static final Item ENCHANTED_BOOK = new EnchantedBookItem(new Item.Properties());
}
