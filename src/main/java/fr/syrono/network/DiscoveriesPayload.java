/*
 * Sends discovery mappings from identifier to identifier, either as a whole replacement or as an
 * addition to what the client already holds.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> client: world discoveries. {@code replaceAll} = full sync,
 * otherwise an incremental batch.
 */
public record DiscoveriesPayload(boolean replaceAll, Map<Identifier, Identifier> discoveries)
        implements CustomPacketPayload {
    public static final Type<DiscoveriesPayload> TYPE =
            new Type<>(SyroNo.id("discoveries"));
    /**
     * Encoded as the boolean flag, then the entry count and each key and value identifier in turn.
     * On decode the entries go into a fresh HashMap, so the sender's iteration order is not kept.
     * An empty map is a valid payload in either mode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DiscoveriesPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, DiscoveriesPayload::replaceAll,
                    ByteBufCodecs.map(
                            HashMap::new,
                            Identifier.STREAM_CODEC, Identifier.STREAM_CODEC),
                    DiscoveriesPayload::discoveries,
                    DiscoveriesPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
