/*
 * Reveals a power to the client, with the identifier of the food it belongs to when one is given.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> client: reveal a power, optionally together with the food it
 * belongs to.
 */
public record RevealPowerPayload(Identifier power, Optional<Identifier> food)
        implements CustomPacketPayload {
    public static final Type<RevealPowerPayload> TYPE =
            new Type<>(SyroNo.id("reveal_power"));
    /**
     * The optional codec writes a presence boolean first and the food identifier only when it is
     * present. An empty food therefore costs one byte and decodes back to Optional.empty().
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RevealPowerPayload> CODEC =
            StreamCodec.composite(
                    Identifier.STREAM_CODEC, RevealPowerPayload::power,
                    ByteBufCodecs.optional(Identifier.STREAM_CODEC), RevealPowerPayload::food,
                    RevealPowerPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
