/*
 * Keeps a static, thread-safe map from weapon name to the animation libraries that weapon asks
 * for, filled either one weapon at a time from builder JSON or in bulk through commit. Every
 * change to the map also bumps a generation counter, so readers can tell when their view is stale.
 * captureBuilderJson also edits the JSON it inspects: it strips the array form and invalid values
 * and leaves a plain string in place. validate runs later and checks each library against
 * GeckoLib's baked animation cache, using the candidate keys from AnimationLibraryPaths.
 */
package com.cyrarix.pbextra.animation;

import com.geckolib.cache.BakedAnimationCache;
import com.geckolib.cache.GeckoLibResources;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

/** Parses and remembers which animation libraries each weapon requires. */
public final class AnimationLibraryRegistry {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Keyed by the weapon JSON's "name" value; ConcurrentHashMap rejects null keys and values,
     * which is why commit filters them out.
     */
    private static final Map<String, WeaponLibraries> LIBRARIES = new ConcurrentHashMap<>();
    /**
     * Increases on every put, on each remove that actually deleted an entry, and on every commit,
     * whether or not commit changed anything.
     */
    private static final AtomicLong GENERATION = new AtomicLong();

    private AnimationLibraryRegistry() {
    }

    /** Defensively-copied reload state for one weapon. */
    public record WeaponLibraries(List<String> additional, List<String> declared) {
        /**
         * Null lists become empty; List.copyOf makes the stored lists immutable and throws on null
         * elements.
         */
        public WeaponLibraries {
            additional = additional == null ? List.of() : List.copyOf(additional);
            declared = declared == null ? List.of() : List.copyOf(declared);
        }
    }

