// Stand-in for Minecraft's GuiGraphicsExtractor: paints GUI calls straight onto a BufferedImage and records the drawn texts and items.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.*;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Matrix3x2fc;
import org.joml.Vector2f;
import org.jspecify.annotations.Nullable;

/**
 * Each call paints onto the image at once here, while the game's GUI graphics record elements for
 * later rendering on the GPU; the text and item lists have no counterpart there.
 */
public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final int scale;
    private final BufferedImage image;
    private final Graphics2D g;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(64);
    public final ScissorStack scissorStack = new ScissorStack();
    public final GuiRenderState guiRenderState = new GuiRenderState(this::paintElement);
    /** Texts drawn (visible alpha, inside the scissor), in drawing order. */
    private final List<String> texts = new ArrayList<>();
    /** Item ids drawn, in drawing order. */
    private final List<String> items = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight, int scale) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.scale = scale;
        this.image = new BufferedImage(guiWidth * scale, guiHeight * scale, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setComposite(AlphaComposite.SrcOver);
    }

    public BufferedImage image() { return image; }

    public List<String> texts() { return texts; }

    public List<String> items() { return items; }

    public int guiWidth() { return guiWidth; }

    public int guiHeight() { return guiHeight; }

    public Matrix3x2fStack pose() { return pose; }

    /** Device transform (GUI scale), the current scissor as clip, then optionally the pose. */
    private void prepare(boolean withPose, @Nullable ScreenRectangle clip) {
        g.setTransform(AffineTransform.getScaleInstance(scale, scale));
        g.setClip(clip == null ? null : new java.awt.Rectangle(clip.x(), clip.y(), clip.width(), clip.height()));
        if (withPose) {
            g.transform(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        }
    }

    private static Color color(int argb) { return new Color(argb, true); }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        if ((argb >>> 24) == 0) return;
        prepare(true, scissorStack.peek());
        g.setColor(color(argb));
        g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int topArgb, int bottomArgb) {
        prepare(true, scissorStack.peek());
        int top = Math.min(y0, y1);
        int bottom = Math.max(y0, y1);
        g.setPaint(new GradientPaint(0, top, color(topArgb), 0, bottom, color(bottomArgb)));
        g.fillRect(Math.min(x0, x1), top, Math.abs(x1 - x0), bottom - top);
        g.setPaint(null);
    }

    public void outline(int x, int y, int width, int height, int argb) {
        fill(x, y, x + width, y + 1, argb);
        fill(x, y + height - 1, x + width, y + height, argb);
        fill(x, y + 1, x + 1, y + height - 1, argb);
        fill(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    /** An item as a 16x16 square coloured from its id, with the first letters of its name and the count. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = id == null ? "?" : id.getPath();
        items.add(id == null ? "?" : id.toString());
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        prepare(true, scissorStack.peek());
        g.setColor(color(0xFF000000 | rgb));
        g.fillRect(x + 1, y + 1, 14, 14);
        g.setColor(color(0xFF000000 | (rgb >> 1 & 0x7F7F7F)));
        g.setStroke(new BasicStroke(1f));
        g.drawRect(x + 1, y + 1, 13, 13);
        g.setFont(new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.BOLD, 6));
        g.setColor(Color.WHITE);
        g.drawString(path.length() > 2 ? path.substring(0, 2) : path, x + 2, y + 8);
        if (stack.getCount() > 1) g.drawString(String.valueOf(stack.getCount()), x + 8, y + 15);
    }

    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        List<Style> styles = new ArrayList<>();
        List<String> runs = new ArrayList<>();
        text.visit(Style.EMPTY, (style, piece) -> {
            styles.add(style);
            runs.add(piece);
        });
        drawRuns(styles, runs, x, y, argb, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
        List<Style> styles = new ArrayList<>();
        List<String> runs = new ArrayList<>();
        text.visit((style, piece) -> {
            styles.add(style);
            runs.add(piece);
        });
        drawRuns(styles, runs, x, y, argb, shadow);
    }

    /** Each glyph is placed at the Font's advance; a style colour replaces the RGB and keeps the alpha. */
    private void drawRuns(List<Style> styles, List<String> runs, int x, int y, int argb, boolean shadow) {
        if ((argb >>> 24) == 0) return;
        String plain = String.join("", runs);
        Vector2f origin = pose.transformPosition(new Vector2f(x, y));
        ScreenRectangle clip = scissorStack.peek();
        // Text is recorded only when it is not blank and its transformed start point lies inside
        // the scissor, so clipped or empty labels stay out of texts().
        if (!plain.isBlank() && (clip == null || clip.contains(origin.x, origin.y))) texts.add(plain);
        prepare(true, clip);
        for (int pass = shadow ? 0 : 1; pass < 2; pass++) {
            int cx = x + (pass == 0 ? 1 : 0);
            int cy = y + (pass == 0 ? 1 : 0);
            for (int r = 0; r < runs.size(); r++) {
                Style style = styles.get(r);
                int rgb = style.getColor() != null ? style.getColor() : argb & 0xFFFFFF;
                if (pass == 0) rgb = (rgb >> 2) & 0x3F3F3F;
                g.setColor(color((argb & 0xFF000000) | rgb));
                int awtStyle = (style.isBold() ? java.awt.Font.BOLD : 0) | (style.isItalic() ? java.awt.Font.ITALIC : 0);
                // Glyphs come from an AWT Dialog font here, not the game's own font textures, so
                // their shapes differ even though the advances follow Font.
                g.setFont(new java.awt.Font(java.awt.Font.DIALOG, awtStyle, 9));
                String run = runs.get(r);
                int startX = cx;
                for (int i = 0; i < run.length(); i++) {
                    char c = run.charAt(i);
                    g.drawString(String.valueOf(c), cx, cy + 8);
                    cx += Font.advance(c, style.isBold());
                }
                if (style.isStrikethrough()) g.fillRect(startX, cy + 3, cx - startX, 1);
            }
        }
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        Vector2f a = pose.transformPosition(new Vector2f(x0, y0));
        Vector2f b = pose.transformPosition(new Vector2f(x1, y1));
        int left = (int) Math.floor(Math.min(a.x, b.x));
        int top = (int) Math.floor(Math.min(a.y, b.y));
        int right = (int) Math.ceil(Math.max(a.x, b.x));
        int bottom = (int) Math.ceil(Math.max(a.y, b.y));
        scissorStack.push(new ScreenRectangle(left, top, right - left, bottom - top));
    }

    public void disableScissor() { scissorStack.pop(); }

    /** Paints the texture (from the classpath) multiplied by the tint, or a rectangle of the tint when the texture is absent. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight, int argb) {
        // A missing texture gives a plain rectangle of the tint here; the game shows its
        // missing-texture pattern instead.
        BufferedImage tex = null;
        try (InputStream in = GuiGraphicsExtractor.class.getClassLoader()
                .getResourceAsStream("assets/" + texture.getNamespace() + "/" + texture.getPath())) {
            if (in != null) tex = ImageIO.read(in);
        } catch (Exception ignored) {
            // drawn as a plain rectangle
        }
        if (tex == null) {
            fill(x, y, x + width, y + height, argb);
            return;
        }
        BufferedImage tinted = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                int sx = (int) ((u + px) * tex.getWidth() / textureWidth);
                int sy = (int) ((v + py) * tex.getHeight() / textureHeight);
                if (sx < 0 || sy < 0 || sx >= tex.getWidth() || sy >= tex.getHeight()) continue;
                int p = tex.getRGB(sx, sy);
                int a = (p >>> 24) * (argb >>> 24) / 255;
                int r = (p >> 16 & 0xFF) * (argb >> 16 & 0xFF) / 255;
                int gr = (p >> 8 & 0xFF) * (argb >> 8 & 0xFF) / 255;
                int b = (p & 0xFF) * (argb & 0xFF) / 255;
                tinted.setRGB(px, py, a << 24 | r << 16 | gr << 8 | b);
            }
        }
        prepare(true, scissorStack.peek());
        g.drawImage(tinted, x, y, null);
    }

    /** A submitted shape: its vertices, already through their pose, filled four at a time as quads of their mean colour. */
    private void paintElement(GuiElementRenderState state) {
        List<float[]> vertices = new ArrayList<>();
        state.buildVertices(new VertexConsumer() {
            @Override
            public VertexConsumer addVertexWith2DPose(Matrix3x2fc vertexPose, float x, float y) {
                Vector2f p = vertexPose.transformPosition(new Vector2f(x, y));
                vertices.add(new float[] {p.x, p.y, 0});
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                vertices.get(vertices.size() - 1)[2] = Float.intBitsToFloat(argb);
                return this;
            }
        });
        prepare(false, state.scissorArea());
        for (int q = 0; q + 3 < vertices.size(); q += 4) {
            Path2D.Float quad = new Path2D.Float();
            int a = 0;
            int r = 0;
            int gr = 0;
            int b = 0;
            for (int i = 0; i < 4; i++) {
                float[] v = vertices.get(q + i);
                if (i == 0) {
                    quad.moveTo(v[0], v[1]);
                } else {
                    quad.lineTo(v[0], v[1]);
                }
                int c = Float.floatToRawIntBits(v[2]);
                a += c >>> 24;
                r += c >> 16 & 0xFF;
                gr += c >> 8 & 0xFF;
                b += c & 0xFF;
            }
            quad.closePath();
            // Each quad gets one averaged colour here, where the game's renderer blends the vertex
            // colours across it.
            g.setColor(new Color(r / 4, gr / 4, b / 4, a / 4));
            g.fill(quad);
        }
    }

    /** Nested scissor rectangles in GUI pixels; each push is intersected with the one below. */
    public static final class ScissorStack {
        private final Deque<ScreenRectangle> stack = new ArrayDeque<>();

        public void push(ScreenRectangle rectangle) {
            ScreenRectangle top = stack.peek();
            stack.push(top == null ? rectangle : top.intersection(rectangle));
        }

        public void pop() {
            if (stack.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
            stack.pop();
        }

        public @Nullable ScreenRectangle peek() { return stack.peek(); }
    }
}
