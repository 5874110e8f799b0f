package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for Blaze3D's PoseStack: a stack of poses (translations only, all the callers apply); push copies the top, pop drops it. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(0, 0, 0));
    }

    public void pushPose() {
        poses.addLast(new Pose(last().x, last().y, last().z));
    }

    public void popPose() {
        poses.removeLast();
    }

    public Pose last() {
        return poses.getLast();
    }

    public void translate(double x, double y, double z) {
        Pose pose = last();
        pose.x += (float) x;
        pose.y += (float) y;
        pose.z += (float) z;
    }

    /** One entry: a translation, so normals pass unchanged. */
    public static final class Pose {
        private float x;
        private float y;
        private float z;

        private Pose(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /** Stand-in: the point (x, y, z) moved by this pose. */
        public float[] transform(float x, float y, float z) {
            return new float[] {x + this.x, y + this.y, z + this.z};
        }
    }
}
