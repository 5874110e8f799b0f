package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's Registry: values by id, both ways; refuses a repeated id, and any id while frozen (NeoForge's loader freezes). */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private boolean frozen;

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.frozen) {
            throw new IllegalStateException("Registry " + registry.key.identifier() + " is frozen, cannot register " + id);
        }
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + registry.key.identifier());
        }
        registry.byId.put(id, new Holder.Reference<>(value));
        registry.byValue.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** The value's id, or null when it is not registered. */
    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    /** The value for the id, or null. */
    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    public void freeze() {
        frozen = true;
    }

    /** Stand-in only (NeoForge's loader reopens registries for its registration event). */
    public void unfreeze() {
        frozen = false;
    }
}
