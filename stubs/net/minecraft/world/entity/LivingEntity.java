// Plain stand-in for Minecraft's LivingEntity: health, hands, effects, knock-back and the damage path.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class LivingEntity extends Entity {
    private float health = 20.0f;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    public int hurtTime;

    public LivingEntity(Level level) {
        super(level);
    }

    public float getHealth() { return health; }
    public ItemStack getMainHandItem() { return mainHand; }
    public ItemStack getOffhandItem() { return offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void stopUsingItem() { useItem = ItemStack.EMPTY; }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }

    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    // pushed along -(x, z), as the game's callers pass attacker minus target
    public void knockback(double strength, double x, double z) {
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        Vec3 movement = getDeltaMovement();
        // Vertical movement is kept here; the game also scales by knockback resistance and lifts
        // an entity that is on the ground.
        setDeltaMovement(movement.x / 2 - push.x, movement.y, movement.z / 2 - push.z);
    }

    // the damage event decides what is taken from the health
    public boolean hurt(DamageSource source, float amount) {
        hurtTime = 10;
        // Only the event changes the amount here; the game also applies armor, resistance and
        // shield blocking, and skips hits during invulnerability.
        LivingDamageEvent.Pre event = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        health = Math.max(0.0f, health - event.getNewDamage());
        return true;
    }

    @Override
    public boolean isAlive() { return health > 0.0f; }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
    }
}
