/*
 * Tells the client to open the guide; the payload holds no data.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server -> client: open the guide. */
public record OpenGuidePayload() implements CustomPacketPayload {
    public static final OpenGuidePayload INSTANCE = new OpenGuidePayload();

    public static final Type<OpenGuidePayload> TYPE =
            new Type<>(SyroNo.id("open_guide"));
    /**
     * The unit codec writes no bytes at all and decodes every message to the shared INSTANCE, so
     * the payload's type alone carries the meaning.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenGuidePayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
