/*
 * Server-to-client sync of ritual beams. sync reads the level's zones and sends each player in
 * that level its own Snapshot of at most 512 zones within 256 blocks horizontally, each turned
 * into a colored beam with an expiry. The handler registered by register stores the latest
 * snapshot in clientSnapshot, which the renderer reads. Each packet replaces the whole previous
 * set, so an empty list clears a player's beams.
 */
package com.ixdalia.skyrituals.ritual;

import com.ixdalia.skyrituals.SkyRituals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Synchronises the public beams of active rings present in each player's dimension. */
public final class RitualBeams {
    /**
     * Opaque ARGB colors: violet marks zones with growth of at least 8, the same threshold that
     * picks the ABUNDANCE effect, and cyan marks the rest.
     */
    public static final int CYAN = 0xFF35DFFF;
    public static final int VIOLET = 0xFFAC40FF;

    /**
     * Registered under payload version "1"; the client handler just replaces the stored snapshot.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToClient(Snapshot.TYPE, Snapshot.CODEC,
                (packet, context) -> clientSnapshot = packet);
    }

    /**
     * Sends to every player in the level even when nothing changed.
     */
    public static void sync(ServerLevel level) {
        List<ActiveRituals.Zone> zones = ActiveRituals.get(level).zones();
        for (ServerPlayer player : level.players()) {
            // Avoids sending very distant beams.
            List<Beam> beams = zones.stream()
                    .filter(zone -> {
                        // Horizontal distance only: a zone at x=300 with the player at x=0 gives
                        // 90000 > 65536 and is left out.
                        double dx = zone.center().getX() - player.getX();
                        double dz = zone.center().getZ() - player.getZ();
                        return dx * dx + dz * dz <= 256.0 * 256.0;
                    })
                    .limit(512)
                    .map(zone -> new Beam(zone.center(), zone.growth() >= 8 ? VIOLET : CYAN,
                            zone.expiresAt()))
                    .toList();
            PacketDistributor.sendToPlayer(player, new Snapshot(level.dimension().location(), beams));
        }
    }

    public record Beam(BlockPos center, int color, long expires) {
    }

    public record Snapshot(ResourceLocation dimension, List<Beam> beams) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Snapshot> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath(SkyRituals.MODID, "beams"));
        /**
         * Wire layout: dimension, var-int count, then position, color and expiry per beam; the
         * decoder below must read in the same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Snapshot> CODEC = StreamCodec.of((buf, value) -> {
            buf.writeResourceLocation(value.dimension());
            buf.writeVarInt(value.beams().size());
            for (Beam beam : value.beams()) {
                buf.writeBlockPos(beam.center());
                buf.writeInt(beam.color());
                buf.writeLong(beam.expires());
            }
        }, buf -> {
            ResourceLocation dimension = buf.readResourceLocation();
            int count = buf.readVarInt();
            // The bound matches the server's limit(512) and is checked before the list is
            // allocated.
            if (count < 0 || count > 512) {
                throw new IllegalArgumentException("Invalid beam count");
            }
            var beams = new ArrayList<Beam>(count);
            for (int i = 0; i < count; i++) {
                beams.add(new Beam(buf.readBlockPos(), buf.readInt(), buf.readLong()));
            }
            return new Snapshot(dimension, beams);
        });

        /**
         * The copy makes the record's list immutable; List.copyOf also rejects null elements.
         */
        public Snapshot {
            beams = List.copyOf(beams);
        }

        @Override
        public CustomPacketPayload.Type<Snapshot> type() {
            return TYPE;
        }
    }

    /** Last snapshot received by the client; cleared on logout. */
    public static Snapshot clientSnapshot;

    private RitualBeams() {
    }
}
