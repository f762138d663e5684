// Plain stand-in for Minecraft's DamageSources: magic damage has no entity behind it.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource magic() {
        return new DamageSource(null, null);
    }
}
