// Stand-in for Minecraft's RenderBuffers.
package net.minecraft.client.renderer;

public record RenderBuffers(MultiBufferSource.BufferSource bufferSource) {
    public RenderBuffers() { this(new MultiBufferSource.BufferSource()); }
}
