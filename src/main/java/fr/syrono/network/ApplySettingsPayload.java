/*
 * Carries the settings a client picked back to the server, together with a seed and a reroll flag.
 * The server receiver passes the whole payload to SettingsManager.apply along with the sending
 * player.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;
import fr.syrono.settings.WorldSettings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client -> server: the chosen settings. */
public record ApplySettingsPayload(WorldSettings settings, long seed, boolean allowReroll)
        implements CustomPacketPayload {
    public static final Type<ApplySettingsPayload> TYPE =
            new Type<>(SyroNo.id("apply_settings"));
    /**
     * Fields are written in order settings, seed, allowReroll, and the decoder must read them in
     * that same order to match the constructor. VAR_LONG uses fewer bytes for small non-negative
     * seeds, but any negative seed takes the full ten bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ApplySettingsPayload> CODEC =
            StreamCodec.composite(
                    WorldSettings.STREAM_CODEC, ApplySettingsPayload::settings,
                    ByteBufCodecs.VAR_LONG, ApplySettingsPayload::seed,
                    ByteBufCodecs.BOOL, ApplySettingsPayload::allowReroll,
                    ApplySettingsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
