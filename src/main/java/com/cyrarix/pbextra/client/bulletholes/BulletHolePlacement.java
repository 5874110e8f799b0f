/*
 * Fits a bullet-hole decal quad onto one face of a list of axis-aligned boxes, working in
 * block-local coordinates. Each face maps to a pair of in-plane axes (u, v) plus its normal axis,
 * and all clamping happens in those coordinates. selectFaceBox picks the box whose face contains
 * the hit and whose face plane is nearest to it. place then builds a square rotated by the given
 * angle around the hit. It sizes the square so the rotated corners stay on that face, sliding it
 * inward when needed, and lifts it off the plane by the surface offset.
 */
package com.cyrarix.pbextra.client.bulletholes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class BulletHolePlacement {
    /** Tolerance for hit points lying slightly outside a box face. */
    static final double HIT_TOLERANCE = 0.001D;

    /** Fraction of the requested half size that must remain visible when the hole is squeezed. */
    static final double MIN_VISIBLE_FRACTION = 0.5D;

    private static final double EPSILON = 1.0E-6D;
    private static final double SQRT_TWO = Math.sqrt(2.0D);

    private BulletHolePlacement() {}

    /**
     * size is the side length actually used, which can be smaller than the one requested. The
     * corners run around the square in the rotated frame: -u-v, +u-v, +u+v, -u+v.
     */
    record Placement(
            float size,
            Vec3 c0,
            Vec3 c1,
            Vec3 c2,
            Vec3 c3) {
    }

    /**
     * Among the boxes containing the local hit point on the given face, selects the one whose face
     * plane lies closest to the hit point.
     */
    static AABB selectFaceBox(List<AABB> boxes, Direction face, Vec3 localHit) {
        if (boxes == null || boxes.isEmpty() || face == null || localHit == null) {
            return null;
        }

        Direction.Axis uAxis = uAxis(face);
        Direction.Axis vAxis = vAxis(face);
        Direction.Axis nAxis = face.getAxis();
        double u = axisValue(localHit, uAxis);
        double v = axisValue(localHit, vAxis);
        double n = axisValue(localHit, nAxis);

        AABB best = null;
        double bestDistance = Double.MAX_VALUE;
        // A box qualifies when the hit's u and v fall within its face extents, widened by
        // HIT_TOLERANCE. The normal coordinate is not tested here; it only ranks the qualifying
        // boxes.
        for (AABB box : boxes) {
            if (box == null
                    || u < axisMin(box, uAxis) - HIT_TOLERANCE
                    || u > axisMax(box, uAxis) + HIT_TOLERANCE
                    || v < axisMin(box, vAxis) - HIT_TOLERANCE
                    || v > axisMax(box, vAxis) + HIT_TOLERANCE) {
                continue;
            }

            // Positive faces (UP, SOUTH, EAST) lie on the box's max along the normal, and negative
            // faces lie on its min.
            double plane = face.getAxisDirection() == Direction.AxisDirection.POSITIVE
                    ? axisMax(box, nAxis)
                    : axisMin(box, nAxis);
            double distance = Math.abs(n - plane);
            // Strict less-than keeps the earliest box on ties. If no box qualifies, best stays
            // null and null is returned.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = box;
            }
        }
        return best;
    }

    /**
     * Computes the rotated decal quad on the face box around the hit point, shrinking or shifting
     * it to stay on the face. Returns null when no valid placement exists.
     */
    static Placement place(
            AABB faceBox,
            Direction face,
            Vec3 localHit,
            float requestedSize,
            double angle,
            double surfaceOffset) {
        // Non-finite inputs and sizes below 0.01 give null rather than a degenerate quad.
        if (faceBox == null
                || face == null
                || localHit == null
                || !Float.isFinite(requestedSize)
                || requestedSize < 0.01F
                || !Double.isFinite(angle)
                || !Double.isFinite(surfaceOffset)) {
            return null;
        }

        Direction.Axis uAxis = uAxis(face);
        Direction.Axis vAxis = vAxis(face);
        Direction.Axis nAxis = face.getAxis();
        double uMin = axisMin(faceBox, uAxis);
        double uMax = axisMax(faceBox, uAxis);
        double vMin = axisMin(faceBox, vAxis);
        double vMax = axisMax(faceBox, vAxis);
        double faceWidth = uMax - uMin;
        double faceHeight = vMax - vMin;
        double hitU = axisValue(localHit, uAxis);
        double hitV = axisValue(localHit, vAxis);
        if (faceWidth <= 0.0D
                || faceHeight <= 0.0D
                || hitU < uMin - HIT_TOLERANCE
                || hitU > uMax + HIT_TOLERANCE
                || hitV < vMin - HIT_TOLERANCE
                || hitV > vMax + HIT_TOLERANCE) {
            return null;
        }

        // Half sizes are bounded so the rotated quad fits inside the face.
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // Rotation turns a half-size h into a reach of h * (|cos| + |sin|) along each in-plane
        // axis. The factor is 1 at 0° and about 1.414 at 45°.
        double rotationExtent = Math.abs(cos) + Math.abs(sin);
        double minHalf = 0.01F * 0.5F;
        // Uses the worst-case factor √2, so the square fits the shorter face side at any angle.
        // For example, a full 1×1 face gives 1/(2√2) ≈ 0.354, a side of about 0.707.
        double maximumHalf = Math.min(faceWidth, faceHeight) / (2.0D * SQRT_TWO);
        double requestedHalf = Math.min(requestedSize * 0.5D, maximumHalf);
        // A squeezed hole keeps at least half of the capped requested half-size, and never less
        // than 0.005.
        double minimumVisibleHalf = Math.max(minHalf, requestedHalf * MIN_VISIBLE_FRACTION);

        // Distance from the hit to the nearer edge along each in-plane axis. It floors at zero
        // when the hit lies in the tolerance band outside the face.
        double remainingU = Math.min(nonNegative(hitU - uMin), nonNegative(uMax - hitU));
        double remainingV = Math.min(nonNegative(hitV - vMin), nonNegative(vMax - hitV));
        // This is the largest half-size that fits while centred on the hit. For example, a hit 0.1
        // from the nearest edge at 45° gives 0.1/1.414 ≈ 0.071.
        double availableHalf = Math.min(remainingU, remainingV) / rotationExtent;

        double half;
        double uCenter;
        double vCenter;
        // With enough room, the centre stays on the hit and the hole shrinks to fit. Otherwise the
        // hole keeps its minimum visible size and the centre slides inward. For example, take
        // requested size 0.25 (half 0.125) at angle 0 with a hit 0.02 from an edge. Available 0.02
        // is below the minimum 0.0625, so half becomes 0.0625 and the centre moves to 0.0625 from
        // that edge.
        if (availableHalf + EPSILON >= minimumVisibleHalf) {
            half = Math.min(requestedHalf, availableHalf);
            uCenter = clamp(hitU, uMin, uMax);
            vCenter = clamp(hitV, vMin, vMax);
        } else {
            half = minimumVisibleHalf;
            double inset = half * rotationExtent;
            Double fittedU = clampFitting(hitU, uMin, uMax, inset);
            Double fittedV = clampFitting(hitV, vMin, vMax, inset);
            // The face is too narrow to hold even the minimum visible hole.
            if (fittedU == null || fittedV == null) {
                return null;
            }
            uCenter = fittedU;
            vCenter = fittedV;
        }

        double plane = face.getAxisDirection() == Direction.AxisDirection.POSITIVE
                ? axisMax(faceBox, nAxis)
                : axisMin(faceBox, nAxis);
        double[] center = new double[3];
        center[axisIndex(uAxis)] = uCenter;
        center[axisIndex(vAxis)] = vCenter;
        // Only the normal's own axis has a nonzero step, so this sum equals plane plus or minus
        // surfaceOffset, moving outward from the face.
        center[axisIndex(nAxis)] = plane + face.getStepX() * surfaceOffset
                + face.getStepY() * surfaceOffset
                + face.getStepZ() * surfaceOffset;

        Vec3 uDir = axisUnit(uAxis);
        Vec3 vDir = axisUnit(vAxis);
        // These are the in-plane unit vectors rotated by angle; rotatedV stays perpendicular to
        // rotatedU, so the four corners form a square.
        Vec3 rotatedU = uDir.scale(cos).add(vDir.scale(sin));
        Vec3 rotatedV = vDir.scale(cos).subtract(uDir.scale(sin));
        Vec3 origin = new Vec3(center[0], center[1], center[2]);

        Vec3 c0 = origin.subtract(rotatedU.scale(half)).subtract(rotatedV.scale(half));
        Vec3 c1 = origin.add(rotatedU.scale(half)).subtract(rotatedV.scale(half));
        Vec3 c2 = origin.add(rotatedU.scale(half)).add(rotatedV.scale(half));
        Vec3 c3 = origin.subtract(rotatedU.scale(half)).add(rotatedV.scale(half));
        return new Placement((float) (half * 2.0D), c0, c1, c2, c3);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double nonNegative(double value) {
        return Math.max(0.0D, value);
    }

    /**
     * The inset is taken from both ends of the range. If that leaves an empty range, beyond
     * EPSILON, null is returned; otherwise the value is limited to [min + inset, max - inset].
     */
    private static Double clampFitting(double value, double min, double max, double inset) {
        double low = min + inset;
        double high = max - inset;
        if (low > high + EPSILON) {
            return null;
        }
        return clamp(value, low, high);
    }

    /**
     * These u and v pairings fix which in-plane direction angle zero points along on each face.
     */
    private static Direction.Axis uAxis(Direction direction) {
        return switch (direction) {
            case UP -> Direction.Axis.Z;
            case DOWN -> Direction.Axis.X;
            case SOUTH -> Direction.Axis.X;
            case NORTH -> Direction.Axis.Y;
            case EAST -> Direction.Axis.Y;
            case WEST -> Direction.Axis.Z;
        };
    }

    private static Direction.Axis vAxis(Direction direction) {
        return switch (direction) {
            case UP -> Direction.Axis.X;
            case DOWN -> Direction.Axis.Z;
            case SOUTH -> Direction.Axis.Y;
            case NORTH -> Direction.Axis.X;
            case EAST -> Direction.Axis.Z;
            case WEST -> Direction.Axis.Y;
        };
    }

    private static int axisIndex(Direction.Axis axis) {
        return switch (axis) {
            case X -> 0;
            case Y -> 1;
            case Z -> 2;
        };
    }

    private static Vec3 axisUnit(Direction.Axis axis) {
        return switch (axis) {
            case X -> new Vec3(1.0D, 0.0D, 0.0D);
            case Y -> new Vec3(0.0D, 1.0D, 0.0D);
            case Z -> new Vec3(0.0D, 0.0D, 1.0D);
        };
    }

    private static double axisValue(Vec3 vec, Direction.Axis axis) {
        return switch (axis) {
            case X -> vec.x;
            case Y -> vec.y;
            case Z -> vec.z;
        };
    }

    private static double axisMin(AABB box, Direction.Axis axis) {
        return switch (axis) {
            case X -> box.minX;
            case Y -> box.minY;
            case Z -> box.minZ;
        };
    }

    private static double axisMax(AABB box, Direction.Axis axis) {
        return switch (axis) {
            case X -> box.maxX;
            case Y -> box.maxY;
            case Z -> box.maxZ;
        };
    }
}
