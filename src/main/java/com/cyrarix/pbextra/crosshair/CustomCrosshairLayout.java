/*
 * Selects how a crosshair texture is drawn, either as one whole image or as a fixed-size segmented
 * atlas, and supplies a forgiving parser for the JSON value plus a dimension check for loaded
 * textures.
 */
package com.cyrarix.pbextra.crosshair;

import java.util.Locale;

/** Supported custom crosshair texture layouts. */
public enum CustomCrosshairLayout {
    /** The existing whole-texture behaviour. */
    COMPLETE,
    /** Point Blank's native segmented 39x39 atlas. */
    POINTBLANK;

    public static final int POINTBLANK_TEXTURE_SIZE = 39;

    /**
     * Trims and lowercases the value, so " Atlas " gives POINTBLANK; null or any unlisted word
     * gives COMPLETE.
     */
    public static CustomCrosshairLayout fromJson(String value) {
        if (value == null) return COMPLETE;
        return switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "pointblank", "native", "segmented", "atlas" -> POINTBLANK;
            default -> COMPLETE;
        };
    }

    /**
     * COMPLETE accepts any dimensions, while POINTBLANK needs exactly 39 by 39, so a 78 by 78
     * texture is rejected.
     */
    public boolean accepts(int textureWidth, int textureHeight) {
        return this != POINTBLANK
            || (textureWidth == POINTBLANK_TEXTURE_SIZE && textureHeight == POINTBLANK_TEXTURE_SIZE);
    }
}
