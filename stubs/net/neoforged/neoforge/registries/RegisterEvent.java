// Plain stand-in for NeoForge's RegisterEvent: fired on each mod bus once for each registry, in the game's order.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    // registers the value when this event is for that registry, and returns it; else null
    public <T, I extends T> I register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<? extends I> valueSupplier) {
        if (!registryKey.equals(this.registryKey)) return null;
        I value = valueSupplier.get();
        RegistryAccess.GAME.registryOrThrow(registryKey).register(ResourceKey.create(registryKey, name), value);
        return value;
    }
}
