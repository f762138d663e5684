// Plain stand-in for Minecraft's Item.
package net.minecraft.world.item;

public class Item {
    /**
     * Properties are ignored here; Minecraft's Item takes its stack size and durability from them.
     */
    public Item(Properties properties) {}

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public static class Properties {}
}
