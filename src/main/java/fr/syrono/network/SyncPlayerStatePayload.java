/*
 * Carries a player's power state as one custom packet payload. CODEC writes the six components in
 * their declared order and reads them back the same way to rebuild the record. The three id-to-int
 * maps (cooldowns, stacks, counters) share one map codec.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * A player's power state: granted powers, eaten foods, cooldowns, the last active power, stacks and
 * counters.
 */
public record SyncPlayerStatePayload(List<Identifier> powers, List<Identifier> eaten,
                                     Map<Identifier, Integer> cooldowns, Optional<Identifier> lastActive,
                                     Map<Identifier, Integer> stacks, Map<Identifier, Integer> counters)
        implements CustomPacketPayload {
    public static final Type<SyncPlayerStatePayload> TYPE = new Type<>(SyroNo.id("sync_player_state"));
    /**
     * Writes a var-int entry count, then each entry as an identifier followed by a var-int value.
     * Decoding fills a new HashMap, so the sender's entry order is not kept.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Map<Identifier, Integer>> ID_TO_INT =
            ByteBufCodecs.map(HashMap::new, Identifier.STREAM_CODEC, ByteBufCodecs.VAR_INT);
    /**
     * The order of pairs here is the wire order, so reordering or adding a component changes the
     * format on both ends. An empty lastActive is written as a single false flag with no
     * identifier after it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerStatePayload> CODEC =
            StreamCodec.composite(
                    Identifier.STREAM_CODEC.apply(ByteBufCodecs.list()), SyncPlayerStatePayload::powers,
                    Identifier.STREAM_CODEC.apply(ByteBufCodecs.list()), SyncPlayerStatePayload::eaten,
                    ID_TO_INT, SyncPlayerStatePayload::cooldowns,
                    ByteBufCodecs.optional(Identifier.STREAM_CODEC), SyncPlayerStatePayload::lastActive,
                    ID_TO_INT, SyncPlayerStatePayload::stacks,
                    ID_TO_INT, SyncPlayerStatePayload::counters,
                    SyncPlayerStatePayload::new);

    /**
     * Returning the shared TYPE lets the networking layer pick this payload's codec.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
