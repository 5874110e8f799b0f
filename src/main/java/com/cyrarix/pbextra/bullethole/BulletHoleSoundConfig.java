/*
 * Models how a bullet-hole impact picks its sound. The config is immutable and holds an enabled
 * flag, a default sound, exact block-id sounds, tag sounds kept sorted by tag id, a volume and a
 * fade distance, all normalized by the full constructor. Settings are layered by parsing JSON into
 * an Overrides record, whose null fields mean inherit, and then calling resolve to merge it over
 * an inherited config, or over DISABLED when there is none. At play time, selectSound picks a
 * SoundRef for a block, resolveAvailable swaps in a fallback or silence for unregistered ids, and
 * distanceGain and engineVolume give the loudness.
 */
package com.cyrarix.pbextra.bullethole;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;

/**
 * Bullet-hole impact sound settings: enabled flag, default sound, block id and block tag
 * sound maps, non-negative impact volume, and a maximum distance clamped to 1..128 blocks
 * for the linear distance fade. {@code resolve()} overlays overrides on an inherited config.
 */
public final class BulletHoleSoundConfig {
    public static final String KEY = "soundsPlayOnperBlockHit";
    public static final String DEFAULT_SOUND = BulletHoleDefaults.DEFAULT_SOUND.toString();
    public static final float DEFAULT_IMPACT_VOLUME = BulletHoleDefaults.IMPACT_VOLUME;
    public static final float DEFAULT_MAX_DISTANCE = BulletHoleDefaults.MAX_SOUND_DISTANCE;
    public static final float MIN_MAX_DISTANCE = 1.0F;
    public static final float MAX_MAX_DISTANCE = 128.0F;

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Messages already logged by warnOnce. It is a concurrent set so that parses on different
     * threads still log each text at most once; entries are never removed.
     */
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();

    private final boolean enabled;
    private final SoundRef defaultSound;
    private final Map<Identifier, SoundRef> surfaceSounds;
    private final List<TagSound> tagSounds;
    private final float impactVolume;
    private final float maxDistance;

    public BulletHoleSoundConfig(
            boolean enabled,
            SoundRef defaultSound,
            Map<Identifier, SoundRef> surfaceSounds,
            Map<Identifier, SoundRef> tagSounds
    ) {
        // The delegating constructors fill in the default volume of 1.5 and the default distance
        // of 15.
        this(enabled, defaultSound, surfaceSounds, tagSounds, DEFAULT_IMPACT_VOLUME);
    }

    public BulletHoleSoundConfig(
            boolean enabled,
            SoundRef defaultSound,
            Map<Identifier, SoundRef> surfaceSounds,
            Map<Identifier, SoundRef> tagSounds,
            float impactVolume
    ) {
        this(enabled, defaultSound, surfaceSounds, tagSounds, impactVolume, DEFAULT_MAX_DISTANCE);
    }

