/*
 * Holds the resolved bullet-hole settings and builds them from pack JSON in two steps.
 * Overrides.fromJson reads one file into a sparse Overrides, where null or empty means unset and
 * malformed values are dropped. resolve then layers those Overrides over an inherited config, or
 * over BUILT_IN_DEFAULTS when none is given, and passes the result to the full constructor. That
 * constructor clamps numbers into range, drops null map entries and sorts tag rules, so every
 * instance already satisfies these limits. At hit time, selectTexture picks a decal from the
 * exact-block map, then the sorted tag rules, then the default texture.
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
 * Immutable, fully-resolved bullet-hole configuration.
 *
 * <p>Settings are read from pack JSON, either from a {@value #SETTINGS_KEY}
 * (or {@value #SETTINGS_KEY_CAMEL}) object at the root or from the root itself.
 * An {@link Overrides} carries whatever the file sets explicitly;
 * {@link #resolve} layers it over an inherited config, or over the built-in
 * defaults when none is given.
 *
 * <p>Textures are referenced as {@link Identifier}s. A bare path with no
 * {@code namespace:} defaults to {@value #MOD_NAMESPACE} and maps to
 * {@code assets/pointblankextra/textures/bullet_holes/<path>} (auto-prefixing
 * the texture path).
 */
public final class BulletHoleConfig {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Feature name used for this config. */
    public static final String FEATURE_TYPE = "bulletHoles";
    /** Key of the settings object in pack JSON. */
    public static final String SETTINGS_KEY = "bullet_holes";
    /**
     * Camel-case alternative to SETTINGS_KEY. When both keys are present and each holds an object,
     * the snake_case object wins because firstObject checks it first.
     */
    public static final String SETTINGS_KEY_CAMEL = "bulletHoles";

    /** Default namespace for bare texture paths. */
    public static final String MOD_NAMESPACE = "pointblankextra";

    /**
     * Aliases of the BulletHoleDefaults textures. DEFAULT_TEXTURE is also the fallback when a
     * constructor receives a null default texture.
     */
    public static final Identifier DEFAULT_TEXTURE = BulletHoleDefaults.DEFAULT_TEXTURE;
    public static final Identifier WOOD_TEXTURE = BulletHoleDefaults.WOOD_TEXTURE;
    public static final Identifier STONE_TEXTURE = BulletHoleDefaults.STONE_TEXTURE;
    public static final Identifier METAL_TEXTURE = BulletHoleDefaults.METAL_TEXTURE;
    public static final Identifier GLASS_TEXTURE = BulletHoleDefaults.GLASS_TEXTURE;
    public static final Identifier DIRT_TEXTURE = BulletHoleDefaults.DIRT_TEXTURE;
    public static final Identifier SAND_TEXTURE = BulletHoleDefaults.SAND_TEXTURE;

    // Reasonable defaults supplied by PbExtra.
    public static final float DEFAULT_SIZE = BulletHoleDefaults.SIZE;
    public static final int DEFAULT_LIFETIME_TICKS = BulletHoleDefaults.LIFETIME_TICKS; // ~145 s
    public static final int DEFAULT_MAX_PER_CHUNK = BulletHoleDefaults.MAX_PER_CHUNK;
    public static final int DEFAULT_MAX_BLOCK_PARTICLES = BulletHoleDefaults.MAX_BLOCK_PARTICLES;

    /**
     * Sizes outside [MIN_SIZE, MAX_SIZE] are clamped; a non-finite size is replaced by
     * DEFAULT_SIZE instead.
     */
    public static final float MIN_SIZE = 0.01f;
    public static final float MAX_SIZE = 1.0f;
    // Lifetime is clamped between one second and one hour.
    public static final int MIN_LIFETIME_TICKS = 20;
    public static final int MAX_LIFETIME_TICKS = 72000;
    /**
     * maxPerChunk is clamped to at least 1, so a configured 0 or a negative value still allows one
     * hole per chunk.
     */
    public static final int MIN_MAX_PER_CHUNK = 1;
    public static final int MAX_MAX_PER_CHUNK = 512;
    /**
     * A lower bound of 0 is allowed here, unlike maxPerChunk.
     */
    public static final int MIN_MAX_BLOCK_PARTICLES = 0;
    public static final int MAX_MAX_BLOCK_PARTICLES = 128;

    /** Messages already logged, so each warning is emitted only once. */
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();

