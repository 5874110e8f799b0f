package com.cyrarix.pbextra.crosshair;

/**
 * Pure size calculation for a texture drawn into a square box: the {@code size} is the
 * footprint of the <em>longest</em> side and the other side follows the texture's own
 * proportions. Scaling each axis independently would distort any non-square texture.
 */
public final class CustomCrosshairSizing {
    private CustomCrosshairSizing() {}

    /**
     * For example, a 64×32 texture in a box of 16 scales by 0.25 to 16×8. Non-positive inputs give
     * 1.
     */
    public static int fitWidth(int textureWidth, int textureHeight, int boxSize) {
        if (textureWidth <= 0 || textureHeight <= 0 || boxSize <= 0) return 1;
        double scale = scale(textureWidth, textureHeight, boxSize);
        return Math.max(1, (int) Math.round(textureWidth * scale));
    }

    public static int fitHeight(int textureWidth, int textureHeight, int boxSize) {
        if (textureWidth <= 0 || textureHeight <= 0 || boxSize <= 0) return 1;
        double scale = scale(textureWidth, textureHeight, boxSize);
        // The floor of 1 keeps a thin side visible: 512×1 in a box of 16 rounds to a height of 0,
        // which becomes 1.
        return Math.max(1, (int) Math.round(textureHeight * scale));
    }

    /** One factor for both axes, so the drawn shape keeps the texture's aspect ratio. */
    private static double scale(int textureWidth, int textureHeight, int boxSize) {
        return (double) boxSize / Math.max(textureWidth, textureHeight);
    }
}