    public BulletHoleSoundConfig(
            boolean enabled,
            SoundRef defaultSound,
            Map<Identifier, SoundRef> surfaceSounds,
            Map<Identifier, SoundRef> tagSounds,
            float impactVolume,
            float maxDistance
    ) {
        this.enabled = enabled;
        // Not validated: a null default makes selectSound return null when nothing else matches,
        // even while the config is enabled.
        this.defaultSound = defaultSound;
        // validEntries drops null keys and values first, because Map.copyOf would throw on them.
        this.surfaceSounds = Map.copyOf(validEntries(surfaceSounds));
        this.impactVolume = clampImpactVolume(impactVolume);
        this.maxDistance = clampMaxDistance(maxDistance);

        Map<Identifier, SoundRef> validTags = validEntries(tagSounds);
        List<TagSound> tags = new ArrayList<>(validTags.size());
        for (Map.Entry<Identifier, SoundRef> entry : validTags.entrySet()) {
            tags.add(new TagSound(entry.getKey(), entry.getValue()));
        }
        // Sorting by the tag's string form fixes the order in which selectSound tests tags, so the
        // first match does not depend on the caller's map order. For example, c:glass_blocks is
        // tested before minecraft:base_stone_overworld.
        tags.sort(Comparator.comparing(tag -> tag.tag().toString()));
        this.tagSounds = List.copyOf(tags);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SoundRef getDefaultSound() {
        return defaultSound;
    }

    public Map<Identifier, SoundRef> getSurfaceSounds() {
        return surfaceSounds;
    }

    public List<TagSound> getTagSounds() {
        return tagSounds;
    }

    public float getImpactVolume() {
        return impactVolume;
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    /**
     * NaN, infinities and negatives become 0, which is silent. There is no upper bound here, so
     * 1.5 is kept; only engineVolume caps it.
     */
    public static float clampImpactVolume(float value) {
        if (!Float.isFinite(value) || value < 0.0F) {
            return 0.0F;
        }
        return value;
    }

    /**
     * Linear fade from 1 at distance 0 down to 0 at the clamped limit. With a limit of 15, a
     * distance of 6 gives 1 - 6/15 = 0.6.
     */
    public static float distanceGain(double distanceBlocks, float maxDistance) {
        float limit = clampMaxDistance(maxDistance);
        // Written as a negated greater-than so that NaN, zero and negative distances all get full
        // gain.
        if (!(distanceBlocks > 0.0D)) {
            return 1.0F;
        }
        if (distanceBlocks >= limit) {
            return 0.0F;
        }
        return (float) (1.0D - distanceBlocks / limit);
    }

    /**
     * Non-finite values fall back to 15, and finite ones are pinned to 1..128, so 0.5 becomes 1
     * and 200 becomes 128.
     */
    public static float clampMaxDistance(float value) {
        if (!Float.isFinite(value)) {
            return DEFAULT_MAX_DISTANCE;
        }
        return Math.max(MIN_MAX_DISTANCE, Math.min(MAX_MAX_DISTANCE, value));
    }

    /**
     * Clamps as clampImpactVolume does and then caps the result at 1.0: the default 1.5 yields
     * 1.0, and -2 yields 0.
     */
    public static float engineVolume(float configuredVolume) {
        return Math.min(clampImpactVolume(configuredVolume), 1.0F);
    }

    /**
     * The selected sound for a block impact, choosing in order exact block
     * id, then the first matching tag (tags sorted by id), then the default.
     * Returns null when sounds are disabled.
     */
    public SoundRef selectSound(Identifier blockId, Predicate<Identifier> tagMatcher) {
        if (!enabled) {
            return null;
        }
        // An exact entry wins over any tag; minecraft:stone_bricks, for example, is in both
        // built-in maps. A SoundRef.DISABLED found here is returned as is, meaning silence rather
        // than a fall-through to tags.
        if (blockId != null) {
            SoundRef exact = surfaceSounds.get(blockId);
            if (exact != null) {
                return exact;
            }
        }
        // A null matcher skips the tag lookup entirely and goes straight to the default.
        if (tagMatcher != null) {
            for (TagSound tagSound : tagSounds) {
                if (tagMatcher.test(tagSound.tag())) {
                    return tagSound.sound();
                }
            }
        }
        return defaultSound;
    }

    /**
     * Null and disabled refs pass through unchanged, and a registered selection is kept. Otherwise
     * an enabled, registered fallback with a different id is used, and if none qualifies the
     * result is SoundRef.DISABLED, so nothing plays. The predicate is called whenever selected is
     * enabled, so it must not be null then.
     */
    public static SoundRef resolveAvailable(
            SoundRef selected,
            SoundRef fallback,
            Predicate<Identifier> registered
    ) {
        if (selected == null || !selected.isEnabled()) {
            return selected;
        }
        if (registered.test(selected.sound())) {
            return selected;
        }
        // The inequality check avoids choosing a fallback that is the same unregistered id that
        // just failed.
        if (fallback != null && fallback.isEnabled()
                && !fallback.sound().equals(selected.sound())
                && registered.test(fallback.sound())) {
            return fallback;
        }
        return SoundRef.DISABLED;
    }

    /**
     * Each scalar takes the override when it is non-null and the inherited value otherwise. The
     * maps are merged key by key, with override entries winning. A base entry cannot be removed,
     * only replaced, for example by SoundRef.DISABLED to silence that block or tag. The
     * constructor clamps volume and distance again.
     */
    public static BulletHoleSoundConfig resolve(
            Overrides overrides,
            BulletHoleSoundConfig inherited
    ) {
        // Null arguments become NONE and DISABLED, so resolve(null, null) returns a disabled
        // config with no mappings.
        Overrides values = overrides == null ? Overrides.NONE : overrides;
        BulletHoleSoundConfig base = inherited == null ? DISABLED : inherited;

        boolean enabled = values.enabled() != null
                ? values.enabled()
                : base.enabled;
        SoundRef defaultSound = values.defaultSound() != null
                ? values.defaultSound()
                : base.defaultSound;

        float impactVolume = values.impactVolume() != null
                ? values.impactVolume()
                : base.impactVolume;
        float maxDistance = values.maxDistance() != null
                ? values.maxDistance()
                : base.maxDistance;

        Map<Identifier, SoundRef> surfaces =
                new LinkedHashMap<>(base.surfaceSounds);
        surfaces.putAll(values.surfaceSounds());

        // The sorted tag list is turned back into a map so that overrides can replace tags by id;
        // the constructor sorts the merged result again.
        Map<Identifier, SoundRef> tags =
                new LinkedHashMap<>(base.tagSoundMap());
        tags.putAll(values.tagSounds());

        return new BulletHoleSoundConfig(
                enabled,
                defaultSound,
                surfaces,
                tags,
                impactVolume,
                maxDistance
        );
    }

    /**
     * Insertion order follows the sorted list, and duplicate tag ids cannot occur because the list
     * was built from a map.
     */
    private Map<Identifier, SoundRef> tagSoundMap() {
        Map<Identifier, SoundRef> result = new LinkedHashMap<>();
        for (TagSound tagSound : tagSounds) {
            result.put(tagSound.tag(), tagSound.sound());
        }
        return result;
    }

    /**
     * A null source yields an empty mutable map, so the constructor treats absent maps as empty.
     */
    private static Map<Identifier, SoundRef> validEntries(
            Map<Identifier, SoundRef> source
    ) {
        Map<Identifier, SoundRef> result = new LinkedHashMap<>();
        if (source == null) {
            return result;
        }
        for (Map.Entry<Identifier, SoundRef> entry : source.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * A null sound means explicitly silent. This differs from a null SoundRef, which this class
     * uses to mean not set or invalid.
     */
    public record SoundRef(Identifier sound) {
        public static final SoundRef DISABLED = new SoundRef(null);

        public boolean isEnabled() {
            return sound != null;
        }
    }

    /**
     * Pairs a tag id with its sound so the tags can be kept as an ordered list rather than a map.
     */
    public record TagSound(Identifier tag, SoundRef sound) {
    }

    /**
     * Each null scalar field, and each key absent from the maps, is inherited from the base config
     * during resolve.
     */
    public record Overrides(
            Boolean enabled,
            SoundRef defaultSound,
            Map<Identifier, SoundRef> surfaceSounds,
            Map<Identifier, SoundRef> tagSounds,
            Float impactVolume,
            Float maxDistance
    ) {
        /**
         * Leaves every setting and mapping inherited.
         */
        public static final Overrides NONE = new Overrides(
                null,
                null,
                Map.of(),
                Map.of(),
                null,
                null
        );

        public Overrides(
                Boolean enabled,
                SoundRef defaultSound,
                Map<Identifier, SoundRef> surfaceSounds,
                Map<Identifier, SoundRef> tagSounds
        ) {
            this(
                    enabled,
                    defaultSound,
                    surfaceSounds,
                    tagSounds,
                    null,
                    null
            );
        }

        public Overrides(
                Boolean enabled,
                SoundRef defaultSound,
                Map<Identifier, SoundRef> surfaceSounds,
                Map<Identifier, SoundRef> tagSounds,
                Float impactVolume
        ) {
            this(
                    enabled,
                    defaultSound,
                    surfaceSounds,
                    tagSounds,
                    impactVolume,
                    null
            );
        }

        /**
         * Null maps become empty, and other maps are copied immutably; Map.copyOf throws if a map
         * holds a null key or value.
         */
        public Overrides {
            surfaceSounds = surfaceSounds == null
                    ? Map.of()
                    : Map.copyOf(surfaceSounds);
            tagSounds = tagSounds == null
                    ? Map.of()
                    : Map.copyOf(tagSounds);
        }

        /**
         * Reads the keys enabled, default, surface_sounds, tag_sounds, impact_volume and
         * max_distance (or maxDistance). A missing or unreadable key yields null or an empty map,
         * so that setting is inherited.
         */
        public static Overrides fromJson(JsonObject root) {
            if (root == null) {
                return NONE;
            }

            Boolean enabled = readBoolean(root, "enabled");
            SoundRef defaultSound = readSound(root, "default");

            Map<Identifier, SoundRef> surfaces = readSoundMap(
                    root,
                    "surface_sounds"
            );
            Map<Identifier, SoundRef> tags = readSoundMap(
                    root,
                    "tag_sounds"
            );
            Float impactVolume = readFloat(root, "impact_volume");
            Float maxDistance = readFloat(
                    root,
                    "max_distance",
                    "maxDistance"
            );

            return new Overrides(
                    enabled,
                    defaultSound,
                    surfaces,
                    tags,
                    impactVolume,
                    maxDistance
            );
        }

        /**
         * Tries each key in order and returns the first finite value, accepting both JSON numbers
         * and numeric strings. For example, max_distance "abc" with maxDistance 20 returns 20.
         * Non-finite or unparsable values are skipped without a warning.
         */
        private static Float readFloat(JsonObject root, String... keys) {
            for (String key : keys) {
                JsonElement element = root.get(key);
                if (element == null || !element.isJsonPrimitive()) {
                    continue;
                }
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                try {
                    float value = primitive.isNumber()
                            ? primitive.getAsFloat()
                            : Float.parseFloat(primitive.getAsString());
                    if (Float.isFinite(value)) {
                        return value;
                    }
                } catch (RuntimeException ignored) {
                    // Malformed values are skipped.
                }
            }
            return null;
        }

        /**
         * Accepts JSON booleans and the strings true/enabled or false/disabled in any case. Any
         * other value returns null, so the flag is inherited.
         */
        private static Boolean readBoolean(JsonObject root, String key) {
            JsonElement element = root.get(key);
            if (element == null || !element.isJsonPrimitive()) {
                return null;
            }
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (!primitive.isString()) {
                return null;
            }
            String value = primitive.getAsString();
            if ("true".equalsIgnoreCase(value)
                    || "enabled".equalsIgnoreCase(value)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(value)
                    || "disabled".equalsIgnoreCase(value)) {
                return Boolean.FALSE;
            }
            return null;
        }

        /**
         * Only string values count. A non-string default is ignored silently, while an invalid id
         * string logs a warning through parseSoundRef and also returns null.
         */
        private static SoundRef readSound(JsonObject root, String key) {
            JsonElement element = root.get(key);
            if (element == null || !element.isJsonPrimitive()) {
                return null;
            }
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (!primitive.isString()) {
                return null;
            }
            return parseSoundRef(primitive.getAsString(), key);
        }

        /**
         * Bare keys such as stone get the minecraft namespace. An entry whose key or sound fails
         * to parse is dropped with a warning. A silence word as the value stores
         * SoundRef.DISABLED, which overrides the inherited sound for that key.
         */
        private static Map<Identifier, SoundRef> readSoundMap(
                JsonObject root,
                String key
        ) {
            JsonElement element = root.get(key);
            if (element == null || !element.isJsonObject()) {
                return Map.of();
            }

            Map<Identifier, SoundRef> result = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry
                    : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value == null
                        || !value.isJsonPrimitive()
                        || !value.getAsJsonPrimitive().isString()) {
                    warnOnce(
                            "Ignoring non-string bullet-hole sound map entry '"
                                    + entry.getKey()
                                    + "'"
                    );
                    continue;
                }

                Identifier keyId = parseRegistryKey(entry.getKey());
                SoundRef sound = parseSoundRef(
                        value.getAsString(),
                        entry.getKey()
                );
                if (keyId == null || sound == null) {
                    warnOnce(
                            "Ignoring invalid bullet-hole sound mapping '"
                                    + entry.getKey()
                                    + "' -> '"
                                    + value.getAsString()
                                    + "'"
                    );
                    continue;
                }
                result.put(keyId, sound);
            }
            return result;
        }
    }

    /**
     * Returns DISABLED for blank text or for none, disabled, off, false or silent in any case. A
     * valid id gives a SoundRef, and an invalid id gives null after a warning; where only labels
     * that warning.
     */
    private static SoundRef parseSoundRef(String value, String where) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()
                || "none".equalsIgnoreCase(trimmed)
                || "disabled".equalsIgnoreCase(trimmed)
                || "off".equalsIgnoreCase(trimmed)
                || "false".equalsIgnoreCase(trimmed)
                || "silent".equalsIgnoreCase(trimmed)) {
            return SoundRef.DISABLED;
        }
        Identifier sound = parseSoundId(trimmed);
        if (sound == null) {
            warnOnce(
                    "Ignoring invalid bullet-hole sound event id '"
                            + value
                            + "' for '"
                            + where
                            + "'"
            );
            return null;
        }
        return new SoundRef(sound);
    }

