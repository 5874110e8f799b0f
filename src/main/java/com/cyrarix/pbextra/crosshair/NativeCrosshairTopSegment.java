package com.cyrarix.pbextra.crosshair;

/**
 * Screen geometry of the top segment of Point Blank's native 39×39 crosshair atlas. The
 * segment moves outwards with the native expansion value.
 */
public final class NativeCrosshairTopSegment {
    public static final float NATIVE_RATIO = 0.17948718f;
    public static final float NATIVE_UV_OFFSET = 0.41025642f;
    public static final float NATIVE_ARM_SPAN = 30f;
    public static final float NATIVE_HAIR_WIDTH = 0.5f;
    public static final float NATIVE_OFFSET_PER_EXPANSION = 3.2f;

    public static final float TOP_U0 = 0f;
    public static final float TOP_U1 = 1f;
    public static final float TOP_V0 = 0f;
    public static final float TOP_V1 = NATIVE_UV_OFFSET;

    private NativeCrosshairTopSegment() {}

    public record Segment(float x0, float y0, float x1, float y1) {}

    /**
     * Negative expansion counts as zero, and each unit moves the segment 3.2 further up. With
     * expansion 0 and centreY 0, y runs from -14 to about -2.19. x spans ±15 around centreX, half
     * of NATIVE_ARM_SPAN.
     */
    public static Segment topSegment(float centreX, float centreY, float expansion) {
        // Inner gap of the native crosshair: the arm span scaled by the native ratio.
        float innerSide = 5.3846154f;
        float half = innerSide * 0.5f;
        float halfSpan = 15f;
        float arm = (NATIVE_ARM_SPAN - innerSide) * 0.5f;
        float offset = NATIVE_OFFSET_PER_EXPANSION * Math.max(0f, expansion);
        float y1 = centreY - half + NATIVE_HAIR_WIDTH - offset;
        float y0 = y1 - (arm - NATIVE_HAIR_WIDTH);
        return new Segment(centreX - halfSpan, y0, centreX + halfSpan, y1);
    }
}
