package com.cyrarix.pbextra.crosshair;

import net.minecraft.resources.Identifier;

/**
 * Texture path rules for custom crosshairs.
 */
public final class CustomCrosshairPaths {
    /** Default namespace for bare texture paths: Point Blank's, where extension packs keep their assets. */
    private static final String DEFAULT_NAMESPACE = "pointblank";

    private CustomCrosshairPaths() {}

    /**
     * Parses a texture reference into the texture's resource id. A missing namespace defaults to
     * {@value #DEFAULT_NAMESPACE}, a path without a folder is placed in {@code custom_crosshair/},
     * and the path is made relative to {@code assets/<namespace>/textures/}:
     * {@code "custom_crosshair.png"} -> {@code pointblank:textures/custom_crosshair/custom_crosshair.png},
     * {@code "mymod:crosshairs/dot"} -> {@code mymod:textures/crosshairs/dot.png}, and an explicit
     * {@code "pointblank:textures/custom_crosshair/dot.png"} is used verbatim. Multiple colons,
     * empty or traversal segments and malformed identifiers return {@code null}.
     */
    public static Identifier parse(String value) {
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
            if (trimmed.indexOf(':', colon + 1) >= 0) {
                return null;
            }
            namespace = trimmed.substring(0, colon);
            path = trimmed.substring(colon + 1);
        } else {
            namespace = DEFAULT_NAMESPACE;
            path = trimmed;
        }
        if (path.indexOf('/') < 0) {
            path = "custom_crosshair/" + path;
        }
        if (!path.startsWith("textures/")) {
            path = "textures/" + path;
        }
        if (!path.endsWith(".png")) {
            path = path + ".png";
        }
        for (String segment : path.split("/", -1)) {
            if (segment.isEmpty() || ".".equals(segment) || "..".equals(segment)) {
                return null;
            }
        }
        return Identifier.tryParse(namespace + ":" + path);
    }

    /**
     * The last path segment, e.g. {@code custom_crosshair.png} for
     * {@code pointblank:textures/custom_crosshair/custom_crosshair.png}.
     */
    public static String fileName(Identifier id) {
        if (id == null) {
            return null;
        }
        String path = id.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