    /**
     * Treats any id whose path ends in .ogg as a file path rather than an event name.
     */
    public static boolean isPhysicalOgg(Identifier soundId) {
        return soundId != null && soundId.getPath().endsWith(".ogg");
    }

    /**
     * Makes sure the path starts with sounds/, so pointblankextra:hit.ogg becomes
     * pointblankextra:sounds/hit.ogg. Ids that are not .ogg give null.
     */
    public static Identifier physicalResourceId(Identifier soundId) {
        if (!isPhysicalOgg(soundId)) {
            return null;
        }
        String path = soundId.getPath();
        if (!path.startsWith("sounds/")) {
            path = "sounds/" + path;
        }
        return Identifier.tryParse(
                soundId.getNamespace() + ":" + path
        );
    }

    /**
     * Strips a leading sounds/ and the .ogg suffix, so pointblankextra:sounds/hit.ogg becomes
     * pointblankextra:hit. A path of only .ogg or sounds/.ogg leaves nothing and returns null.
     */
    public static Identifier physicalSoundLocation(Identifier soundId) {
        if (!isPhysicalOgg(soundId)) {
            return null;
        }
        String path = soundId.getPath();
        if (path.startsWith("sounds/")) {
            path = path.substring("sounds/".length());
        }
        path = path.substring(0, path.length() - ".ogg".length());
        if (path.isEmpty()) {
            return null;
        }
        return Identifier.tryParse(
                soundId.getNamespace() + ":" + path
        );
    }

