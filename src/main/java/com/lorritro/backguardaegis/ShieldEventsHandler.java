/*
 * Runs a server-side shield mechanic. A player who crouches while blocking with a shield charges
 * an "ultra shield" over several ticks, unless the MAIN_ICON item is on cooldown. Once charged,
 * hits from outside the front cone are absorbed and projectiles are bounced back. Per-player state
 * lives in three static UUID-keyed maps: the tick handler writes them, and the impact and damage
 * handlers read them. An absorbed hit calls breakUltraShield, which may spend one persistence
 * save, reflect damage, push nearby entities, put MAIN_ICON on cooldown and clear the maps. The
 * "backguardaegis_lock" tag turns all of this off for a player.
 */
package com.lorritro.backguardaegis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = BackguardAegis.MODID)
public class ShieldEventsHandler {
    // Data storage for players' shield state
    private static final Map<UUID, Integer> chargeTicks = new HashMap<>();
    /**
     * Set to true on the tick the charge completes, and removed whenever the charge is reset or
     * the shield breaks.
     */
    private static final Map<UUID, Boolean> hasUltraShield = new HashMap<>();
    /**
     * Holds only 1 or nothing, so each charged shield gets at most one persistence save.
     */
    private static final Map<UUID, Integer> persistenceHits = new HashMap<>();

    /**
     * With Efficiency this drops by 5 per level, down to a floor of 25 ticks.
     */
    static final int BASE_CHARGE_TICKS = 40; // 2 seconds base charge time

    /**
     * Helper method to get the level of a specific enchantment on an item stack
     * @return The level of the enchantment, or 0 if not present.
     */
    private static int getEnchantmentLevel(ItemStack stack, Player player, ResourceKey<Enchantment> key) {
        // An empty stack returns 0 before any registry lookup is made.
        if (stack.isEmpty()) {
            return 0;
        }
        var registry = player.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // If the key is not in the registry, the Optional is empty and the level falls back to 0.
        var holder = registry.getHolder(key);

        // Use the itemStack.getEnchantmentLevel(Holder) method
        return holder.map(stack::getEnchantmentLevel).orElse(0);
    }

    @SubscribeEvent
    public static void onPlayerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        UUID playerId = player.getUUID();

        // The maps and the ServerLevel casts below are used only on the logical server.
        if (player.level().isClientSide()) return;

        // PURGE CHECK: If the player has the lock tag, clear all data and stop charging
        if (player.getTags().contains("backguardaegis_lock")) {
            // While the tag is present, the player's entries are dropped each tick and no charge
            // can build.
            if (chargeTicks.containsKey(playerId) || hasUltraShield.containsKey(playerId)) {
                chargeTicks.remove(playerId);
                hasUltraShield.remove(playerId);
                persistenceHits.remove(playerId);
            }
            return;
        }

        // Any ShieldItem subclass counts, held in either hand.
        boolean isActivelyBlocking = player.isUsingItem() && player.getUseItem().getItem() instanceof net.minecraft.world.item.ShieldItem;
        // The MAIN_ICON item's cooldown serves as the lockout timer after a break.
        boolean hasCooldown = player.getCooldowns().isOnCooldown(BackguardAegis.MAIN_ICON.get());
        boolean isCrouching = player.isCrouching();

