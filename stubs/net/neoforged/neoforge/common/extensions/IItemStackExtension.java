// Plain stand-in for NeoForge's IItemStackExtension.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

public interface IItemStackExtension {
    int getEnchantmentLevel(Holder<Enchantment> enchantment);
}
