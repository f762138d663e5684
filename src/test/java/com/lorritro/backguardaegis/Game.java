/*
 * Builds one player-and-level world per test and runs it. The constructor equips a shield,
 * optionally enchanted, and makes the pair the client's current player and level. It then ticks
 * once before crouching and raising the shield. Tests then advance time with tick, place attackers
 * with mob, hurt the player with hit and measure the rest of a cooldown with cooldownTicks, while
 * charged reads the level's sound record.
 */
package com.lorritro.backguardaegis;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

// The stand-in game as the tests play it: the mod loaded once as a client; a player at the origin looking towards +z
final class Game {
    static final ModContainer MOD;

    static {
        try {
            MOD = ModLoader.load(Dist.CLIENT).get(BackguardAegis.MODID);
        } catch (Exception e) {
            // A checked failure while loading becomes an initializer error, so every test touching
            // Game fails instead of running without the mod.
            throw new ExceptionInInitializerError(e);
        }
    }

    final ServerLevel level = new ServerLevel();
    final Player player = new Player(level);

    Game(ResourceKey<Enchantment> enchantment, int enchantmentLevel) {
        ItemStack shield = new ItemStack(Items.SHIELD);
        if (enchantment != null) {
            shield.enchant(RegistryAccess.GAME.registryOrThrow(Registries.ENCHANTMENT).getHolder(enchantment).orElseThrow(), enchantmentLevel);
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, shield);
        level.addFreshEntity(player);
        // The client singleton is repointed at each new Game, so only the latest one is what the
        // client side sees.
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().level = level;
        Minecraft.getInstance().setScreen(null);
        tick(1);
        player.setShiftKeyDown(true);
        player.startUsingItem(InteractionHand.MAIN_HAND);
    }

    LivingEntity mob(double x, double z) {
        LivingEntity mob = new LivingEntity(level);
        mob.setPos(x, 0, z);
        level.addFreshEntity(mob);
        return mob;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            Minecraft.getInstance().tick();
        }
    }

    boolean charged() {
        // True once a chime was ever played in this level; tests clear playedSounds to detect a
        // later charge.
        return level.playedSounds.contains(SoundEvents.NOTE_BLOCK_CHIME.value());
    }

    // the damage the player takes
    float hit(LivingEntity attacker, float damage) {
        // A result of 0 means the hit was fully absorbed.
        float health = player.getHealth();
        player.hurt(new DamageSource(attacker, attacker), damage);
        return health - player.getHealth();
    }

    int cooldownTicks() {
        int ticks = 0;
        // Ticks only the level, not the client, until the cooldown ends; 0 when there is none.
        for (; player.getCooldowns().isOnCooldown(BackguardAegis.MAIN_ICON.get()); ticks++) level.tick();
        return ticks;
    }
}
