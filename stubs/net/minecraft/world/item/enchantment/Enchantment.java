// Plain stand-in for Minecraft's Enchantment: one definition from a data pack's enchantment file.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description) {}
