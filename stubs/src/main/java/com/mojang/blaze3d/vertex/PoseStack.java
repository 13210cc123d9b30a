// Stand-in for Minecraft's PoseStack, keeping the translation alone.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.phys.Vec3;

public class PoseStack {
    private final Deque<Vec3> saved = new ArrayDeque<>();
    private Vec3 translation = new Vec3(0, 0, 0);

    public void pushPose() { saved.push(translation); }
    public void popPose() { translation = saved.pop(); }
    /**
     * Minecraft's PoseStack has no such getter; there the offset lives in the matrix from
     * last().pose().
     */
    public Vec3 translation() { return translation; }

    public void translate(double x, double y, double z) {
        translation = new Vec3(translation.x + x, translation.y + y, translation.z + z);
    }
}
