// Stand-in for NeoForge's RegisterPayloadHandlersEvent and its registrar.
package net.neoforged.neoforge.network.event;

import io.netty.buffer.Unpooled;

import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.PacketDistributor;

public class RegisterPayloadHandlersEvent extends Event {
    /**
     * Ignores the version and returns the event itself, unlike NeoForge's separate registrar.
     */
    public RegisterPayloadHandlersEvent registrar(String version) { return this; }

    // Single player: the payload crosses as bytes and is handled at once.
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> void playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, Player> handler) {
        PacketDistributor.CHANNELS.put(type, (payload, player) -> {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            handler.accept(codec.decode(buf), player);
        });
    }
}
