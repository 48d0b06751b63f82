/*
 * Asks the client to open the settings panel, telling it whether this is the first setup, whether
 * the player may edit, whether the world has discoveries, and which seed to show.
 */
package fr.syrono.network;

import fr.syrono.SyroNo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server -> client: open the settings panel. */
public record OpenSettingsPayload(boolean firstSetup, boolean canEdit, boolean hasDiscoveries, long seed)
        implements CustomPacketPayload {
    public static final Type<OpenSettingsPayload> TYPE =
            new Type<>(SyroNo.id("open_settings"));
    /**
     * The three flags take one byte each, followed by the seed as a VAR_LONG. Their order matters
     * because the decoder reads them back positionally into the constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenSettingsPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, OpenSettingsPayload::firstSetup,
                    ByteBufCodecs.BOOL, OpenSettingsPayload::canEdit,
                    ByteBufCodecs.BOOL, OpenSettingsPayload::hasDiscoveries,
                    ByteBufCodecs.VAR_LONG, OpenSettingsPayload::seed,
                    OpenSettingsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