    /**
     * Rejects backslashes and .. anywhere before parsing, then adds the minecraft namespace to
     * bare ids, so block.stone.hit becomes minecraft:block.stone.hit. Any other invalid text gets
     * null from tryParse.
     */
    public static Identifier parseSoundId(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()
                || trimmed.indexOf('\\') >= 0
                || trimmed.contains("..")) {
            return null;
        }
        if (trimmed.indexOf(':') < 0) {
            trimmed = "minecraft:" + trimmed;
        }
        return Identifier.tryParse(trimmed);
    }

    /**
     * Gives bare ids the same default namespace as parseSoundId, but without the backslash and ..
     * checks; it is used for block and tag keys.
     */
    private static Identifier parseRegistryKey(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        if (trimmed.indexOf(':') < 0) {
            trimmed = "minecraft:" + trimmed;
        }
        return Identifier.tryParse(trimmed);
    }

    /**
     * Deduplicates on the whole message text, so the same problem under another key or value is
     * logged again.
     */
    private static void warnOnce(String message) {
        if (WARNED.add(message)) {
            LOGGER.warn(message);
        }
    }

    /**
     * Reports the map sizes only, not their contents; a null or silent default prints as disabled.
     */
    @Override
    public String toString() {
        return "BulletHoleSoundConfig["
                + "enabled="
                + enabled
                + ", default="
                + (defaultSound == null || !defaultSound.isEnabled()
                ? "disabled"
                : defaultSound.sound())
                + ", impactVolume="
                + impactVolume
                + ", maxDistance="
                + maxDistance
                + ", surfaces="
                + surfaceSounds.size()
                + ", tags="
                + tagSounds.size()
                + "]";
    }

    /**
     * Wraps each sound id in a SoundRef. The values from BulletHoleDefaults are never null,
     * because its sound helper skips unparsable ids.
     */
    private static Map<Identifier, SoundRef> builtInSounds(
            Map<Identifier, Identifier> source
    ) {
        Map<Identifier, SoundRef> sounds = new LinkedHashMap<>();
        for (Map.Entry<Identifier, Identifier> entry : source.entrySet()) {
            sounds.put(entry.getKey(), new SoundRef(entry.getValue()));
        }
        return sounds;
    }

    /**
     * The base that resolve uses when nothing is inherited: sounds off, no mappings, and the
     * default volume and distance from the delegating constructor.
     */
    public static final BulletHoleSoundConfig DISABLED =
            new BulletHoleSoundConfig(
                    false,
                    SoundRef.DISABLED,
                    Map.of(),
                    Map.of()
            );

    /**
     * An enabled config mirroring BulletHoleDefaults, whose default sound is used whenever no
     * block or tag matches.
     */
    public static final BulletHoleSoundConfig BUILT_IN_DEFAULTS =
            new BulletHoleSoundConfig(
                    true,
                    new SoundRef(BulletHoleDefaults.DEFAULT_SOUND),
                    builtInSounds(BulletHoleDefaults.surfaceSounds()),
                    builtInSounds(BulletHoleDefaults.tagSounds()),
                    DEFAULT_IMPACT_VOLUME,
                    DEFAULT_MAX_DISTANCE
            );
}
