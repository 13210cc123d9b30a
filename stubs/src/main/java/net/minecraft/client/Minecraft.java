// Stand-in for Minecraft's client.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    private RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() { return INSTANCE; }
    public RenderBuffers renderBuffers() { return renderBuffers; }

    // A frame posts each render stage in turn.
    public void renderFrame(Camera camera, float partialTick) {
        // New buffers each frame, so drawn and flushed cover one frame; Minecraft keeps one
        // RenderBuffers.
        renderBuffers = new RenderBuffers();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera, new DeltaTracker(partialTick)));
        }
    }
}