    /** A resolved tag decal rule; rules are kept sorted by tag id (first match wins). */
    public record TagTexture(Identifier tag, Identifier texture) {}

    /**
     * Sparse, nullable overrides read from one pack JSON file. A {@code null}
     * field means "this source did not set it", so it inherits from the next
     * layer down.
     */
    public record Overrides(
            Boolean enabled,
            Identifier defaultTexture,
            Float size,
            Integer lifetimeTicks,
            Integer maxPerChunk,
            Map<Identifier, Identifier> surfaceTextures,
            Map<Identifier, Identifier> tagTextures,
            BulletHoleSoundConfig.Overrides soundOverrides,
            Integer maxBlockParticles) {

        /**
         * Shared empty layer. Resolving it over a config reproduces that config's values, because
         * every scalar is null and both maps are empty.
         */
        public static final Overrides NONE = new Overrides(
                null, null, null, null, null, Map.of(), Map.of(), BulletHoleSoundConfig.Overrides.NONE, null);

        /**
         * Leaves sound overrides empty and maxBlockParticles null, so both inherit from the layer
         * below.
         */
        public Overrides(
                Boolean enabled,
                Identifier defaultTexture,
                Float size,
                Integer lifetimeTicks,
                Integer maxPerChunk,
                Map<Identifier, Identifier> surfaceTextures,
                Map<Identifier, Identifier> tagTextures) {
            this(enabled, defaultTexture, size, lifetimeTicks, maxPerChunk, surfaceTextures, tagTextures, BulletHoleSoundConfig.Overrides.NONE, null);
        }

        /**
         * Like the shorter form but with sound overrides; maxBlockParticles stays null so it
         * inherits.
         */
        public Overrides(
                Boolean enabled,
                Identifier defaultTexture,
                Float size,
                Integer lifetimeTicks,
                Integer maxPerChunk,
                Map<Identifier, Identifier> surfaceTextures,
                Map<Identifier, Identifier> tagTextures,
                BulletHoleSoundConfig.Overrides soundOverrides) {
            this(enabled, defaultTexture, size, lifetimeTicks, maxPerChunk, surfaceTextures, tagTextures, soundOverrides, null);
        }

        /**
         * Normalizes null maps to empty and null sound overrides to NONE, so resolve can call
         * putAll without null checks. Map.copyOf also makes the maps unmodifiable and rejects null
         * keys or values.
         */
        public Overrides {
            surfaceTextures = surfaceTextures == null ? Map.of() : Map.copyOf(surfaceTextures);
            tagTextures = tagTextures == null ? Map.of() : Map.copyOf(tagTextures);
            soundOverrides = soundOverrides == null ? BulletHoleSoundConfig.Overrides.NONE : soundOverrides;
        }

        /**
         * Parses a pack root file. The settings are read from a
         * {@value BulletHoleConfig#SETTINGS_KEY} or
         * {@value BulletHoleConfig#SETTINGS_KEY_CAMEL} object at the root, or
         * from the root itself when no such object exists. Returns {@link #NONE}
         * when {@code root} is {@code null}.
         */
        public static Overrides fromJson(JsonObject root) {
            // A null root yields no scope, so the file contributes nothing.
            JsonObject scope = selectSettingsObject(root);
            if (scope == null) {
                return NONE;
            }
            // Only some settings accept snake_case and camelCase aliases. "enabled", "size" and
            // "lifetime" are read under a single key, and the sound block is only read from an
            // object under "soundsPlayOnperBlockHit".
            return new Overrides(
                    readBoolean(scope, "enabled"),
                    readTexture(scope, "default_texture", "defaultTexture"),
                    readFloat(scope, "size"),
                    readInt(scope, "lifetime"),
                    readInt(scope, "max_per_chunk", "maxPerChunk"),
                    readTextureMap(scope, "surface_textures", "surfaceTextures"),
                    readTextureMap(scope, "tag_textures", "tagTextures"),
                    (firstObject(scope, "soundsPlayOnperBlockHit") == null
                            ? BulletHoleSoundConfig.Overrides.NONE
                            : BulletHoleSoundConfig.Overrides.fromJson(firstObject(scope, "soundsPlayOnperBlockHit"))),
                    readInt(scope, "max_block_particles", "maxBlockParticles"));
        }

        /**
         * Falls back to the root itself, so a file may hold the settings flat without a wrapping
         * object.
         */
        private static JsonObject selectSettingsObject(JsonObject root) {
            if (root == null) {
                return null;
            }
            JsonObject scope = firstObject(root, SETTINGS_KEY, SETTINGS_KEY_CAMEL);
            return scope != null ? scope : root;
        }
    }

