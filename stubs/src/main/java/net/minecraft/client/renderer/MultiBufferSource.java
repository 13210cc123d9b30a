// Stand-in for Minecraft's MultiBufferSource, recording beams drawn and batches flushed.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.blockentity.BeaconRenderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public final List<BeaconRenderer.Beam> drawn = new ArrayList<>();
        public final List<RenderType> flushed = new ArrayList<>();

        /**
         * Only records the type, where Minecraft's endBatch draws that type's buffered vertices.
         */
        public void endBatch(RenderType type) { flushed.add(type); }
    }
}
