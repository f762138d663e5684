/*
 * Plays the shield's charge rules through Game. It covers charging while crouched with a raised
 * shield, what removes or restarts the charge, and the break on a hit from behind with its sounds,
 * speed effect, knockback and cooldown. It also covers the axe penalty, projectiles sent back, and
 * the three enchantments. Whether an attacker is in front comes from the player's +z look and the
 * unit direction to it: at (1.5, 1.0) that is 1.0/√3.25 ≈ 0.55, in front, and at (1.5, 0.75) it is
 * 0.75/√2.8125 ≈ 0.45, not, so the threshold lies between them.
 */
package com.lorritro.backguardaegis;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ShieldEventsHandlerTest {
    @Test
    void chargesAfterFortyTicksOrFewerWithEfficiency() {
        Game game = new Game(null, 0);
        game.tick(39);
        assertFalse(game.charged());
        // Enchant particles are sent while charging, seven by tick 39.
        assertEquals(7, Collections.frequency(game.level.sentParticles, ParticleTypes.ENCHANT));
        game.tick(1);
        assertTrue(game.charged());
        // The flash marks the moment of charging; end rod particles follow within the next four
        // ticks.
        assertTrue(game.level.sentParticles.contains(ParticleTypes.FLASH));
        game.tick(4);
        assertTrue(game.level.sentParticles.contains(ParticleTypes.END_ROD));

        Game efficient = new Game(BackguardAegis.EFFICIENCY_KEY, 3);
        // Efficiency III charges at tick 25 instead of 40.
        efficient.tick(24);
        assertFalse(efficient.charged());
        efficient.tick(1);
        assertTrue(efficient.charged());
    }

    @Test
    void chargeIsLostByStandingUpAndTheLockAndRestartedByAHitFromBehind() {
        Game game = new Game(null, 0);
        LivingEntity zombie = game.mob(0, -1.5);
        game.tick(40);
        // One tick standing up loses the charge, so the next hit from behind passes in full.
        game.player.setShiftKeyDown(false);
        game.tick(1);
        game.player.setShiftKeyDown(true);
        assertEquals(5.0f, game.hit(zombie, 5.0f));

        // Clearing the sounds lets charged() report only a new charge.
        game.level.playedSounds.clear();
        game.tick(38);
        // An uncharged hit at tick 38 restarts the count: 39 more ticks are not enough and the
        // 40th charges, where the old count would have charged two ticks after the hit.
        game.hit(zombie, 1.0f);
        game.tick(39);
        assertFalse(game.charged());
        game.tick(1);
        assertTrue(game.charged());

        // One tick with the lock tag removes the charge even after the tag goes; while the tag
        // stays, 40 ticks never charge.
        game.player.getTags().add("backguardaegis_lock");
        game.tick(1);
        game.player.getTags().clear();
        assertEquals(5.0f, game.hit(zombie, 5.0f));
        game.player.getTags().add("backguardaegis_lock");
        game.level.playedSounds.clear();
        game.tick(40);
        assertFalse(game.charged());
    }

    @Test
    void hitFromBehindBreaksTheShieldAndKnocksMobsAway() {
        Game game = new Game(null, 0);
        LivingEntity zombie = game.mob(0, -1.5);
        LivingEntity beside = game.mob(2.5, 0);
        game.tick(40);
        // Charged, a 10-damage hit from behind is fully absorbed and breaks the shield.
        assertEquals(0.0f, game.hit(zombie, 10.0f));
        assertTrue(game.level.playedSounds.containsAll(List.of(SoundEvents.AMETHYST_CLUSTER_BREAK, SoundEvents.SHIELD_BREAK)));
        assertEquals(40, game.player.getEffect(MobEffects.MOVEMENT_SPEED).duration());
        assertEquals(-1.0, zombie.getDeltaMovement().z, 1e-9); // strength 0.5 + 0.05 x 10, away from the player
        // The mob beside the player at x = 2.5 is pushed too, away along +x with the same
        // strength.
        assertEquals(1.0, beside.getDeltaMovement().x, 1e-9);
        assertTrue(game.level.sentParticles.contains(ParticleTypes.POOF));
        // 200 is the default standardCooldown.
        assertEquals(200, game.cooldownTicks());

        Game front = new Game(null, 0);
        front.tick(40);
        assertEquals(6.0f, front.hit(front.mob(1.5, 1.0), 6.0f)); // look . direction = 0.55: in front
        assertEquals(0.0f, front.hit(front.mob(1.5, 0.75), 6.0f)); // 0.45: not in front
        // Only the second hit was blocked and broke the shield, starting the standard 200 ticks.
        assertEquals(200, front.cooldownTicks());
    }

    @Test
    void axeBreaksWithPenaltyAndNoKnockbackEvenThroughPersistence() {
        // Persistence would absorb a first break, but an axe in the attacker's main hand breaks
        // the shield outright: no knockback, no speed effect, and the 300-tick axePenaltyCooldown.
        Game game = new Game(BackguardAegis.PERSISTENCE_KEY, 1);
        LivingEntity zombie = game.mob(0, -1.5);
        zombie.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new AxeItem(new Item.Properties())));
        game.tick(40);
        assertEquals(0.0f, game.hit(zombie, 8.0f));
        assertEquals(0.0, zombie.getDeltaMovement().z);
        assertNull(game.player.getEffect(MobEffects.MOVEMENT_SPEED));
        assertEquals(300, game.cooldownTicks());
    }

    @Test
    void projectileFromBehindIsSentBackToItsOwner() {
        Game game = new Game(null, 0);
        Projectile arrow = new Projectile(game.level);
        // Owned by a mob 10 blocks behind the player.
        arrow.setOwner(game.mob(0, -10));
        arrow.setPos(1.5, 0, 0.75); // look . direction = 0.45: not in front
        game.tick(40);
        arrow.hitEntity(game.player, 6.0f);
        assertEquals(20.0f, game.player.getHealth());
        assertSame(game.player, arrow.getOwner());
        // Sent back along −z, towards where its owner stood, with an upward 0.4, and now owned by
        // the player.
        assertEquals(-2.5, arrow.getDeltaMovement().z, 1e-9);
        assertEquals(0.4, arrow.getDeltaMovement().y, 1e-9);
        assertEquals(200, game.cooldownTicks());

        Game front = new Game(null, 0);
        Projectile fromFront = new Projectile(front.level);
        fromFront.setPos(1.5, 0, 1.0); // 0.55: in front
        front.tick(40);
        fromFront.hitEntity(front.player, 6.0f);
        assertEquals(20.0f, front.player.getHealth()); // not sent back, but a charged player takes no projectile damage
        // A projectile from the front leaves the shield whole, so no cooldown starts.
        assertEquals(0, front.cooldownTicks());
    }

    @Test
    void persistenceAbsorbsTheFirstBreakingHit() {
        Game game = new Game(BackguardAegis.PERSISTENCE_KEY, 1);
        LivingEntity zombie = game.mob(0, -1.5);
        game.tick(40);
        assertEquals(0.0f, game.hit(zombie, 6.0f));
        // Exactly the charge chime and a block sound: the first breaking hit is absorbed without
        // any break sounds.
        assertEquals(List.of(SoundEvents.NOTE_BLOCK_CHIME.value(), SoundEvents.SHIELD_BLOCK), game.level.playedSounds);
        assertEquals(0.0f, game.hit(zombie, 6.0f));
        // The second hit breaks the shield, with the 280-tick persistenceCooldown.
        assertEquals(280, game.cooldownTicks());
    }

    @Test
    void reflectionHurtsTheAttackerUpToSix() {
        // Against 20 and 40 damage with Reflection V the attacker ends at 15 and 14, so doubling
        // the hit adds only one point: the reflected damage stops at a cap.
        for (float damage : new float[]{20.0f, 40.0f}) {
            Game game = new Game(BackguardAegis.REFLECTION_KEY, 5);
            LivingEntity zombie = game.mob(0, -1.5);
            game.tick(40);
            game.hit(zombie, damage);
            assertEquals(damage == 20.0f ? 15.0f : 14.0f, zombie.getHealth());
        }
    }
}
