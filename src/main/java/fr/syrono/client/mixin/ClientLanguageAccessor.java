package fr.syrono.client.mixin;

import java.util.Map;

import net.minecraft.client.resources.language.ClientLanguage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the translation map of a freshly loaded language, so the mod's own language can be
 * layered over it.
 */
@Mixin(ClientLanguage.class)
public interface ClientLanguageAccessor {
    /**
     * Returns the merged translations of the language just loaded. It cannot be written to, so
     * callers copy it before changing anything.
     */
    @Accessor("storage")
    Map<String, String> syrono$storage();

    /** The game's map is an immutable copy, so the layered map replaces it. */
    @Mutable
    @Accessor("storage")
    void syrono$setStorage(Map<String, String> storage);
}
