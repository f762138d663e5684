// Plain stand-in for NeoForge's DeferredHolder: an entry that exists once its registry event has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    final ResourceKey<R> key;
    T value;

    DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @Override
    public T get() {
        // Throws IllegalStateException here, where NeoForge's DeferredHolder throws
        // NullPointerException for an unbound entry.
        if (value == null) throw new IllegalStateException("Registry entry not present: " + key.location());
        return value;
    }
}
