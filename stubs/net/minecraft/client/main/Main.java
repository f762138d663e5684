// The stand-in game's start: loads the mod as a client, then plays one short scene and prints what the mod did.
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class Main {
    /**
     * The game's Main reads its launch options and starts the client; this one ignores its
     * arguments and plays one fixed scene.
     */
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT);
        Minecraft minecraft = Minecraft.getInstance();
        ServerLevel level = new ServerLevel();
        Player player = new Player(level); // at the origin, looking towards +z
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        LivingEntity zombie = new LivingEntity(level);
        zombie.setPos(0, 0, -1.5);
        level.addFreshEntity(player);
        level.addFreshEntity(zombie);
        minecraft.player = player;
        minecraft.level = level;

        System.out.println("The player crouches and blocks with a shield; a zombie stands behind.");
        player.setShiftKeyDown(true);
        player.startUsingItem(InteractionHand.MAIN_HAND);
        int ticks = 0;
        while (!level.playedSounds.contains(SoundEvents.NOTE_BLOCK_CHIME.value())) {
            ticks++;
            level.tick();
            minecraft.tick();
        }
        System.out.println("Tick " + ticks + ": Ultra Shield charged; particles " + level.sentParticles.stream().map(SimpleParticleType::name).toList());
        System.out.println("The HUD layer drew: " + minecraft.render(0, 0).drawn);

        player.hurt(new DamageSource(zombie, zombie), 6.0f);
        System.out.println("The zombie hits from behind for 6: damage taken " + (20.0f - player.getHealth())
                + "; sounds " + level.playedSounds.stream().skip(1).map(SoundEvent::name).toList()
                + "; Speed for " + player.getEffect(MobEffects.MOVEMENT_SPEED).duration() + " ticks");
        System.out.println("The zombie is knocked back: its movement is " + zombie.getDeltaMovement());
        System.out.println("The HUD layer drew: " + minecraft.render(0, 0).drawn);
        for (ticks = 0; minecraft.render(0, 0).drawn.toString().contains("ba_broken"); ticks++) level.tick();
        System.out.println("The HUD showed the broken shield for " + ticks + " ticks of cooldown");
    }
}
