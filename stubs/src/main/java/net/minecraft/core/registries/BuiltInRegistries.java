package net.minecraft.core.registries;

import java.lang.invoke.MethodHandles;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Stand-in for Minecraft's BuiltInRegistries: the registries (by key in {@link #REGISTRY}), with the vanilla blocks and the stone hit sound. */
public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);

    static {
        // Only this one sound event is registered in this stub; the game's sound event registry
        // holds every vanilla sound.
        Identifier stoneHit = Identifier.withDefaultNamespace("block.stone.hit");
        Registry.register(SOUND_EVENT, stoneHit, SoundEvent.createVariableRangeEvent(stoneHit));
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
