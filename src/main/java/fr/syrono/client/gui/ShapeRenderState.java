/*
 * Untextured GUI shape with per-vertex colors drawn through the standard GUI pipeline. Every
 * vertex is placed through the given 2D pose, and the scissor area and bounds are passed along
 * with the shape.
 */
package fr.syrono.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;

import org.joml.Matrix3x2fc;
import org.jspecify.annotations.Nullable;

/**
 * Forme aux sommets colorés pour le rendu GUI : une paire (x, y) de positions par couleur,
 * dessinée avec le pipeline GUI sans texture.
 */
public record ShapeRenderState(
        Matrix3x2fc pose,
        float[] positions,
        int[] colors,
        @Nullable ScreenRectangle scissorArea,
        @Nullable ScreenRectangle bounds) implements GuiElementRenderState {

    @Override
    public void buildVertices(VertexConsumer vertexConsumer) {
        // The colors length sets the vertex count, and vertex i reads its x and y at positions[2i]
        // and positions[2i+1]. For example, 4 colors use positions[0..7], so positions must hold
        // at least twice as many floats as there are colors.
        for (int i = 0; i < this.colors.length; i++) {
            vertexConsumer.addVertexWith2DPose(
                            this.pose, this.positions[i * 2], this.positions[i * 2 + 1])
                    .setColor(this.colors[i]);
        }
    }

    @Override
    public RenderPipeline pipeline() {
        return RenderPipelines.GUI;
    }

    @Override
    public TextureSetup textureSetup() {
        // No texture is bound, because each vertex carries only a position and a color.
        return TextureSetup.noTexture();
    }
}
