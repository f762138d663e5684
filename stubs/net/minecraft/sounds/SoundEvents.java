// Plain stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class SoundEvents {
    /**
     * A direct holder here; Minecraft's is a registered reference.
     */
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(new SoundEvent("block.note_block.chime"));
    public static final SoundEvent AMETHYST_CLUSTER_BREAK = new SoundEvent("block.amethyst_cluster.break");
    public static final SoundEvent SHIELD_BLOCK = new SoundEvent("item.shield.block");
    public static final SoundEvent SHIELD_BREAK = new SoundEvent("item.shield.break");
}
