/*
 * Holds the fixed built-in bullet-hole settings: scalar limits, decal texture ids and sound ids in
 * the mod namespace, and four lookup maps keyed by block id or block tag id. The build methods
 * fill the maps once during class initialization. They parse each id string through two helpers
 * that drop any entry whose id fails to parse. The maps are then exposed as unmodifiable,
 * insertion-ordered maps. Surface maps are keyed by exact block id and tag maps by tag id, so the
 * same id, such as minecraft:stone_bricks, can appear in both.
 */
package com.cyrarix.pbextra.bullethole;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Built-in bullet-hole defaults: decal textures, size, lifetime, per-chunk cap, particle count,
 * sound settings, and the block id / block tag to texture and sound mappings.
 */
public final class BulletHoleDefaults {
    public static final String MOD_NAMESPACE = "pointblankextra";

    public static final boolean ENABLED = true;

    public static final Identifier DEFAULT_TEXTURE =
            id("textures/bullet_holes/default.png");

    public static final Identifier WOOD_TEXTURE =
            id("textures/bullet_holes/wood.png");

    public static final Identifier STONE_TEXTURE =
            id("textures/bullet_holes/stone.png");

    public static final Identifier METAL_TEXTURE =
            id("textures/bullet_holes/metal.png");

    public static final Identifier GLASS_TEXTURE =
            id("textures/bullet_holes/glass.png");

    public static final Identifier DIRT_TEXTURE =
            id("textures/bullet_holes/dirt.png");

    public static final Identifier SAND_TEXTURE =
            id("textures/bullet_holes/sand.png");

    public static final float SIZE = 0.14F;

    public static final int LIFETIME_TICKS = 2_900;

    public static final int MAX_PER_CHUNK = 256;

    public static final int MAX_BLOCK_PARTICLES = 3;

    public static final float MAX_SOUND_DISTANCE = 15.0F;

    public static final boolean SOUNDS_ENABLED = true;

    public static final String DEFAULT_SOUND_PATH = "bullet_holes.default";

    /**
     * Resolves to pointblankextra:bullet_holes.default; BulletHoleSoundConfig uses it as the
     * default sound of its built-in config.
     */
    public static final Identifier DEFAULT_SOUND = id(DEFAULT_SOUND_PATH);

    public static final String WOOD_SOUND_PATH = "bullet_holes.wood";

    public static final String GLASS_SOUND_PATH = "bullet_holes.glass";

    public static final String DIRT_SOUND_PATH = "bullet_holes.dirt";

    public static final String METAL_SOUND_PATH = "bullet_holes.metal";

    /**
     * Not clamped here; BulletHoleSoundConfig.engineVolume caps the value at 1.0, so this 1.5
     * becomes 1.0 there.
     */
    public static final float IMPACT_VOLUME = 1.5F;

    /**
     * These map fields must stay below the texture constants. Static fields initialize in textual
     * order, so building the maps earlier would store a null texture for each entry.
     */
    private static final Map<Identifier, Identifier> SURFACE_TEXTURES =
            buildSurfaceTextures();

    private static final Map<Identifier, Identifier> TAG_TEXTURES =
            buildTagTextures();

    private static final Map<Identifier, Identifier> SURFACE_SOUNDS =
            buildSurfaceSounds();

    private static final Map<Identifier, Identifier> TAG_SOUNDS =
            buildTagSounds();

    private BulletHoleDefaults() {
    }

    /**
     * Returns the same unmodifiable map on every call; any attempt to change it throws
     * UnsupportedOperationException.
     */
    public static Map<Identifier, Identifier> surfaceTextures() {
        return SURFACE_TEXTURES;
    }

    public static Map<Identifier, Identifier> tagTextures() {
        return TAG_TEXTURES;
    }

    public static Map<Identifier, Identifier> surfaceSounds() {
        return SURFACE_SOUNDS;
    }

    public static Map<Identifier, Identifier> tagSounds() {
        return TAG_SOUNDS;
    }

    /**
     * Keys are exact block ids. minecraft:stone_bricks is also in the tag map, with the same stone
     * texture.
     */
    private static Map<Identifier, Identifier> buildSurfaceTextures() {
        Map<Identifier, Identifier> textures = new LinkedHashMap<>();

        texture(textures, "minecraft:oak_planks", WOOD_TEXTURE);

        texture(textures, "minecraft:iron_block", METAL_TEXTURE);
        texture(textures, "minecraft:gold_block", METAL_TEXTURE);
        texture(textures, "minecraft:copper_block", METAL_TEXTURE);
        texture(textures, "minecraft:netherite_block", METAL_TEXTURE);
        texture(textures, "minecraft:iron_bars", METAL_TEXTURE);

        texture(textures, "minecraft:stone", STONE_TEXTURE);
        texture(textures, "minecraft:cobblestone", STONE_TEXTURE);
        texture(textures, "minecraft:deepslate", STONE_TEXTURE);
        texture(textures, "minecraft:stone_bricks", STONE_TEXTURE);

        // The beacon gets the glass decal, matching its glass sound in the surface sound map.
        texture(textures, "minecraft:beacon", GLASS_TEXTURE);

        return Collections.unmodifiableMap(textures);
    }

