// Stand-in for NeoForge's DeferredRegister: entries of one registry, registered when that registry's RegisterEvent comes.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public final class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<Identifier, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    /** The supplier runs only during the registry's RegisterEvent. */
    public void register(String name, Supplier<? extends T> supplier) {
        // A repeated name replaces the earlier supplier here and nothing returns a holder;
        // NeoForge's throws on duplicates and returns a DeferredHolder.
        entries.put(Identifier.fromNamespaceAndPath(namespace, name), supplier);
    }

    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event ->
                entries.forEach((id, supplier) -> event.register(registryKey, id, supplier::get)));
    }
}
