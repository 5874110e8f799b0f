package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's Blocks: the vanilla blocks the mod's defaults and tests name, with their block tags. */
public final class Blocks {
    public static final Block AIR = register("air", Shapes.empty(), FluidState.EMPTY);
    public static final Block STONE = register("stone", "minecraft:base_stone_overworld");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block DEEPSLATE = register("deepslate", "minecraft:base_stone_overworld");
    public static final Block STONE_BRICKS = register("stone_bricks", "minecraft:stone_bricks");
    public static final Block OAK_PLANKS = register("oak_planks", "minecraft:planks");
    public static final Block OAK_LOG = register("oak_log", "minecraft:logs");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block GLASS = register("glass", "c:glass_blocks");
    public static final Block GLASS_PANE = register("glass_pane",
            Shapes.box(0.4375D, 0.0D, 0.4375D, 0.5625D, 1.0D, 0.5625D), FluidState.EMPTY, "c:glass_panes");
    public static final Block DIRT = register("dirt", "minecraft:dirt");
    public static final Block SAND = register("sand", "minecraft:sand");
    public static final Block WATER = register("water", Shapes.empty(), FluidState.SOURCE);

    private Blocks() {}

    private static Block register(String path, String... tags) {
        return register(path, Shapes.block(), FluidState.EMPTY, tags);
    }

    private static Block register(String path, VoxelShape shape, FluidState fluid, String... tags) {
        Set<Identifier> tagIds = new HashSet<>();
        for (String tag : tags) {
            tagIds.add(Identifier.parse(tag));
        }
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(path), new Block(shape, fluid, tagIds));
    }
}
