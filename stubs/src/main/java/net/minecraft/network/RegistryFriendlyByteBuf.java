// Stand-in for Minecraft's RegistryFriendlyByteBuf, over a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class RegistryFriendlyByteBuf {
    private final ByteBuf buf;

    public RegistryFriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public void writeInt(int value) { buf.writeInt(value); }
    public int readInt() { return buf.readInt(); }
    public void writeLong(long value) { buf.writeLong(value); }
    public long readLong() { return buf.readLong(); }

    public void writeResourceLocation(ResourceLocation id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        buf.writeBytes(bytes);
    }

    public ResourceLocation readResourceLocation() {
        String[] id = buf.readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString().split(":", 2);
        return ResourceLocation.fromNamespaceAndPath(id[0], id[1]);
    }

    // Seven bits a byte, lowest first; the top bit says another byte follows.
    public void writeVarInt(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) buf.writeByte(value & 0x7F | 0x80);
        buf.writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        // No length limit here; Minecraft throws once a VarInt passes five bytes.
        for (int shift = 0; ; shift += 7) {
            byte next = buf.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
    }

    /**
     * Three ints here; Minecraft packs a BlockPos into one long.
     */
    public void writeBlockPos(BlockPos pos) {
        writeInt(pos.getX());
        writeInt(pos.getY());
        writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() { return new BlockPos(readInt(), readInt(), readInt()); }
}
