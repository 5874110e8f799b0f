package net.minecraft.world.level.block;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's Blocks: the vanilla blocks the tests place, with their block tags. */
public final class Blocks {
    public static final Block AIR = register("air", Shapes.empty(), FluidState.EMPTY);
    public static final Block STONE = register("stone", "minecraft:base_stone_overworld");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block DIRT = register("dirt", "minecraft:dirt");
    public static final Block WATER = register("water", Shapes.empty(), FluidState.SOURCE);

    private Blocks() {}

    private static Block register(String path, String... tags) {
        return register(path, Shapes.block(), FluidState.EMPTY, tags);
    }

    private static Block register(String path, VoxelShape shape, FluidState fluid, String... tags) {
        // Tags are fixed per block here; Minecraft binds block tags from data packs when they
        // load.
        Set<Identifier> tagIds = Stream.of(tags).map(Identifier::parse).collect(Collectors.toSet());
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(path), new Block(shape, fluid, tagIds));
    }
}
