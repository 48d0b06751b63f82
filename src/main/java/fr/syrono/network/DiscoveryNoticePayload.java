/*
 * Tells a client that a named player has just found the power tied to a food, carrying the name
 * and both identifiers.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> client: notice that a player just discovered the power of a food.
 */
public record DiscoveryNoticePayload(String playerName, Identifier food, Identifier power)
        implements CustomPacketPayload {
    public static final Type<DiscoveryNoticePayload> TYPE =
            new Type<>(SyroNo.id("discovery_notice"));

    /**
     * The player name goes as a length-prefixed UTF-8 string ahead of the two identifiers.
     * Decoding fails if the name exceeds the string codec's maximum length. Field order must stay
     * in line with the constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DiscoveryNoticePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, DiscoveryNoticePayload::playerName,
                    Identifier.STREAM_CODEC, DiscoveryNoticePayload::food,
                    Identifier.STREAM_CODEC, DiscoveryNoticePayload::power,
                    DiscoveryNoticePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
