/*
 * Sends the client a map from identifiers to rarity hint strings.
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
 * Server -> client: rarity hints, keyed by id.
 */
public record RarityHintsPayload(Map<Identifier, String> hints)
        implements CustomPacketPayload {
    public static final Type<RarityHintsPayload> TYPE =
            new Type<>(SyroNo.id("rarity_hints"));
    /**
     * Encoded as an entry count followed by identifier and string pairs, and decoded into a new
     * HashMap. If an identifier repeats in the stream, the later string overwrites the earlier one
     * in that map.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RarityHintsPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.map(HashMap::new,
                            Identifier.STREAM_CODEC, ByteBufCodecs.STRING_UTF8),
                    RarityHintsPayload::hints,
                    RarityHintsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