        if (isActivelyBlocking && isCrouching && !hasCooldown) {
            int currentTicks = chargeTicks.getOrDefault(playerId, 0);
            boolean isCharged = hasUltraShield.getOrDefault(playerId, false);

            ItemStack activeShield = player.getUseItem();
            // Efficiency level 2 gives 40 - 10 = 30 ticks, while level 3 or higher gives max(25,
            // 25) = 25.
            int efficiencyLvl = getEnchantmentLevel(activeShield, player, BackguardAegis.EFFICIENCY_KEY);

            // Each Efficiency level shortens the charge by 5 ticks, never below 25 ticks
            int targetChargeTicks = Math.max(BASE_CHARGE_TICKS - (efficiencyLvl * 5), 25);


            // The counter stops once charged, because from then on only the else branch runs.
            if (!isCharged) {
                currentTicks++;
                chargeTicks.put(playerId, currentTicks);

                ServerLevel serverLevel = (ServerLevel) player.level();
                // With a 40-tick target, particles appear at ticks 5, 10 ... 35 and stop at full
                // charge.
                if (currentTicks % 5 == 0 && currentTicks < targetChargeTicks) {
                    serverLevel.sendParticles(ParticleTypes.ENCHANT, player.getX(), player.getY() + 1.0, player.getZ(), 5, 0.5, 0.5, 0.5, 0.1);
                }

                // The chime and flash play once, because on the next tick isCharged is true.
                if (currentTicks >= targetChargeTicks) {
                    hasUltraShield.put(playerId, true);
                    serverLevel.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.PLAYERS, 1.0f, 2.0f);
                    serverLevel.sendParticles(ParticleTypes.FLASH, player.getX(), player.getY() + 1.0, player.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                }
            } else {
                ServerLevel serverLevel = (ServerLevel) player.level();
                // While charged, an idle particle is shown every fourth tick.
                if (player.tickCount % 4 == 0) {
                    serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 1, 0.4, 0.5, 0.4, 0.01);
                }
            }
        } else {
            // Player released block or used the item
            if (chargeTicks.containsKey(playerId) || hasUltraShield.containsKey(playerId)) {
                // Letting go of any condition (blocking, crouching, or no cooldown) resets the
                // charge, and this includes a cooldown set by a break.
                chargeTicks.remove(playerId);
                hasUltraShield.remove(playerId);
                // IMPORTANT: Reset persistence hits when shield is released or used
                persistenceHits.remove(playerId);
            }
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Only entity hits are handled, and the type check makes the cast on the next line valid.
        if (event.getRayTraceResult().getType() == net.minecraft.world.phys.HitResult.Type.ENTITY) {
            var entityResult = (net.minecraft.world.phys.EntityHitResult) event.getRayTraceResult();

            if (entityResult.getEntity() instanceof Player player) {
                if (player.level().isClientSide() || player.getTags().contains("backguardaegis_lock")) return;

                UUID playerId = player.getUUID();
                boolean isActivelyBlocking = player.isUsingItem() && player.getUseItem().getItem() instanceof net.minecraft.world.item.ShieldItem;
                boolean hasCooldown = player.getCooldowns().isOnCooldown(BackguardAegis.MAIN_ICON.get());
                boolean isCrouching = player.isCrouching();

                // Deflection needs the same hold conditions as charging, plus a completed charge.
                if (isActivelyBlocking && isCrouching && !hasCooldown && hasUltraShield.getOrDefault(playerId, false)) {
                    Projectile projectile = event.getProjectile();
                    Entity attacker = projectile.getOwner();

                    Vec3 lookVec = player.getLookAngle();
                    // This is the unit direction from the player toward the projectile.
                    Vec3 damageVec = projectile.position().subtract(player.position()).normalize();
                    double dotProduct = lookVec.dot(damageVec);

                    // Both vectors are unit length, so a result below 0.5 means more than 60° off
                    // the look direction. A shot from straight behind gives -1 and is deflected,
                    // while one from straight ahead gives 1 and gets normal handling.
                    if (dotProduct < 0.5) {
                        event.setCanceled(true);

                        Vec3 bounceDir;
                        // The projectile is aimed back at its owner, or without an owner it is
                        // pushed further away from the player.
                        if (attacker != null) {
                            bounceDir = attacker.position().subtract(player.position()).normalize();
                        } else {
                            bounceDir = damageVec.scale(1.5);
                        }

                        // The speed is 2.5 times the direction, and the vertical part is at least
                        // 0.4. For example, an attacker level with the player gives y = 0.4.
                        projectile.setDeltaMovement(bounceDir.x * 2.5, Math.max(bounceDir.y * 2.5, 0.4), bounceDir.z * 2.5);
                        // Further hits by the projectile are then credited to the player.
                        projectile.setOwner(player);
                        // The flag marks the new motion so it is sent to clients.
                        projectile.hasImpulse = true;

                        // Projectiles are not axes, so isAxe is false. Pass 5.0f as placeholder.
                        breakUltraShield(player, attacker, false, 5.0f);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerDamaged(LivingDamageEvent.Pre event) {
        if (event.getEntity() instanceof Player player) {
            // Unlike the tick handler, this check runs on both sides.
            if (player.getTags().contains("backguardaegis_lock")) return;

            UUID playerId = player.getUUID();
            Entity directSource = event.getSource().getDirectEntity();
            Entity trueAttacker = event.getSource().getEntity();

            // For projectile damage, only the charged flag is checked and no break happens here,
            // since the impact handler triggers the break.
            if (directSource instanceof Projectile) {
                if (hasUltraShield.getOrDefault(playerId, false)) {
                    event.setNewDamage(0.0f);
                }
                return;
            }

            // Damage with no direct entity, such as falling, is never affected.
            if (directSource != null) {
                Vec3 lookVec = player.getLookAngle();
                Vec3 damageVec = directSource.position().subtract(player.position()).normalize();
                double dotProduct = lookVec.dot(damageVec);

                // This is the same behind-or-side cone test used for projectiles.
                if (dotProduct < 0.5) {
                    if (hasUltraShield.getOrDefault(playerId, false)) {
                        event.setNewDamage(0.0f);

                        boolean isAxe = false;
                        // Only a living attacker with an axe in its main hand counts, so other
                        // sources never take the axe branch.
                        if (trueAttacker instanceof LivingEntity livingAttacker) {
                            isAxe = livingAttacker.getMainHandItem().getItem() instanceof net.minecraft.world.item.AxeItem;
                        }

                        // Pass the incoming damage and axe status to the break method
                        breakUltraShield(player, trueAttacker, isAxe, event.getOriginalDamage());
                    } else if (chargeTicks.containsKey(playerId)) {
                        // An uncharged hit from outside the front cone restarts the charge from 0
                        // on the next tick.
                        chargeTicks.remove(playerId);
                        persistenceHits.remove(playerId);
                    }
                }
            }
        }
    }

    private static void breakUltraShield(Player player, Entity attacker, boolean isAxe, float incomingDamage) {
        ServerLevel serverLevel = (ServerLevel) player.level();
        UUID playerId = player.getUUID();

        // --- PERSISTENCE CHECK ---
        ItemStack mainStack = player.getMainHandItem();
        ItemStack offStack = player.getOffhandItem();
        // The main hand is used if it holds a shield, otherwise the offhand; a non-shield stack
        // yields level 0.
        ItemStack activeShield = mainStack.getItem() instanceof net.minecraft.world.item.ShieldItem ? mainStack : offStack;

        int persistenceLvl = getEnchantmentLevel(activeShield, player, BackguardAegis.PERSISTENCE_KEY);

        // Persistence Check: Only works against standard attacks, not Axes.
        if (persistenceLvl > 0 && !isAxe) {
            // The first non-axe break with Persistence only records a save and keeps the shield
            // charged, so the next absorbed hit breaks it. Axe hits skip the save.
            int currentHits = persistenceHits.getOrDefault(playerId, 0);

            // First hit: The shield survives.
            if (currentHits == 0) {
                persistenceHits.put(playerId, 1); // Record the save
                serverLevel.playSound(null, player.blockPosition(), SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.0f, 0.5f);
                // Do not remove hasUltraShield, just return.
                return;
            }
            // Second hit: proceed to break logic below.
        }

        // --- DAMAGE REFLECTION LOGIC ---
        int reflectionLvl = getEnchantmentLevel(activeShield, player, BackguardAegis.REFLECTION_KEY);

        if (reflectionLvl > 0 && attacker instanceof LivingEntity livingAttacker) {
            // Each level reflects 5%. At level 3 with 20 incoming damage, that is 3.0, and at
            // level 5 with 200 it would be 50, capped to 6.
            float reflectPercent = reflectionLvl * 0.05f;
            float reflectDamage = incomingDamage * reflectPercent;
            reflectDamage = Math.min(reflectDamage, 6.0f);

            if (reflectDamage > 0) {
                // The reflected hit uses the attacker's magic damage source.
                livingAttacker.hurt(livingAttacker.damageSources().magic(), reflectDamage);
            }
        }
        // --- END DAMAGE REFLECTION LOGIC ---


        // Standard Break Logic
        serverLevel.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.PLAYERS, 1.0f, 1.0f);
        serverLevel.playSound(null, player.blockPosition(), SoundEvents.SHIELD_BREAK, SoundSource.PLAYERS, 1.0f, 0.8f);

        int cooldownTicks;

        // An axe break only sets the longer cooldown, with no speed boost and no knockback.
        if (isAxe) {
            cooldownTicks = Config.AXE_PENALTY_COOLDOWN.get();
        } else {
            // Persistence protection is now gone, apply its own cooldown
            cooldownTicks = persistenceLvl > 0 ? Config.PERSISTENCE_COOLDOWN.get() : Config.STANDARD_COOLDOWN.get();
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 0, false, false, true));
            // For 10 incoming damage, radius = 4.0 and strength = 1.0, while 50 or more hits the
            // caps of 8.0 and 3.0.
            double radius = Math.min(3.0 + (incomingDamage * 0.1), 8.0);
            double knockbackStrength = Math.min(0.5 + (incomingDamage * 0.05), 3.0);
            // The player's box is grown by the radius, and the player and dead entities are left
            // out.
            List<LivingEntity> entities = serverLevel.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius), e -> e != player && e.isAlive());
            for (LivingEntity target : entities) {
                double dx = player.getX() - target.getX();
                double dz = player.getZ() - target.getZ();
                // Passing the target-to-player offset pushes each target away from the player.
                target.knockback(knockbackStrength, dx, dz);
            }
            serverLevel.sendParticles(ParticleTypes.POOF, player.getX(), player.getY() + 1.0, player.getZ(), 20, radius*0.5, 0.5, radius*0.5, 0.1);
        }

        // At the default of 200 ticks, charging and deflection stay blocked for 10 seconds.
        player.getCooldowns().addCooldown(BackguardAegis.MAIN_ICON.get(), cooldownTicks);

        // Final cleanup
        hasUltraShield.remove(playerId);
        // All three entries are cleared, so the next charge and persistence save start fresh.
        chargeTicks.remove(playerId);
        // Reset persistence hits after the shield is broken by the second hit
        persistenceHits.remove(playerId);
    }
}
