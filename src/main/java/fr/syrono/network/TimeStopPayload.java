/*
 * Describes a Time Stop as a custom payload. CODEC writes the entity id list, the duration, the
 * center and the radius in that order, then rebuilds the record from them.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

/** A Time Stop: the affected entity ids, its duration in ticks, and the area it covers. */
public record TimeStopPayload(List<Integer> entities, int durationTicks, Vec3 center, float radius)
        implements CustomPacketPayload {
    public static final Type<TimeStopPayload> TYPE = new Type<>(SyroNo.id("time_stop"));
    /**
     * Entity ids, the list length and the duration are var-ints, so small non-negative values take
     * fewer bytes. The radius is a raw 32-bit float, and the center uses Vec3's own codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TimeStopPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), TimeStopPayload::entities,
            ByteBufCodecs.VAR_INT, TimeStopPayload::durationTicks,
            Vec3.STREAM_CODEC, TimeStopPayload::center,
            ByteBufCodecs.FLOAT, TimeStopPayload::radius,
            TimeStopPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
