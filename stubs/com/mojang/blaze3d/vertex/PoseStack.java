// Plain stand-in for Minecraft's PoseStack: a 2D translate and scale, no matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    // each pose: {translateX, translateY, scaleX, scaleY}
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new double[]{0, 0, 1, 1});
    }

    public void pushPose() { poses.push(poses.peek().clone()); }
    public void popPose() { poses.pop(); }

    public void translate(double x, double y, double z) {
        double[] pose = poses.peek();
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    public void scale(float x, float y, float z) {
        double[] pose = poses.peek();
        pose[2] *= x;
        pose[3] *= y;
    }

    public double[] last() { return poses.peek(); }
}
