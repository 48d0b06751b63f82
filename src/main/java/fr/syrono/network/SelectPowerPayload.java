package fr.syrono.network;

import fr.syrono.SyroNo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The power the player wants to make active. */
public record SelectPowerPayload(Identifier power) implements CustomPacketPayload {
    /**
     * The id is namespaced by SyroNo.id; the sender and the receiver must register this same
     * type for the payload to be matched.
     */
    public static final Type<SelectPowerPayload> TYPE = new Type<>(SyroNo.id("select_power"));
    /**
     * Only the identifier is written, so the receiver must check that the power exists and is
     * granted.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectPowerPayload> CODEC =
            StreamCodec.composite(Identifier.STREAM_CODEC, SelectPowerPayload::power, SelectPowerPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
