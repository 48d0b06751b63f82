package fr.syrono.network;

import fr.syrono.SyroNo;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server -> client: configuration-phase handshake.
 *
 * <p>Players whose client cannot receive this payload do not have the mod and
 * are disconnected with a message explaining what to install.
 */
public record HandshakePayload() implements CustomPacketPayload {
    /**
     * A single shared instance, since the record has no fields.
     */
    public static final HandshakePayload INSTANCE = new HandshakePayload();

    public static final Type<HandshakePayload> TYPE =
            new Type<>(SyroNo.id("handshake"));

    /**
     * A unit codec writes no bytes; the payload only matters because the client can receive it.
     */
    public static final StreamCodec<FriendlyByteBuf, HandshakePayload> CODEC =
            StreamCodec.unit(HandshakePayload.INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
