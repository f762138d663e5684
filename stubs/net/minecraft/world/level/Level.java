// Plain stand-in for Minecraft's Level.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public abstract class Level {
    public abstract boolean isClientSide();

    /**
     * One fixed registry access serves every level here; in Minecraft it comes from the running
     * server or the client connection.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.GAME; }
}
