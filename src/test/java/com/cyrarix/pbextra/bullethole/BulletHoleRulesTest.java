/*
 * Tests the bullet-hole texture and sound rules on their own, with no game running. A lookup takes
 * a block id and a tag predicate. It tries the exact block first, then the first matching tag in
 * id order, then the default. A sound that is not registered resolves to the fallback or to a
 * disabled ref. The second test parses JSON overrides on top of an inherited config. It expects
 * clamped numbers, bare names expanded into texture paths, values of the wrong type ignored, and a
 * null sound selection once the sound section is switched off.
 */
package com.cyrarix.pbextra.bullethole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.bullethole.BulletHoleSoundConfig.SoundRef;
import com.google.gson.JsonParser;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class BulletHoleRulesTest {
    private static final Identifier STONE = id("minecraft:stone");
    private static final Identifier LOG = id("minecraft:birch_log");
    /**
     * Passed as the tag check for any block, so STONE and LOG both count as members of both tags;
     * for STONE only its block-id entry decides.
     */
    private static final Predicate<Identifier> LOGS_AND_GLASS = Set.of(id("minecraft:logs"), id("c:glass_blocks"))::contains;

    private static Identifier id(String id) {
        return Identifier.parse(id);
    }

    /**
     * Unwraps the SoundRef that selectSound picks into its sound id, so it can be compared with
     * plain identifiers.
     */
    private static Identifier sound(BulletHoleSoundConfig sounds, Identifier block, Predicate<Identifier> tags) {
        return sounds.selectSound(block, tags).sound();
    }

    @Test
    void textureAndSoundGoByBlockIdThenFirstTagThenDefault() {
        BulletHoleConfig config = BulletHoleConfig.BUILT_IN_DEFAULTS;
        // STONE has its own entry, so the block id wins before any tag is tried.
        assertEquals(BulletHoleConfig.STONE_TEXTURE, config.selectTexture(STONE, LOGS_AND_GLASS));
        // Tags are tried in id order: c:glass_blocks before minecraft:logs.
        assertEquals(BulletHoleConfig.GLASS_TEXTURE, config.selectTexture(LOG, LOGS_AND_GLASS));
        // A null tag predicate is accepted and matches no tag, so LOG falls through to the default
        // texture.
        assertEquals(BulletHoleConfig.DEFAULT_TEXTURE, config.selectTexture(LOG, null));
        BulletHoleSoundConfig sounds = config.getSounds();
        assertEquals(id("minecraft:block.stone.hit"), sound(sounds, STONE, LOGS_AND_GLASS));
        assertEquals(id("pointblankextra:bullet_holes.glass"), sound(sounds, LOG, LOGS_AND_GLASS));
        // With a predicate that rejects every tag, LOG has neither an id entry nor a tag entry, so
        // it gets the default sound.
        assertEquals(BulletHoleDefaults.DEFAULT_SOUND, sound(sounds, LOG, tag -> false));

        // An unregistered sound falls back to a registered default, else to silence.
        SoundRef fallback = sounds.getDefaultSound();
        SoundRef unknown = new SoundRef(id("example:missing"));
        // The availability check accepts only the fallback's own id, so the unknown ref is
        // replaced by that exact fallback instance.
        assertSame(fallback, BulletHoleSoundConfig.resolveAvailable(unknown, fallback, fallback.sound()::equals));
        // When even the fallback is unavailable, the DISABLED constant is returned.
        assertSame(SoundRef.DISABLED, BulletHoleSoundConfig.resolveAvailable(unknown, fallback, sound -> false));
    }

    @Test
    void overridesLayerOverTheInheritedConfigAndAreClamped() {
        // The JSON mixes out-of-range numbers, a number written as a string, a texture value of
        // the wrong type and a "none" sound, covering each override path.
        BulletHoleConfig config = BulletHoleConfig.fromJson(JsonParser.parseString("""
                {"bulletHoles": {"size": 5, "lifetime": 0, "max_per_chunk": "1000", "default_texture": "example:holes",
                  "surface_textures": {"stone": "chip", "oak_planks": 3},
                  "soundsPlayOnperBlockHit": {"surface_sounds": {"stone": "none"}, "impact_volume": -2,
                    "tag_sounds": {"c:glass_blocks": "block.glass.break"}, "max_distance": 500}}}""").getAsJsonObject(),
                BulletHoleConfig.BUILT_IN_DEFAULTS);
        // size 5 is clamped down to 1.0 and lifetime 0 up to 20 ticks; the string "1000" is read
        // as a number and capped at 512.
        assertEquals(1.0f, config.getSize());
        assertEquals(20, config.getLifetimeTicks());
        assertEquals(512, config.getMaxPerChunk());
        // A namespaced name expands to textures/bullet_holes/<name>.png in its own namespace,
        // while a bare name such as "chip" gets the pointblankextra namespace.
        assertEquals(id("example:textures/bullet_holes/holes.png"), config.getDefaultTexture());
        assertEquals(id("pointblankextra:textures/bullet_holes/chip.png"), config.selectTexture(STONE, null));
        // The numeric oak_planks value is not a texture name, so the wood texture from the
        // inherited config stays.
        assertEquals(BulletHoleConfig.WOOD_TEXTURE, config.selectTexture(id("minecraft:oak_planks"), null));
        BulletHoleSoundConfig sounds = config.getSounds();
        // The value "none" turns the stone sound off instead of naming a sound, and as the
        // block-id entry it wins over the glass tag.
        assertFalse(sounds.selectSound(STONE, LOGS_AND_GLASS).isEnabled());
        // A tag sound given without a namespace resolves under minecraft.
        assertEquals(id("minecraft:block.glass.break"), sound(sounds, LOG, LOGS_AND_GLASS));
        // Volume -2 is clamped to 0 and distance 500 to 128.
        assertEquals(0.0f, sounds.getImpactVolume());
        assertEquals(128.0f, sounds.getMaxDistance());
        // The sound section stays enabled because this JSON sets no enabled key for it.
        assertTrue(sounds.isEnabled());

        // This layers over config: "enabled" is a JSON boolean at the top but the string "false"
        // inside the sound section, and both switch their part off.
        BulletHoleConfig top = BulletHoleConfig.fromJson(JsonParser.parseString(
                "{\"enabled\": false, \"soundsPlayOnperBlockHit\": {\"enabled\": \"false\"}}").getAsJsonObject(), config);
        assertFalse(top.isEnabled());
        // Settings the top layer omits come from the middle layer, not from the built-in defaults:
        // here the example default texture and the clamped size.
        assertEquals(config.getDefaultTexture(), top.selectTexture(LOG, null));
        assertEquals(1.0f, top.getSize());
        // With the sound section disabled, selectSound returns null rather than a SoundRef.
        assertNull(top.getSounds().selectSound(LOG, LOGS_AND_GLASS));
    }
}
