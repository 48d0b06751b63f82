// Stand-in for Minecraft's GuiElementRenderState: a submitted GUI shape (its vertices form quads).
package net.minecraft.client.renderer.state.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import org.jspecify.annotations.Nullable;

public interface GuiElementRenderState {
    void buildVertices(VertexConsumer vertexConsumer);

    RenderPipeline pipeline();

    TextureSetup textureSetup();

    @Nullable ScreenRectangle scissorArea();
}
