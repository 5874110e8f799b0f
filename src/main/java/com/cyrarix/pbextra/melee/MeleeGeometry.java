/*
 * Converts melee timings from milliseconds to game ticks and tests targets against a horizontal
 * attack cone and against reach to an axis-aligned box. Angles use only the X/Z plane, and box
 * distance stays squared, so no square root is taken.
 */
package com.cyrarix.pbextra.melee;

/**
 * Pure geometry and timing helpers used by melee attacks.
 */
public final class MeleeGeometry {

    public static final double MILLIS_PER_TICK = 50.0;
    public static final double FULL_CIRCLE_DEGREES = 360.0;

    private static final double LENGTH_EPSILON_SQUARED = 1.0E-12;
    private static final double ANGLE_EPSILON_DEGREES = 1.0E-6;

    private MeleeGeometry() {}

    public static int millisToTicks(int millis) {
        if (millis <= 0) {
            return 0;
        }
        // Rounds up, so 51 ms gives (51+49)/50 = 2 ticks and 50 ms gives 1; widening to long keeps
        // values near Integer.MAX_VALUE from overflowing.
        return (int) (((long) millis + 49L) / 50L);
    }

    public static double angleDegrees(double offsetX, double offsetZ, double facingX, double facingZ) {
        double offsetLengthSquared = offsetX * offsetX + offsetZ * offsetZ;
        double facingLengthSquared = facingX * facingX + facingZ * facingZ;
        // A target at the attacker's position counts as straight ahead; a zero facing yields 180,
        // outside any cone narrower than a full circle.
        if (offsetLengthSquared <= LENGTH_EPSILON_SQUARED) {
            return 0.0;
        }
        if (facingLengthSquared <= LENGTH_EPSILON_SQUARED) {
            return 180.0;
        }

        double dot = offsetX * facingX + offsetZ * facingZ;
        double denominator = Math.sqrt(offsetLengthSquared) * Math.sqrt(facingLengthSquared);
        double cosine = dot / denominator;
        // Rounding can push the ratio past ±1, where acos would give NaN.
        if (cosine > 1.0) {
            cosine = 1.0;
        } else if (cosine < -1.0) {
            cosine = -1.0;
        }
        return Math.toDegrees(Math.acos(cosine));
    }

    public static boolean isWithinCone(
            double offsetX,
            double offsetZ,
            double facingX,
            double facingZ,
            double angleRangeDegrees) {
        // NaN or negative widths reject every target.
        if (!Double.isFinite(angleRangeDegrees) || angleRangeDegrees < 0.0) {
            return false;
        }
        if (angleRangeDegrees >= FULL_CIRCLE_DEGREES) {
            return true;
        }
        // The range is the full cone width centered on facing: 90 accepts up to 45 degrees each
        // side.
        double halfAngle = angleRangeDegrees / 2.0;
        return MeleeGeometry.angleDegrees(offsetX, offsetZ, facingX, facingZ) <= halfAngle + ANGLE_EPSILON_DEGREES;
    }

    public static double distanceSquaredToBox(
            double pointX,
            double pointY,
            double pointZ,
            double minX,
            double minY,
            double minZ,
            double maxX,
            double maxY,
            double maxZ) {
        double dx = distanceToInterval(pointX, minX, maxX);
        double dy = distanceToInterval(pointY, minY, maxY);
        double dz = distanceToInterval(pointZ, minZ, maxZ);
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Gives the gap to the nearer bound, or 0 inside, so the summed squares measure to the box's
     * closest point.
     */
    private static double distanceToInterval(double value, double min, double max) {
        if (value < min) {
            return min - value;
        }
        if (value > max) {
            return value - max;
        }
        return 0.0;
    }
}