    /** Records a weapon's libraries; the array form and invalid values are removed from the JSON. */
    public static void captureBuilderJson(JsonObject json) {
        if (json == null) {
            return;
        }

        try {
            // A weapon without a non-blank string name is skipped entirely, and its JSON is left
            // unmodified.
            String weaponName = readName(json);
            if (weaponName == null) {
                return;
            }

            JsonElement element = json.get(AnimationLibraryPaths.KEY);
            if (element == null || element.isJsonNull()) {
                return;
            }

            if (element.isJsonArray()) {
                captureArray(json, weaponName, element);
            } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                // The string form stays in the JSON and is recorded only as declared, with
                // additional empty, so getAdditionalLibraries and validate ignore it.
                String library = element.getAsString().trim();
                if (library.isEmpty()) {
                    return;
                }
                put(weaponName, new WeaponLibraries(List.of(), List.of(library)));
                if (library.indexOf(':') >= 0) {
                    LOGGER.warn("Weapon '{}' uses a namespaced {} '{}'; Point Blank's string form always "
                            + "resolves in the 'pointblank' namespace. Use an array entry for a custom namespace.",
                            weaponName, AnimationLibraryPaths.KEY, library);
                }
            } else {
                // Numbers, booleans and objects land here; any earlier entry for the weapon is
                // dropped and the key is stripped.
                LOGGER.warn("Weapon '{}' has an invalid '{}'; expected a string or an array of strings",
                        weaponName, AnimationLibraryPaths.KEY);
                remove(weaponName);
                json.remove(AnimationLibraryPaths.KEY);
            }
        } catch (Exception exception) {
            // Inspection failures are logged and otherwise ignored.
            LOGGER.warn("Could not inspect '{}' for reusable animation libraries: {}",
                    AnimationLibraryPaths.KEY, exception.getMessage());
        }
    }

    /** Publishes a snapshot, optionally replacing all entries, and bumps the generation. */
    public static void commit(Map<String, WeaponLibraries> snapshot, boolean full) {
        // With full set, weapons missing from the snapshot disappear; without it, the snapshot
        // only adds or overwrites. Clearing and refilling are separate steps, so a concurrent
        // reader can see a partly filled map.
        if (full) {
            LIBRARIES.clear();
        }
        if (snapshot != null) {
            snapshot.forEach((weapon, libraries) -> {
                // Entries with both lists empty are not stored.
                if (weapon != null && libraries != null
                        && !(libraries.additional().isEmpty() && libraries.declared().isEmpty())) {
                    LIBRARIES.put(weapon, libraries);
                }
            });
        }
        GENERATION.incrementAndGet();
    }

    /** Returns unique explicitly-declared libraries, or an empty list when none was declared. */
    public static List<String> getAdditionalLibraries(String weaponName) {
        // The returned list is the immutable one held in the record, so callers cannot alter the
        // registry through it.
        if (weaponName == null || weaponName.isBlank()) {
            return List.of();
        }
        WeaponLibraries libraries = LIBRARIES.get(weaponName);
        return libraries == null ? List.of() : libraries.additional();
    }

    /**
     * Callers can compare this with a value they saw earlier to decide whether to re-read
     * libraries.
     */
    public static long getGeneration() {
        return GENERATION.get();
    }

    /** Logs once per unique library whether GeckoLib's baked cache contains it. */
    public static void validate(ResourceManager resources) {
        if (resources == null) {
            LOGGER.debug("Skipping reusable animation library validation: no resource manager");
            return;
        }
        BakedAnimationCache cache = GeckoLibResources.getBakedAnimations();
        // An empty or missing cache is treated as not loaded yet; validation is skipped rather
        // than reporting every library as missing.
        if (cache == null || cache.cache() == null || cache.cache().isEmpty()) {
            LOGGER.debug("Skipping reusable animation library validation: GeckoLib's baked animation cache is not ready");
            return;
        }

        // Each distinct library is checked once and blamed on the first weapon met while iterating
        // the concurrent map, whose order is unspecified.
        Map<String, String> firstWeaponByLibrary = new LinkedHashMap<>();
        for (Map.Entry<String, WeaponLibraries> entry : LIBRARIES.entrySet()) {
            for (String library : entry.getValue().additional()) {
                firstWeaponByLibrary.putIfAbsent(library, entry.getKey());
            }
        }

        for (Map.Entry<String, String> entry : firstWeaponByLibrary.entrySet()) {
            String configured = entry.getKey();
            String weapon = entry.getValue();
            String identifier = AnimationLibraryPaths.normalizeIdentifier(configured);
            if (identifier == null) {
                LOGGER.warn("Animation library '{}' referenced by weapon '{}' is not a valid resource identifier",
                        configured, weapon);
                continue;
            }

            // Traditional key first: for "shared/rifles/sweep" this gives
            // "pointblank:item/shared/rifles/sweep", then
            // "pointblank:default_animations/shared/rifles/sweep"; a path already under
            // default_animations yields only the second form.
            List<String> cacheKeys = AnimationLibraryPaths.candidateAnimationCacheKeys(identifier);
            boolean found = false;
            String resolvedCacheKey = null;
            for (String cacheKey : cacheKeys) {
                Identifier cacheIdentifier = Identifier.tryParse(cacheKey);
                if (cacheIdentifier == null) {
                    continue;
                }
                // A key whose lookup throws is logged and the next candidate is tried; it never
                // counts as found.
                try {
                    if (cache.cache().containsKey(cacheIdentifier)) {
                        found = true;
                        resolvedCacheKey = cacheKey;
                        break;
                    }
                } catch (Exception exception) {
                    LOGGER.debug("Could not check animation cache key '{}': {}", cacheKey, exception.getMessage());
                }
            }

            if (found) {
                LOGGER.debug("Reusable animation library '{}' for weapon '{}' is available under GeckoLib "
                        + "cache key '{}'", configured, weapon, resolvedCacheKey);
            } else {
                LOGGER.warn("Animation library '{}' referenced by weapon '{}' was not found in GeckoLib's "
                        + "baked animation cache; expected one of {}", configured, weapon, cacheKeys);
            }
        }
    }

    /** Keeps decoded requirements and strips the array from the weapon JSON. */
    private static void captureArray(JsonObject json, String weapon, JsonElement element) {
        // For array input, both calls parse the same array, so declared and additional end up
        // equal.
        List<String> declared = AnimationLibraryPaths.parseDeclared(element);
        List<String> additional = AnimationLibraryPaths.parseAdditional(element);
        // Compares against every raw element, so empty strings also trigger the warning: ["a", " a
        // ", 5] keeps ["a"], 1 < 3.
        int rawEntries = element.getAsJsonArray().size();
        if (additional.size() < rawEntries) {
            LOGGER.warn("Weapon '{}' has non-string or duplicate entries in '{}'; only unique string paths "
                    + "are used", weapon, AnimationLibraryPaths.KEY);
        }
        // If no usable entry remains, any entry the weapon had before is dropped.
        if (additional.isEmpty()) {
            remove(weapon);
        } else {
            put(weapon, new WeaponLibraries(additional, declared));
        }
        // Removed in both branches, so the array form never reaches the weapon parser.
        json.remove(AnimationLibraryPaths.KEY);
    }

    /**
     * Bumps the generation even when the same value is stored again.
     */
    private static void put(String weapon, WeaponLibraries libraries) {
        LIBRARIES.put(weapon, libraries);
        GENERATION.incrementAndGet();
    }

    private static void remove(String weapon) {
        if (LIBRARIES.remove(weapon) != null) {
            GENERATION.incrementAndGet();
        }
    }

    private static String readName(JsonObject json) {
        JsonElement name = json.get("name");
        if (name == null || !name.isJsonPrimitive() || !name.getAsJsonPrimitive().isString()) {
            return null;
        }
        String value = name.getAsString();
        return value == null || value.isBlank() ? null : value;
    }
}
