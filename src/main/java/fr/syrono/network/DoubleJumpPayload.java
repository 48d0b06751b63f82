package fr.syrono.network;

import fr.syrono.SyroNo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client -> server: the client just made an air jump with the double jump power.
 *
 * <p>The jump itself already happened on the client; the server checks the power and handles
 * its side (fall distance, particles).
 */
public record DoubleJumpPayload() implements CustomPacketPayload {
    /**
     * A single shared instance, since the record has no fields.
     */
    public static final DoubleJumpPayload INSTANCE = new DoubleJumpPayload();

    /**
     * Client and server match the payload by this id, so both sides must use the same one.
     */
    public static final Type<DoubleJumpPayload> TYPE =
            new Type<>(SyroNo.id("double_jump"));

    /**
     * A unit codec writes no bytes; receiving the payload is the whole message.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DoubleJumpPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Always the shared TYPE; the codec is chosen from it when the payload is sent and
        // received.
        return TYPE;
    }
}
