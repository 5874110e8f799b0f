package net.minecraft.resources;

import net.minecraft.core.Registry;

/** Stand-in for Minecraft's ResourceKey: the key of a registry, by its id (the only keys made here). */
public record ResourceKey<T>(Identifier identifier) {
    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
        return new ResourceKey<>(id);
    }
}
