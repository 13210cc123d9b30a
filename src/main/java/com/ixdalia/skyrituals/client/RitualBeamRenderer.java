/*
 * Client-side drawing of ritual beams from the last snapshot the server sent. At the
 * after-block-entities stage it draws a beacon-style beam for each unexpired beam whose chunk is
 * loaded, but only while the client is in the snapshot's dimension. Logging out drops the
 * snapshot, so beams from one session are not drawn in the next.
 */
package com.ixdalia.skyrituals.client;

import com.ixdalia.skyrituals.SkyRituals;
import com.ixdalia.skyrituals.ritual.RitualBeams;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Public beams above ritual centers. This is effectively Beacon rendering without
 * any reference to the block.
 */
@EventBusSubscriber(modid = SkyRituals.MODID, value = Dist.CLIENT)
public final class RitualBeamRenderer {
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        RitualBeams.clientSnapshot = null;
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // The event fires once per stage each frame; drawing only at this stage keeps beams from
        // being drawn several times.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        RitualBeams.Snapshot snapshot = RitualBeams.clientSnapshot;
        // The snapshot only changes when a packet arrives, so after a dimension change the old
        // beams would otherwise appear in the wrong world until the next sync.
        if (mc.level == null || snapshot == null ||
                !mc.level.dimension().location().equals(snapshot.dimension())) return;

        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        long time = mc.level.getGameTime();

        for (RitualBeams.Beam beam : snapshot.beams()) {
            // Expiry is checked against client game time, so a beam disappears on schedule even if
            // no new snapshot arrives.
            if (beam.expires() <= time) continue;
            BlockPos pos = beam.center();
            if (!mc.level.hasChunkAt(pos)) continue;
            pose.pushPose();
            // Coordinates are made camera-relative and the beam starts 0.85 above the center's y;
            // for center (10,64,-3) and camera (0,70,0) the translation is (9.5, -5.15, -3.5).
            pose.translate(pos.getX() - 0.5 - camera.x, pos.getY() + 0.85 - camera.y, pos.getZ() - 0.5 - camera.z);
            // Vertical offset 0 and height 1024 blocks, with the beam's ARGB color, a 0.2 core
            // radius and a 0.3 glow radius.
            BeaconRenderer.renderBeaconBeam(pose, buffers, BeaconRenderer.BEAM_LOCATION,
                    event.getPartialTick().getGameTimeDeltaPartialTick(false), 1.0f, time, 0, 1024,
                    beam.color(), 0.2f, 0.3f);
            pose.popPose();
        }

        // The beam routine writes to both the solid and the translucent beacon-beam buffers; both
        // are flushed here so the beams are drawn during this stage.
        buffers.endBatch(RenderType.beaconBeam(BeaconRenderer.BEAM_LOCATION, false));
        buffers.endBatch(RenderType.beaconBeam(BeaconRenderer.BEAM_LOCATION, true));
    }
}
