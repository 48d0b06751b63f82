// Stand-in for Minecraft's RenderPipelines: the GUI pipelines (coloured quads, textured quads).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline GUI = new RenderPipeline("gui");
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");

}
