package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for Blaze3D's PoseStack: a stack of affine transforms; push copies the top, pop drops it. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0}));
    }

    public void pushPose() {
        poses.addLast(new Pose(last().matrix.clone()));
    }

    public void popPose() {
        poses.removeLast();
    }

    public Pose last() {
        return poses.getLast();
    }

    public void translate(double x, double y, double z) {
        float[] m = last().matrix;
        for (int row = 0; row < 3; row++) {
            m[row * 4 + 3] += m[row * 4] * (float) x + m[row * 4 + 1] * (float) y + m[row * 4 + 2] * (float) z;
        }
    }

    /** One entry: a 3x4 row-major affine matrix. Only translations are applied, so normals pass unchanged. */
    public static final class Pose {
        private final float[] matrix;

        private Pose(float[] matrix) {
            this.matrix = matrix;
        }

        /** Stand-in: the point (x, y, z) moved by this pose. */
        public float[] transform(float x, float y, float z) {
            float[] out = new float[3];
            for (int row = 0; row < 3; row++) {
                out[row] = matrix[row * 4] * x + matrix[row * 4 + 1] * y + matrix[row * 4 + 2] * z + matrix[row * 4 + 3];
            }
            return out;
        }
    }
}
