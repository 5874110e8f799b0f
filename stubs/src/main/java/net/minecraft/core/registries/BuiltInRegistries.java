package net.minecraft.core.registries;

import java.lang.invoke.MethodHandles;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Stand-in for Minecraft's BuiltInRegistries: the game's registries, reachable by key through
 * {@link #REGISTRY}. The vanilla blocks and the vanilla sounds the mod names are registered here.
 */
public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);

    static {
        for (String path : new String[] {"block.stone.hit", "block.sand.hit"}) {
            Identifier id = Identifier.withDefaultNamespace(path);
            Registry.register(SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        }
        try {
            MethodHandles.lookup().ensureInitialized(Blocks.class); // registers the vanilla blocks
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private BuiltInRegistries() {}

    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        Registry.register(REGISTRY, key.identifier(), registry);
        return registry;
    }
}
