/*
 * Asks the client to show a power card preview for a rarity given as a free-form string.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server -> client: preview a power card at the given rarity.
 */
public record PreviewCardPayload(String rarity) implements CustomPacketPayload {
    public static final Type<PreviewCardPayload> TYPE =
            new Type<>(SyroNo.id("preview_card"));
    /**
     * The rarity travels as a UTF-8 string, not as an enum or code, so the client has to recognise
     * the name itself. No validation of the name happens here.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PreviewCardPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, PreviewCardPayload::rarity,
                    PreviewCardPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
