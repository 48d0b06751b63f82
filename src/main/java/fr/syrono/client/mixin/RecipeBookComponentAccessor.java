/*
 * Mixin invoker that calls the recipe book component's non-public `getXOrigin` method.
 */
package fr.syrono.client.mixin;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(RecipeBookComponent.class)
public interface RecipeBookComponentAccessor {
    @Invoker("getXOrigin")
    int syrono$xOrigin();
}
