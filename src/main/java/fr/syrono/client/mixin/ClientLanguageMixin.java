package fr.syrono.client.mixin;

import fr.syrono.client.settings.ModLanguage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Layers the mod's chosen language over the game's each time the game builds its language, so
 * the mod's texts follow the mod's own language switch rather than the game's option.
 */
@Mixin(ClientLanguage.class)
public abstract class ClientLanguageMixin {

    /**
     * Runs at RETURN, when the game's files for every selected locale are already merged, so the
     * mod's keys win over them.
     */
    @Inject(method = "loadFrom", at = @At("RETURN"))
    private static void syrono$modLanguage(ResourceManager resources, List<String> filenames, boolean defaultRightToLeft,
            CallbackInfoReturnable<ClientLanguage> cir) {
        // The handler is static because loadFrom is static, so the built language is reached only
        // through the return value.
        ClientLanguageAccessor language = (ClientLanguageAccessor) cir.getReturnValue();
        // applyTo writes into this writable copy. The copy then replaces the game's map whole, so
        // the game's keys the mod leaves alone stay available.
        Map<String, String> storage = new HashMap<>(language.syrono$storage());
        ModLanguage.applyTo(resources, storage);
        language.syrono$setStorage(storage);
    }
}