    private final boolean enabled;
    private final Identifier defaultTexture;
    private final float size;
    private final int lifetimeTicks;
    private final int maxPerChunk;
    /**
     * Cap on block particles emitted for a hit. {@code 0} disables block
     * particles outright; the upper bound is just a sanity limit on malformed
     * config.
     */
    private final int maxBlockParticles;
    /**
     * Keyed by exact block id. Map.copyOf gives no defined iteration order, which is fine because
     * lookups here are by key only.
     */
    private final Map<Identifier, Identifier> surfaceTextures;
    /**
     * Sorted by the tag's string form and unmodifiable. Its order is the priority order used by
     * selectTexture.
     */
    private final List<TagTexture> tagTextures;
    private final BulletHoleSoundConfig sounds;

    /**
     * Uses DEFAULT_MAX_BLOCK_PARTICLES and disabled sounds, not
     * BulletHoleSoundConfig.BUILT_IN_DEFAULTS.
     */
    public BulletHoleConfig(
            boolean enabled,
            Identifier defaultTexture,
            float size,
            int lifetimeTicks,
            int maxPerChunk,
            Map<Identifier, Identifier> surfaceTextures,
            Map<Identifier, Identifier> tagTextures) {
        this(enabled, defaultTexture, size, lifetimeTicks, maxPerChunk, DEFAULT_MAX_BLOCK_PARTICLES,
                surfaceTextures, tagTextures, BulletHoleSoundConfig.DISABLED);
    }

    /**
     * Same as the seven-argument form, but with caller-supplied sounds; a null is still replaced
     * by DISABLED in the full constructor.
     */
    public BulletHoleConfig(
            boolean enabled,
            Identifier defaultTexture,
            float size,
            int lifetimeTicks,
            int maxPerChunk,
            Map<Identifier, Identifier> surfaceTextures,
            Map<Identifier, Identifier> tagTextures,
            BulletHoleSoundConfig sounds) {
        this(enabled, defaultTexture, size, lifetimeTicks, maxPerChunk, DEFAULT_MAX_BLOCK_PARTICLES,
                surfaceTextures, tagTextures, sounds);
    }

    /**
     * Every other constructor and resolve end here, so all clamping and null handling for an
     * instance happens in this one place.
     */
    public BulletHoleConfig(
            boolean enabled,
            Identifier defaultTexture,
            float size,
            int lifetimeTicks,
            int maxPerChunk,
            int maxBlockParticles,
            Map<Identifier, Identifier> surfaceTextures,
            Map<Identifier, Identifier> tagTextures,
            BulletHoleSoundConfig sounds) {
        this.enabled = enabled;
        // A null texture falls back to the built-in default rather than being stored, so
        // getDefaultTexture never returns null.
        this.defaultTexture = defaultTexture == null ? DEFAULT_TEXTURE : defaultTexture;
        // Examples: a size of 2.5 becomes 1.0, 0.001 becomes 0.01, and NaN becomes DEFAULT_SIZE.
        this.size = clampSize(size);
        this.lifetimeTicks = clampLifetime(lifetimeTicks);
        this.maxPerChunk = clampMaxPerChunk(maxPerChunk);
        this.maxBlockParticles = clampMaxBlockParticles(maxBlockParticles);
        // validEntries must run first because Map.copyOf throws on a null key or value.
        this.surfaceTextures = Map.copyOf(validEntries(surfaceTextures));
        this.sounds = sounds == null ? BulletHoleSoundConfig.DISABLED : sounds;
        // Tag rules are turned into a list so their priority no longer depends on the iteration
        // order of the incoming map.
        List<TagTexture> tags = new ArrayList<>();
        for (Map.Entry<Identifier, Identifier> entry : validEntries(tagTextures).entrySet()) {
            tags.add(new TagTexture(entry.getKey(), entry.getValue()));
        }
        // Sorts by string, so "minecraft:logs" comes before "minecraft:planks". A block carrying
        // both tags therefore gets the logs texture.
        tags.sort(Comparator.comparing(tag -> tag.tag().toString()));
        this.tagTextures = List.copyOf(tags);
    }

