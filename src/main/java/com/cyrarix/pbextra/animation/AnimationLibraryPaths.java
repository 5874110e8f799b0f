package com.cyrarix.pbextra.animation;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Pure address rules for reusable weapon animation libraries.
 *
 * <p>Custom animation assets are stored at {@code <namespace>:default_animations/**}.</p>
 */
public final class AnimationLibraryPaths {
    /** Weapon JSON key naming at least one reusable animation list. */
    public static final String KEY = "firstPersonFallbackAnimations";

    public static final String DEFAULT_NAMESPACE = "pointblank";
    public static final String CUSTOM_LIBRARY_ROOT = "default_animations";

    /** Suffixes marking dual-wield animation names. */
    public static final String DUAL_WIELD_LEFT_SUFFIX = "_dwleft";
    public static final String DUAL_WIELD_RIGHT_SUFFIX = "_dwright";

    /**
     * Namespaces allow no slash and paths allow one; both reject upper case and ':'.
     */
    private static final Pattern NAMESPACE_PATTERN = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH_PATTERN = Pattern.compile("[a-z0-9/._-]+");

    private AnimationLibraryPaths() {
    }

    /** Parses a string or an array of strings; array entries are trimmed and deduplicated. */
    public static List<String> parseDeclared(JsonElement value) {
        // Any JSON type other than a string or an array, such as a number or an object, yields an
        // empty list.
        if (value == null || value.isJsonNull()) {
            return List.of();
        }

        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            String raw = value.getAsString().trim();
            // A single string is trimmed but otherwise kept as written; it is not normalized here.
            return raw.isEmpty() ? List.of() : List.of(raw);
        }

        if (value.isJsonArray()) {
            return parseArray(value);
        }

        return List.of();
    }

    /** Parses the array form only; non-string, empty and duplicate entries are ignored. */
    public static List<String> parseAdditional(JsonElement value) {
        // Unlike parseDeclared, the string form yields an empty list, so only arrays count as
        // additional libraries.
        if (value == null || value.isJsonNull() || !value.isJsonArray()) {
            return List.of();
        }
        return parseArray(value);
    }

    /** Normalizes a two-part namespaced id, defaulting the namespace for the string shorthand. */
    public static String normalizeIdentifier(String identifier) {
        if (identifier == null) {
            return null;
        }

        String value = identifier.trim();
        if (value.isEmpty()) {
            return null;
        }

        String namespace;
        String path;
        int separator = value.indexOf(':');
        if (separator >= 0) {
            // More than one colon is invalid: "a:b:c" gives null.
            if (value.indexOf(':', separator + 1) >= 0) {
                return null;
            }
            namespace = value.substring(0, separator);
            path = value.substring(separator + 1);
        } else {
            namespace = DEFAULT_NAMESPACE;
            path = value;
        }

        if (!NAMESPACE_PATTERN.matcher(namespace).matches() || !PATH_PATTERN.matcher(path).matches()) {
            return null;
        }
        // The -1 limit keeps trailing empty segments, so "a/", "/a" and "a//b" are rejected. "."
        // and ".." segments must be checked here because PATH_PATTERN allows dots.
        for (String pathPart : path.split("/", -1)) {
            if (pathPart.isEmpty() || ".".equals(pathPart) || "..".equals(pathPart)) {
                return null;
            }
        }
        return namespace + ":" + path;
    }

    /** Returns true for names ending in a dual-wield suffix. */
    public static boolean isDualWieldAnimationName(String animationName) {
        return animationName != null
                && (animationName.endsWith(DUAL_WIELD_LEFT_SUFFIX)
                || animationName.endsWith(DUAL_WIELD_RIGHT_SUFFIX));
    }

    /** Removes one complete dual-wield suffix, or returns null when none is present. */
    public static String stripDualWieldSuffix(String animationName) {
        if (animationName == null) {
            return null;
        }
        // Only one suffix is removed, left before right: "x_dwleft_dwright" becomes "x_dwleft".
        if (animationName.endsWith(DUAL_WIELD_LEFT_SUFFIX)) {
            return animationName.substring(0, animationName.length() - DUAL_WIELD_LEFT_SUFFIX.length());
        }
        if (animationName.endsWith(DUAL_WIELD_RIGHT_SUFFIX)) {
            return animationName.substring(0, animationName.length() - DUAL_WIELD_RIGHT_SUFFIX.length());
        }
        return null;
    }

    /** Converts {@code shared/rifles/sweep} to {@code default_animations/shared/rifles/sweep}. */
    public static String customLibraryPath(String relativePath) {
        if (relativePath == null || relativePath.isBlank()) {
            return null;
        }
        // A path that already starts with the root is not prefixed twice, so repeated calls give
        // the same result.
        return relativePath.startsWith(CUSTOM_LIBRARY_ROOT + "/")
                ? relativePath
                : CUSTOM_LIBRARY_ROOT + "/" + relativePath;
    }

    /** Identifier pointing at the source-pack path under {@code default_animations}. */
    public static String customLibraryIdentifier(String identifier) {
        String normalized = normalizeIdentifier(identifier);
        if (normalized == null) {
            return null;
        }

        int separator = normalized.indexOf(':');
        String namespace = normalized.substring(0, separator);
        String path = normalized.substring(separator + 1);
        return namespace + ":" + customLibraryPath(path);
    }

    /** Identifier pointing at a legacy {@code item/**} animation, or null for custom library paths. */
    public static String traditionalLibraryIdentifier(String identifier) {
        String normalized = normalizeIdentifier(identifier);
        if (normalized == null) {
            return null;
        }

        int separator = normalized.indexOf(':');
        String namespace = normalized.substring(0, separator);
        String path = normalized.substring(separator + 1);
        // Paths already under the custom root have no traditional form. Their cache key list then
        // holds only the custom key.
        if (path.startsWith(CUSTOM_LIBRARY_ROOT + "/")) {
            return null;
        }
        return namespace + ":item/" + path;
    }

    /**
     * Maps a custom library source path to its path under {@code geckolib/animations}, or null for
     * files that are not {@code .animation.json}.
     */
    public static String customAnimationTargetPath(String sourcePath) {
        if (sourcePath == null || !sourcePath.endsWith(".animation.json")) {
            return null;
        }
        // The root is stripped once and then added back under GeckoLib's root. For example,
        // "default_animations/shared/idle.animation.json" maps to
        // "geckolib/animations/default_animations/shared/idle.animation.json".
        String libraryRelativePath = sourcePath.startsWith(CUSTOM_LIBRARY_ROOT + "/")
                ? sourcePath.substring(CUSTOM_LIBRARY_ROOT.length() + 1)
                : sourcePath;
        return "geckolib/animations/default_animations/" + libraryRelativePath;
    }

    /** All exact resource ids that may hold the requested library. */
    public static List<String> candidateAnimationResources(String identifier) {
        String normalized = normalizeIdentifier(identifier);
        if (normalized == null) {
            return List.of();
        }

        int separator = normalized.indexOf(':');
        String namespace = normalized.substring(0, separator);
        String path = normalized.substring(separator + 1);
        // The order is traditional animations, then GeckoLib's item root, then the custom library.
        // "rifles/sweep" gives "pointblank:animations/item/rifles/sweep.animation.json" first.
        return List.of(
                namespace + ":animations/item/" + path + ".animation.json",
                namespace + ":geckolib/animations/item/" + path + ".animation.json",
                namespace + ":" + customLibraryPath(path) + ".animation.json");
    }

    /** Baked cache keys without the animation extension, traditional key first. */
    public static List<String> candidateAnimationCacheKeys(String identifier) {
        String normalized = normalizeIdentifier(identifier);
        if (normalized == null) {
            return List.of();
        }

        int separator = normalized.indexOf(':');
        String namespace = normalized.substring(0, separator);
        String path = normalized.substring(separator + 1);
        List<String> keys = new ArrayList<>(2);
        // "pointblank:rifles/sweep" gives ["pointblank:item/rifles/sweep",
        // "pointblank:default_animations/rifles/sweep"].
        String traditionalIdentifier = traditionalLibraryIdentifier(normalized);
        if (traditionalIdentifier != null) {
            keys.add(traditionalIdentifier);
        }
        keys.add(namespace + ":" + customLibraryPath(path));
        return List.copyOf(keys);
    }

    private static List<String> parseArray(JsonElement value) {
        // LinkedHashSet keeps first-seen order. Deduplication happens after trimming, so " a" and
        // "a" collapse, but "a" and "pointblank:a" are both kept.
        Set<String> declared = new LinkedHashSet<>();
        for (JsonElement entry : value.getAsJsonArray()) {
            if (entry == null || !entry.isJsonPrimitive() || !entry.getAsJsonPrimitive().isString()) {
                continue;
            }
            String path = entry.getAsString().trim();
            if (!path.isEmpty()) {
                declared.add(path);
            }
        }
        return List.copyOf(declared);
    }
}
