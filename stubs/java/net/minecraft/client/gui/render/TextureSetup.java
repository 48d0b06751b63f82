// Stand-in for Minecraft's TextureSetup: which textures a GUI element samples (none here).
package net.minecraft.client.gui.render;

public final class TextureSetup {
    private static final TextureSetup NO_TEXTURE = new TextureSetup();

    public static TextureSetup noTexture() { return NO_TEXTURE; }
}