    /**
     * Copies only entries whose key and value are both non-null. A null source gives an empty map.
     */
    private static Map<Identifier, Identifier> validEntries(Map<Identifier, Identifier> source) {
        Map<Identifier, Identifier> result = new LinkedHashMap<>();
        if (source != null) {
            for (Map.Entry<Identifier, Identifier> entry : source.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Identifier getDefaultTexture() {
        return defaultTexture;
    }

    public float getSize() {
        return size;
    }

    public int getLifetimeTicks() {
        return lifetimeTicks;
    }

    public int getMaxPerChunk() {
        return maxPerChunk;
    }

    public int getMaxBlockParticles() {
        return maxBlockParticles;
    }

    public Map<Identifier, Identifier> getSurfaceTextures() {
        return surfaceTextures;
    }

    public List<TagTexture> getTagTextures() {
        return tagTextures;
    }

    public BulletHoleSoundConfig getSounds() {
        return sounds;
    }

    /**
     * Chooses the decal texture for a struck block: an exact block id rule first
     * (an exact surface beats its tags), then the first matching tag rule in
     * tag id order, then the resolved default.
     */
    public Identifier selectTexture(Identifier blockId, Predicate<Identifier> tagMatcher) {
        // A null block id skips the exact lookup and goes straight to the tag rules.
        if (blockId != null) {
            Identifier exact = surfaceTextures.get(blockId);
            if (exact != null) {
                return exact;
            }
        }
        // With no tag matcher, only the exact map and the default can apply.
        if (tagMatcher != null) {
            for (TagTexture tagTexture : tagTextures) {
                if (tagMatcher.test(tagTexture.tag())) {
                    return tagTexture.texture();
                }
            }
        }
        // Never null, because the constructor replaced a null default with DEFAULT_TEXTURE.
        return defaultTexture;
    }

    /**
     * Infinity and NaN cannot be ordered meaningfully by min/max, so they are replaced by the
     * default instead of clamped.
     */
    private static float clampSize(float value) {
        if (!Float.isFinite(value)) {
            return DEFAULT_SIZE;
        }
        return Math.max(MIN_SIZE, Math.min(MAX_SIZE, value));
    }

    /**
     * Examples: 10 ticks become 20, and 100000 ticks become 72000.
     */
    private static int clampLifetime(int value) {
        return Math.max(MIN_LIFETIME_TICKS, Math.min(MAX_LIFETIME_TICKS, value));
    }

    private static int clampMaxPerChunk(int value) {
        return Math.max(MIN_MAX_PER_CHUNK, Math.min(MAX_MAX_PER_CHUNK, value));
    }

    private static int clampMaxBlockParticles(int value) {
        return Math.max(MIN_MAX_BLOCK_PARTICLES, Math.min(MAX_MAX_BLOCK_PARTICLES, value));
    }

    // ---- parsing helpers ---------------------------------------------------

    private static JsonObject firstObject(JsonObject obj, String... keys) {
        // Keys are tried in order, and a key holding a non-object value is skipped rather than
        // ending the search.
        for (String key : keys) {
            JsonElement element = obj.get(key);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Accepts a JSON boolean or the strings true/false/enabled/disabled in any case. Anything
     * else, such as "yes" or the number 1, yields null, so the value is inherited.
     */
    private static Boolean readBoolean(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            String value = primitive.getAsString();
            if ("true".equalsIgnoreCase(value) || "enabled".equalsIgnoreCase(value)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(value) || "disabled".equalsIgnoreCase(value)) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    private static Float readFloat(JsonObject obj, String... keys) {
        JsonElement element = firstPrimitive(obj, keys);
        if (element == null) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        try {
            float value = primitive.isNumber() ? primitive.getAsFloat() : Float.parseFloat(primitive.getAsString());
            // Strings such as "Infinity" or "NaN" parse successfully but are rejected here, so the
            // setting inherits instead.
            return Float.isFinite(value) ? value : null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Accepts numbers or numeric strings; the string is trimmed before parsing. A parse failure
     * yields null rather than an error.
     */
    private static Integer readInt(JsonObject obj, String... keys) {
        JsonElement element = firstPrimitive(obj, keys);
        if (element == null) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        try {
            return primitive.isNumber() ? primitive.getAsInt() : Integer.parseInt(primitive.getAsString().trim());
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Returns the first key whose value is a JSON primitive; objects, arrays and JSON null are
     * skipped.
     */
    private static JsonElement firstPrimitive(JsonObject obj, String... keys) {
        for (String key : keys) {
            JsonElement element = obj.get(key);
            if (element != null && element.isJsonPrimitive()) {
                return element;
            }
        }
        return null;
    }

    /**
     * A primitive that is not a string, such as a number, is treated as unset. No warning is
     * logged in that case, unlike in texture maps.
     */
    private static Identifier readTexture(JsonObject obj, String... keys) {
        JsonElement element = firstPrimitive(obj, keys);
        if (element == null || !element.getAsJsonPrimitive().isString()) {
            return null;
        }
        return parseTexture(element.getAsString());
    }

    /**
     * A missing or non-object map yields an empty map, which adds nothing during the merge. Bad
     * entries are skipped one by one, so the valid entries in the same object still load.
     */
    private static Map<Identifier, Identifier> readTextureMap(JsonObject obj, String... keys) {
        JsonObject map = firstObject(obj, keys);
        if (map == null) {
            return Map.of();
        }
        Map<Identifier, Identifier> result = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
            if (entry.getValue() == null
                    || !entry.getValue().isJsonPrimitive()
                    || !entry.getValue().getAsJsonPrimitive().isString()) {
                warnOnce("Ignoring non-string bullet-hole texture map entry '" + entry.getKey() + "'");
                continue;
            }
            // Keys are block or tag ids and default to the minecraft namespace. Values are
            // textures and default to MOD_NAMESPACE.
            Identifier key = parseRegistryKey(entry.getKey());
            Identifier texture = parseTexture(entry.getValue().getAsString());
            if (key == null || texture == null) {
                warnOnce("Ignoring invalid bullet-hole texture mapping '" + entry.getKey()
                        + "' -> '" + entry.getValue().getAsString() + "'");
                continue;
            }
            result.put(key, texture);
        }
        return result;
    }

    /**
     * Parses a texture reference. A missing namespace defaults to the PbExtra
     * namespace, a path without a folder is placed in {@code bullet_holes/},
     * and the path is made relative to {@code assets/<namespace>/textures/}:
     * {@code "mymod:holes"} -> {@code mymod:textures/bullet_holes/holes.png}, a bare
     * {@code "crumpled.png"} -> {@code pointblankextra:textures/bullet_holes/crumpled.png},
     * and explicit {@code "pointblankextra:textures/bullet_holes/crumpled.png"}
     * is used verbatim. Multiple colons, traversal segments, and malformed
     * identifiers return {@code null} instead of being normalized.
     */
    public static Identifier parseTexture(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        int colon = trimmed.indexOf(':');
        String namespace;
        String path;
        if (colon >= 0) {
            // A second colon rejects the value, so "a:b:c" returns null instead of being split.
            if (trimmed.indexOf(':', colon + 1) >= 0) {
                return null;
            }
            namespace = trimmed.substring(0, colon);
            path = trimmed.substring(colon + 1);
        } else {
            namespace = MOD_NAMESPACE;
            path = trimmed;
        }
        // A path that already has a folder is kept as given: "blocks/dent" becomes
        // pointblankextra:textures/blocks/dent.png, not a path under bullet_holes.
        if (path.indexOf('/') < 0) {
            path = "bullet_holes/" + path;
        }
        // Prefixing only when absent lets the fully qualified form pass through unchanged.
        if (!path.startsWith("textures/")) {
            path = "textures/" + path;
        }
        if (!path.endsWith(".png")) {
            path = path + ".png";
        }
        // A limit of -1 keeps trailing empty segments. "a//b" or "../x" therefore fail here,
        // whereas a plain split would drop some empty segments.
        for (String segment : path.split("/", -1)) {
            if (segment.isEmpty() || ".".equals(segment) || "..".equals(segment)) {
                return null;
            }
        }
        // Any remaining invalid characters make tryParse return null, so the caller drops the
        // entry.
        return Identifier.tryParse(namespace + ":" + path);
    }

    /**
     * Example: "oak_log" becomes minecraft:oak_log, while "mymod:panel" is parsed as given.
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
     * Deduplicates on the exact message text, so the same bad entry found again stays silent but a
     * different value warns again. The set's add is atomic, so concurrent callers cannot both log
     * the same message.
     */
    private static void warnOnce(String message) {
        if (WARNED.add(message)) {
            LOGGER.warn(message);
        }
    }

    // ---- layering ----------------------------------------------------------

    /** Shared base defaults: used as the very bottom layer when nothing is loaded. */
    public static final BulletHoleConfig BUILT_IN_DEFAULTS = new BulletHoleConfig(
            true,
            DEFAULT_TEXTURE,
            DEFAULT_SIZE,
            DEFAULT_LIFETIME_TICKS,
            DEFAULT_MAX_PER_CHUNK,
            DEFAULT_MAX_BLOCK_PARTICLES,
            BulletHoleDefaults.surfaceTextures(),
            BulletHoleDefaults.tagTextures(),
            BulletHoleSoundConfig.BUILT_IN_DEFAULTS);

    /**
     * Resolves {@code overrides} over {@code inherited}. Scalars follow
     * {@code override ?? inherited ?? built-in}. Surface and tag maps MERGE:
     * the entries from {@code inherited} are kept and override entries with the
     * same key win. A {@code null} {@code inherited} falls back to
     * {@link #BUILT_IN_DEFAULTS}.
     */
    public static BulletHoleConfig resolve(Overrides overrides, BulletHoleConfig inherited) {
        // A null overrides is treated as an empty layer, and a null inherited falls back to the
        // built-in defaults.
        Overrides o = overrides == null ? Overrides.NONE : overrides;
        BulletHoleConfig base = inherited == null ? BUILT_IN_DEFAULTS : inherited;

        // A null check, not a truthiness check: an explicit false or 0 overrides the inherited
        // value. Range checks happen later in the constructor.
        boolean resolvedEnabled = o.enabled() != null ? o.enabled() : base.enabled;
        Identifier resolvedDefault = o.defaultTexture() != null ? o.defaultTexture() : base.defaultTexture;
        float resolvedSize = o.size() != null ? o.size() : base.size;
        int resolvedLifetime = o.lifetimeTicks() != null ? o.lifetimeTicks() : base.lifetimeTicks;
        int resolvedMaxPerChunk = o.maxPerChunk() != null ? o.maxPerChunk() : base.maxPerChunk;
        int resolvedBlockParticles = o.maxBlockParticles() != null ? o.maxBlockParticles() : base.maxBlockParticles;

        // Overrides can add or replace entries but cannot remove an inherited one. For example, a
        // base {stone->A} merged with {stone->B, dirt->C} gives {stone->B, dirt->C}.
        Map<Identifier, Identifier> mergedSurfaces = new LinkedHashMap<>(base.surfaceTextures);
        mergedSurfaces.putAll(o.surfaceTextures());

        // The inherited tag list is turned back into a map so override tags with the same id
        // replace it. The constructor then sorts the merged rules again.
        Map<Identifier, Identifier> mergedTags = new LinkedHashMap<>(base.tagTextureMap());
        mergedTags.putAll(o.tagTextures());

        // Sounds are layered by BulletHoleSoundConfig's own resolve rather than in this method.
        BulletHoleSoundConfig resolvedSounds = BulletHoleSoundConfig.resolve(o.soundOverrides(), base.sounds);

        // Going through the full constructor re-clamps merged values. For example, an override
        // lifetime of 5 comes out as 20.
        return new BulletHoleConfig(resolvedEnabled, resolvedDefault, resolvedSize, resolvedLifetime,
                resolvedMaxPerChunk, resolvedBlockParticles, mergedSurfaces, mergedTags, resolvedSounds);
    }

    /** Parses {@code root} and resolves it over {@code inherited}. */
    public static BulletHoleConfig fromJson(JsonObject root, BulletHoleConfig inherited) {
        // With a null root this resolves NONE over inherited, which yields the inherited values.
        return resolve(Overrides.fromJson(root), inherited);
    }

    /**
     * Keeps the sorted order in a LinkedHashMap, though the constructor re-sorts after the merge
     * anyway.
     */
    private Map<Identifier, Identifier> tagTextureMap() {
        Map<Identifier, Identifier> result = new LinkedHashMap<>();
        for (TagTexture tagTexture : tagTextures) {
            result.put(tagTexture.tag(), tagTexture.texture());
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints only counts for the surface and tag maps, so log lines stay short however many
        // rules a pack defines.
        return "BulletHoleConfig[enabled=" + enabled
                + ", texture=" + defaultTexture
                + ", size=" + size
                + ", lifetime=" + lifetimeTicks
                + ", maxPerChunk=" + maxPerChunk
                + ", maxBlockParticles=" + maxBlockParticles
                + ", surfaces=" + surfaceTextures.size()
                + ", tags=" + tagTextures.size()
                + ", sounds=" + sounds
                + "]";
    }
}
