/*
 * Carries a request to use one power, named by its Identifier, which CODEC writes and reads as the
 * only field.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Request to use the given power. */
public record UsePowerPayload(Identifier power) implements CustomPacketPayload {
    public static final Type<UsePowerPayload> TYPE = new Type<>(SyroNo.id("use_power"));
    public static final StreamCodec<RegistryFriendlyByteBuf, UsePowerPayload> CODEC =
            StreamCodec.composite(Identifier.STREAM_CODEC, UsePowerPayload::power, UsePowerPayload::new);

    /**
     * Returning the shared TYPE lets the networking layer pair this payload with CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
