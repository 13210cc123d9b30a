// Stand-in for Minecraft's BeaconRenderer, recording each beam.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class BeaconRenderer {
    public static final ResourceLocation BEAM_LOCATION =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/beacon_beam.png");

    // A beam's axis relative to the camera, its colour and height.
    public record Beam(Vec3 at, int color, int height) {
    }

    public static void renderBeaconBeam(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture,
                                        float partialTick, float textureScale, long gameTime, int yOffset,
                                        int height, int color, float beamRadius, float glowRadius) {
        // The beacon centres its beam on the block, half a block into x and z.
        Vec3 at = pose.translation();
        ((MultiBufferSource.BufferSource) buffers).drawn.add(
                new Beam(new Vec3(at.x + 0.5, at.y + yOffset, at.z + 0.5), color, height));
    }
}
