package fr.syrono;

import fr.syrono.event.PowerEvents;
import fr.syrono.network.ModNetworking;
import fr.syrono.player.PowerAttachments;
import fr.syrono.power.Powers;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Common entry point: registries and networking shared by client and server. */
public class SyroNo implements ModInitializer {
    public static final String MOD_ID = "syrono";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Powers are registered first so that attachments, payloads and event handlers set up
        // after them can look powers up by id.
        Powers.init();
        PowerAttachments.init();
        ModNetworking.init();
        PowerEvents.init();
        LOGGER.info("Food Powers: initialized");
    }

    /**
     * Builds an identifier in this mod's namespace, e.g. id("guide") gives syrono:guide.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
