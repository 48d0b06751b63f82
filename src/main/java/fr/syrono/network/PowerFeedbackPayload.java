/*
 * Reports to the client how a power attempt ended, as one of four integer result codes, along with
 * a tick count.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server -> client: outcome of a power attempt. */
public record PowerFeedbackPayload(Identifier power, int result, int remainingTicks)
        implements CustomPacketPayload {
    /**
     * Result codes are sent as plain ints, so the client must use these same constants; a code
     * outside zero to three has no meaning defined here.
     */
    public static final int SUCCESS = 0;
    public static final int COOLDOWN = 1;
    public static final int NOT_OWNED = 2;
    public static final int FAILED = 3;

    public static final Type<PowerFeedbackPayload> TYPE =
            new Type<>(SyroNo.id("power_feedback"));
    /**
     * Both ints are VarInts, so a code from zero to three takes one byte, and a tick count takes
     * one byte up to 127 and two bytes up to 16383. For example, 100 ticks, or five seconds at 20
     * ticks per second, fits in a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PowerFeedbackPayload> CODEC =
            StreamCodec.composite(
                    Identifier.STREAM_CODEC, PowerFeedbackPayload::power,
                    ByteBufCodecs.VAR_INT, PowerFeedbackPayload::result,
                    ByteBufCodecs.VAR_INT, PowerFeedbackPayload::remainingTicks,
                    PowerFeedbackPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
