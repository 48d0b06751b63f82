/*
 * Wraps a WorldSettings value as a custom payload. Its encoding is handed entirely to
 * WorldSettings.STREAM_CODEC, so changes there change this packet's wire format.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;
import fr.syrono.settings.WorldSettings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The world's settings. */
public record WorldSettingsPayload(WorldSettings settings) implements CustomPacketPayload {
    public static final Type<WorldSettingsPayload> TYPE = new Type<>(SyroNo.id("world_settings"));
    /**
     * With a single component, the payload adds no bytes of its own around the settings.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WorldSettingsPayload> CODEC =
            StreamCodec.composite(WorldSettings.STREAM_CODEC, WorldSettingsPayload::settings, WorldSettingsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
