package fr.syrono.player;

import com.mojang.serialization.Codec;

import fr.syrono.SyroNo;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

/** Fabric data attachments used by SyroNo. */
public final class PowerAttachments {
    /** The player's full SyroNo state (persistent, copied on death). */
    public static final AttachmentType<PlayerPowerData> PLAYER_DATA = AttachmentRegistry.create(
            SyroNo.id("player_data"),
            builder -> builder.persistent(PlayerPowerData.CODEC).copyOnDeath().initializer(PlayerPowerData::new));

    /** Persistent integer stored under the "dragon_powers" id. */
    public static final AttachmentType<Integer> DRAGON_POWERS = AttachmentRegistry.create(
            SyroNo.id("dragon_powers"),
            builder -> builder.persistent(Codec.INT));

    private PowerAttachments() {
    }

    /**
     * Calling this early makes sure the static fields run before any player data is read.
     */
    public static void init() {
        // Forces the class to load so the attachment types register at startup.
    }
}