    /**
     * Keys are block tag ids from both the minecraft and c namespaces. Only the tag sound map adds
     * c:metal_blocks.
     */
    private static Map<Identifier, Identifier> buildTagTextures() {
        Map<Identifier, Identifier> textures = new LinkedHashMap<>();

        texture(textures, "minecraft:logs", WOOD_TEXTURE);
        texture(textures, "minecraft:planks", WOOD_TEXTURE);
        texture(textures, "minecraft:bamboo_blocks", WOOD_TEXTURE);

        texture(textures, "minecraft:stone_bricks", STONE_TEXTURE);
        texture(textures, "minecraft:base_stone_overworld", STONE_TEXTURE);

        texture(textures, "c:glass_blocks", GLASS_TEXTURE);
        texture(textures, "c:glass_panes", GLASS_TEXTURE);

        texture(textures, "minecraft:dirt", DIRT_TEXTURE);
        texture(textures, "minecraft:sand", SAND_TEXTURE);

        return Collections.unmodifiableMap(textures);
    }

    /**
     * Values are full sound event ids: vanilla ids for stone and sand, and pointblankextra
     * literals. Those literals are not built from MOD_NAMESPACE or the *_SOUND_PATH constants, so
     * they must be kept in step with them by hand.
     */
    private static Map<Identifier, Identifier> buildSurfaceSounds() {
        Map<Identifier, Identifier> sounds = new LinkedHashMap<>();

        sound(sounds, "minecraft:stone", "minecraft:block.stone.hit");
        sound(sounds, "minecraft:cobblestone", "minecraft:block.stone.hit");
        sound(sounds, "minecraft:deepslate", "minecraft:block.stone.hit");
        sound(sounds, "minecraft:stone_bricks", "minecraft:block.stone.hit");

        sound(sounds, "minecraft:iron_block", "pointblankextra:bullet_holes.metal");
        sound(sounds, "minecraft:gold_block", "pointblankextra:bullet_holes.metal");
        sound(sounds, "minecraft:copper_block", "pointblankextra:bullet_holes.metal");
        sound(sounds, "minecraft:netherite_block", "pointblankextra:bullet_holes.metal");
        sound(sounds, "minecraft:iron_bars", "pointblankextra:bullet_holes.metal");

        sound(sounds, "minecraft:sand", "minecraft:block.sand.hit");
        // The iron door, iron trapdoor, anvil and chain have a sound entry but no entry in the
        // surface texture map.
        sound(sounds, "minecraft:iron_door", "pointblankextra:bullet_holes.metal");
        sound(sounds, "minecraft:iron_trapdoor", "pointblankextra:bullet_holes.metal");
        sound(sounds, "minecraft:anvil", "pointblankextra:bullet_holes.metal");
        sound(sounds, "minecraft:chain", "pointblankextra:bullet_holes.metal");
        sound(sounds, "minecraft:beacon", "pointblankextra:bullet_holes.glass");

        return Collections.unmodifiableMap(sounds);
    }

    private static Map<Identifier, Identifier> buildTagSounds() {
        Map<Identifier, Identifier> sounds = new LinkedHashMap<>();

        sound(sounds, "minecraft:logs", "pointblankextra:bullet_holes.wood");
        sound(sounds, "minecraft:planks", "pointblankextra:bullet_holes.wood");
        sound(sounds, "minecraft:bamboo_blocks", "pointblankextra:bullet_holes.wood");

        sound(sounds, "minecraft:stone_bricks", "minecraft:block.stone.hit");
        sound(sounds, "minecraft:base_stone_overworld", "minecraft:block.stone.hit");

        sound(sounds, "c:glass_blocks", "pointblankextra:bullet_holes.glass");
        sound(sounds, "c:glass_panes", "pointblankextra:bullet_holes.glass");

        sound(sounds, "minecraft:dirt", "pointblankextra:bullet_holes.dirt");
        sound(sounds, "minecraft:sand", "minecraft:block.sand.hit");

        sound(sounds, "c:metal_blocks", "pointblankextra:bullet_holes.metal");

        return Collections.unmodifiableMap(sounds);
    }

    /**
     * Adds one mapping. If blockId fails to parse, tryParse returns null and the entry is skipped
     * silently instead of failing class initialization. Putting a repeated id replaces its value
     * but keeps its first position in the LinkedHashMap.
     */
    private static void texture(
            Map<Identifier, Identifier> target,
            String blockId,
            Identifier texture
    ) {
        Identifier block = Identifier.tryParse(blockId);
        if (block != null) {
            target.put(block, texture);
        }
    }

    /**
     * Both ids must parse; if either is invalid, the pair is dropped without any log.
     */
    private static void sound(
            Map<Identifier, Identifier> target,
            String blockId,
            String soundId
    ) {
        Identifier block = Identifier.tryParse(blockId);
        Identifier sound = Identifier.tryParse(soundId);

        if (block != null && sound != null) {
            target.put(block, sound);
        }
    }

    /**
     * Builds an id in the mod namespace; for example, textures/bullet_holes/wood.png becomes
     * pointblankextra:textures/bullet_holes/wood.png.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_NAMESPACE, path);
    }
}
