// Stand-in host: Mojang's PoseStack (a stack of transform matrices), only the members Shel BattleCore calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    /** pushPose: a copy of the current transform goes on top */
    public void m_85836_() {
        poses.addLast(new Pose(new Matrix4f(poses.getLast().pose)));
    }

    /** popPose */
    public void m_85849_() {
        if (poses.size() <= 1) {
            throw new IllegalStateException("PoseStack popped more often than pushed");
        }
        poses.removeLast();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        poses.getLast().pose.scale(x, y, z);
    }

    /** mulPose: rotate by the quaternion */
    public void m_252781_(Quaternionf rotation) {
        poses.getLast().pose.rotate(rotation);
    }

    /** last: the current transform */
    public Pose m_85850_() {
        return poses.getLast();
    }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose: the position matrix */
        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
