/*
 * Mixin accessor that reads the private position and size fields of a container screen; callers
 * cast the screen to this interface.
 */
package fr.syrono.client.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("leftPos")
    int syrono$leftPos();

    @Accessor("topPos")
    int syrono$topPos();

    @Accessor("imageWidth")
    int syrono$imageWidth();

    @Accessor("imageHeight")
    int syrono$imageHeight();
}
