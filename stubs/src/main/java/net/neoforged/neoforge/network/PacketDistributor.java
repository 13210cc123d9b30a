// Stand-in for NeoForge's PacketDistributor: each payload goes through its type's channel.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static final Map<CustomPacketPayload.Type<?>, BiConsumer<CustomPacketPayload, ServerPlayer>> CHANNELS =
            new HashMap<>();
    public static final List<CustomPacketPayload> SENT = new ArrayList<>();

    /**
     * Delivers at once in the same thread; NeoForge sends over the connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        SENT.add(payload);
        CHANNELS.get(payload.type()).accept(payload, player);
    }

    private PacketDistributor() {
    }
}
