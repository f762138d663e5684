// Plain stand-in for Minecraft's Projectile: an owned projectile whose hit posts the impact event.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public class Projectile extends Entity {
    private Entity owner;
    public boolean hasImpulse;

    public Projectile(Level level) {
        super(level);
    }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    // reaching the target: a cancelled impact hurts nobody
    public void hitEntity(Entity target, float damage) {
        ProjectileImpactEvent event = NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, new EntityHitResult(target)));
        if (!event.isCanceled() && target instanceof LivingEntity living) {
            living.hurt(new DamageSource(this, owner), damage);
        }
    }
}
