package com.cyrarix.pbextra.crosshair;

import com.cyrarix.pbextra.bullethole.BulletHoleConfig;

import net.minecraft.resources.Identifier;

/**
 * Texture path rules for custom crosshairs.
 */
public final class CustomCrosshairPaths {
    /** Default namespace for bare texture paths: Point Blank's, where extension packs keep their assets. */
    private static final String DEFAULT_NAMESPACE = "pointblank";

    private CustomCrosshairPaths() {}

    /**
     * The rules of {@link BulletHoleConfig#parseTexture} with the namespace {@value #DEFAULT_NAMESPACE}
     * and the folder {@code custom_crosshair/} as defaults:
     * {@code "custom_crosshair.png"} -> {@code pointblank:textures/custom_crosshair/custom_crosshair.png},
     * {@code "mymod:crosshairs/dot"} -> {@code mymod:textures/crosshairs/dot.png}. Blank values give {@code null}.
     */
    public static Identifier parse(String value) {
        String trimmed = value == null ? "" : value.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        int colon = trimmed.indexOf(':');
        String path = trimmed.substring(colon + 1);
        return BulletHoleConfig.parseTexture((colon < 0 ? DEFAULT_NAMESPACE : trimmed.substring(0, colon)) + ":"
                + (path.indexOf('/') < 0 ? "custom_crosshair/" : "") + path);
    }

    /**
     * The last path segment, e.g. {@code custom_crosshair.png} for
     * {@code pointblank:textures/custom_crosshair/custom_crosshair.png}.
     */
    public static String fileName(Identifier id) {
        String path = id.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
