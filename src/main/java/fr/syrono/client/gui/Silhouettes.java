package fr.syrono.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Silhouette sombre d'un objet : sa texture teintée presque en noir, pour montrer la forme d'un
 * aliment inconnu sans dévoiler lequel (ni nom, ni couleurs, ni nombre).
 */
public final class Silhouettes {

    /** Teinte multipliée aux pixels de la texture : il ne reste qu'une ombre bleutée. */
    private static final int TINT = 0xFF14161D;
    /**
     * Both the drawn size and the texture size, so the whole image is drawn once at 16×16 without
     * scaling.
     */
    private static final int SIZE = 16;

    private Silhouettes() {}

    /** Dessine la silhouette de l'objet sur 16×16 px à (x, y), comme {@code graphics.item}. */
    public static void draw(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y) {
        // An empty stack draws nothing.
        if (stack.isEmpty()) {
            return;
        }
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture(stack), x, y, 0F, 0F, SIZE, SIZE, SIZE, SIZE, TINT);
    }

    /** L'image plate de l'objet, {@code <ns>:textures/item/<path>.png}. */
    private static Identifier texture(ItemStack stack) {
        // For minecraft:apple this gives minecraft:textures/item/apple.png. The item model is
        // bypassed, so only that flat image is drawn.
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png");
    }
}
