/*
 * Tells the client which power was just activated so it can play that power's flash.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> client: a power was just used — show its activation flash.
 */
public record PowerFlashPayload(Identifier power) implements CustomPacketPayload {
    public static final Type<PowerFlashPayload> TYPE =
            new Type<>(SyroNo.id("power_flash"));
    /**
     * The only field is the power's identifier, written in its namespace and path form and read
     * back into a new record.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PowerFlashPayload> CODEC =
            StreamCodec.composite(
                    Identifier.STREAM_CODEC, PowerFlashPayload::power,
                    PowerFlashPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
