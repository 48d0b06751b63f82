package fr.syrono.client.gui;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;

import org.joml.Matrix3x2f;
import org.jspecify.annotations.Nullable;

/**
 * Accumule des formes lisses (disques, anneaux, secteurs, rectangles arrondis) en quadrilatères
 * aux sommets colorés, puis les envoie en un seul {@link ShapeRenderState}.
 * <p>
 * Les angles sont en radians, dans le repère de l'écran (y vers le bas) : 0 pointe à droite et
 * les angles croissants tournent dans le sens horaire. Pour chaque forme radiale, la première
 * couleur est celle du bord intérieur (le centre pour un disque), la seconde celle du bord
 * extérieur.
 */
public final class ShapeBuilder {
    private static final double FULL_TURN = Math.PI * 2.0;
    /** Longueur d'arc visée par segment, en pixels GUI. */
    private static final double ARC_STEP = 3.0;
    /**
     * Caps the segment count at large radii. A full turn at radius 100 would need ceil(209.4) =
     * 210 segments and gets 128.
     */
    private static final int MAX_ARC_SEGMENTS = 128;

    /**
     * Holds two floats per vertex and always stays twice the length of colors; vertex() grows both
     * arrays together.
     */
    private float[] positions = new float[64];
    private int[] colors = new int[32];
    /**
     * Vertices written so far; always a multiple of four once a public shape call returns.
     */
    private int vertexCount;

    /** Disque plein, dégradé du centre vers le bord. */
    public void disc(float cx, float cy, float radius, int centerColor, int edgeColor) {
        sector(cx, cy, 0F, radius, 0.0, FULL_TURN, centerColor, edgeColor);
    }

    /** Anneau complet entre deux rayons. */
    public void ring(float cx, float cy, float innerRadius, float outerRadius, int innerColor, int outerColor) {
        sector(cx, cy, innerRadius, outerRadius, 0.0, FULL_TURN, innerColor, outerColor);
    }

    /** Portion d'anneau entre deux angles (startAngle &lt; endAngle). */
    public void sector(float cx, float cy, float innerRadius, float outerRadius,
            double startAngle, double endAngle, int innerColor, int outerColor) {
        // A sweep above a full turn is cut to one turn, so a disc is never drawn over itself.
        double sweep = Math.min(endAngle - startAngle, FULL_TURN);
        // An empty or inverted range, or a band with no thickness, adds nothing.
        if (sweep <= 0.0 || outerRadius <= innerRadius || outerRadius <= 0F) {
            return;
        }
        float inner = Math.max(0F, innerRadius);
        // One segment per ARC_STEP of outer arc length, and at least one. A full disc of radius 10
        // gets ceil(20.9) = 21 segments.
        int segments = (int) Math.max(1, Math.min(MAX_ARC_SEGMENTS, Math.ceil(sweep * outerRadius / ARC_STEP)));
        double previous = startAngle;
        for (int i = 1; i <= segments; i++) {
            // The last angle is the exact end, so no rounding gap is left at the seam of a full ring.
            double next = i == segments ? startAngle + sweep : startAngle + sweep * i / segments;
            float c0 = (float) Math.cos(previous);
            float s0 = (float) Math.sin(previous);
            float c1 = (float) Math.cos(next);
            float s1 = (float) Math.sin(next);
            // With a zero inner radius both inner corners meet at the centre: the quad is then a
            // triangle of the fan.
            quad(cx + c0 * inner, cy + s0 * inner, innerColor,
                    cx + c0 * outerRadius, cy + s0 * outerRadius, outerColor,
                    cx + c1 * outerRadius, cy + s1 * outerRadius, outerColor,
                    cx + c1 * inner, cy + s1 * inner, innerColor);
            previous = next;
        }
    }

    /** Rectangle arrondi plein, dégradé vertical du haut (topColor) vers le bas (bottomColor). */
    public void roundedRect(float x, float y, float width, float height, float radius, int topColor, int bottomColor) {
        if (width <= 0F || height <= 0F) {
            return;
        }
        float r = clampRadius(radius, width, height);
        // Width and height are positive here, so r is zero only for a zero or negative radius,
        // which draws square corners.
        if (r <= 0F) {
            quad(x, y, topColor, x, y + height, bottomColor,
                    x + width, y + height, bottomColor, x + width, y, topColor);
            return;
        }
        int steps = cornerSteps(r);
        // Top and bottom caps are cut into horizontal bands that follow the corner curves; each
        // band edge gets the gradient colour of its own height.
        for (int i = 0; i < steps; i++) {
            double a0 = Math.PI / 2.0 * i / steps;
            double a1 = Math.PI / 2.0 * (i + 1) / steps;
            // Distance from the straight edge and horizontal inset of the curve at each angle,
            // a0 = 0 being the top of the corner.
            float d0 = r - r * (float) Math.cos(a0);
            float d1 = r - r * (float) Math.cos(a1);
            float in0 = r - r * (float) Math.sin(a0);
            float in1 = r - r * (float) Math.sin(a1);
            band(x, width, y + d0, in0, y + d1, in1, y, height, topColor, bottomColor);
            // The same band mirrored about the middle, so the bottom cap is symmetric with the
            // top.
            band(x, width, y + height - d1, in1, y + height - d0, in0, y, height, topColor, bottomColor);
        }
        // The straight middle between the caps. When height is exactly 2r it is empty, and band()
        // skips it.
        band(x, width, y + r, 0F, y + height - r, 0F, y, height, topColor, bottomColor);
    }

    /** Cadre arrondi d'un pixel d'épaisseur, tracé à l'intérieur du rectangle donné. */
    public void roundedBorder(float x, float y, float width, float height, float radius, int color) {
        // One pixel or less leaves no room for an inner edge, so nothing is drawn.
        if (width <= 1F || height <= 1F) {
            return;
        }
        float r = clampRadius(radius, width, height);
        if (r <= 1F) {
            // Too small for a curve: a plain outline whose sides stop short of the top and bottom
            // rows, so no pixel is covered twice.
            rect(x, y, x + width, y + 1F, color);
            rect(x, y + height - 1F, x + width, y + height, color);
            rect(x, y + 1F, x + 1F, y + height - 1F, color);
            rect(x + width - 1F, y + 1F, x + width, y + height - 1F, color);
            return;
        }
        // The straight edges stop r short of each corner, where the quarter rings take over.
        rect(x + r, y, x + width - r, y + 1F, color);
        rect(x + r, y + height - 1F, x + width - r, y + height, color);
        rect(x, y + r, x + 1F, y + height - r, color);
        rect(x + width - 1F, y + r, x + width, y + height - r, color);
        // Each corner is a quarter ring between r - 1 and r around its own centre.
        double quarter = Math.PI / 2.0;
        // In the y-down frame, π to 3π/2 runs from left to up, which is the top-left corner. The
        // other three follow clockwise.
        sector(x + r, y + r, r - 1F, r, Math.PI, Math.PI + quarter, color, color);
        sector(x + width - r, y + r, r - 1F, r, Math.PI + quarter, FULL_TURN, color, color);
        sector(x + width - r, y + height - r, r - 1F, r, 0.0, quarter, color, color);
        sector(x + r, y + height - r, r - 1F, r, quarter, Math.PI, color, color);
    }

    /**
     * Envoie toutes les formes accumulées en un seul élément, avec la pose et la zone de découpe
     * courantes de {@code graphics}. Sans forme, rien n'est envoyé.
     */
    public void submit(GuiGraphicsExtractor graphics) {
        if (vertexCount == 0) {
            return;
        }
        // The pose is copied: the caller keeps pushing and popping the live stack afterwards.
        Matrix3x2f pose = new Matrix3x2f(graphics.pose());
        // The backing arrays are usually longer than the data, so the copies keep only what was
        // written. Later shapes do not alter this state. Shapes are not cleared here: a second
        // submit sends them again.
        float[] vertexPositions = Arrays.copyOf(positions, vertexCount * 2);
        int[] vertexColors = Arrays.copyOf(colors, vertexCount);
        // May be null, meaning no clip area.
        @Nullable ScreenRectangle scissor = graphics.scissorStack.peek();
        graphics.guiRenderState.submitGuiElement(
                new ShapeRenderState(pose, vertexPositions, vertexColors, scissor, bounds(pose, vertexPositions)));
    }

    /** Screen-space box around every vertex once transformed by the pose. */
    private static ScreenRectangle bounds(Matrix3x2f pose, float[] xy) {
        // xy always holds at least four vertices here, because submit returns early without
        // vertices, so the infinities are always replaced.
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < xy.length; i += 2) {
            // The affine pose: m00, m01, m10 and m11 are the linear part, and m20 and m21 are the
            // translation.
            float sx = pose.m00() * xy[i] + pose.m10() * xy[i + 1] + pose.m20();
            float sy = pose.m01() * xy[i] + pose.m11() * xy[i + 1] + pose.m21();
            minX = Math.min(minX, sx);
            minY = Math.min(minY, sy);
            maxX = Math.max(maxX, sx);
            maxY = Math.max(maxY, sy);
        }
        // Floor and ceil widen the box to whole pixels. For example, x from 10.4 to 20.2 gives
        // left 10 and width 11.
        int left = (int) Math.floor(minX);
        int top = (int) Math.floor(minY);
        return new ScreenRectangle(left, top, (int) Math.ceil(maxX) - left, (int) Math.ceil(maxY) - top);
    }

    /**
     * For width 20, height 10 and radius 8, the result is 5.
     */
    private static float clampRadius(float radius, float width, float height) {
        // Same rule as UiDraw: at most half the shorter side, never negative.
        return Math.max(0F, Math.min(radius, Math.min(width, height) / 2F));
    }

    /**
     * For example, radius 0.4 gives 2 bands and radius 30 gives 16.
     */
    private static int cornerSteps(float radius) {
        // About one band per pixel of radius, which keeps small corners crisp and large ones smooth.
        return Math.max(2, Math.min(16, Math.round(radius)));
    }

    /** Trapezoid band between two rows of a rounded rectangle, each inset from both sides. */
    private void band(float x, float width, float yTop, float insetTop, float yBottom, float insetBottom,
            float y, float height, int topColor, int bottomColor) {
        if (yBottom <= yTop) {
            return;
        }
        // The colour fraction is the row's height within the whole rectangle, so adjacent bands
        // share colours at their joins and the gradient has no steps.
        int upper = UiDraw.lerpColor(topColor, bottomColor, (yTop - y) / height);
        int lower = UiDraw.lerpColor(topColor, bottomColor, (yBottom - y) / height);
        quad(x + insetTop, yTop, upper, x + insetBottom, yBottom, lower,
                x + width - insetBottom, yBottom, lower, x + width - insetTop, yTop, upper);
    }

    private void rect(float x0, float y0, float x1, float y1, int color) {
        // Empty or inverted rectangles add nothing.
        if (x1 <= x0 || y1 <= y0) {
            return;
        }
        quad(x0, y0, color, x0, y1, color, x1, y1, color, x1, y0, color);
    }

    /**
     * Every caller lists the four corners in the same turning order around the quad.
     */
    private void quad(float x0, float y0, int c0, float x1, float y1, int c1,
            float x2, float y2, int c2, float x3, float y3, int c3) {
        // The GUI pipeline draws quads: four consecutive vertices make one.
        vertex(x0, y0, c0);
        vertex(x1, y1, c1);
        vertex(x2, y2, c2);
        vertex(x3, y3, c3);
    }

    private void vertex(float x, float y, int color) {
        // Doubles both arrays when the colours are full. Positions grows to vertexCount * 4,
        // staying twice the colour length (32/64 becomes 64/128).
        if (vertexCount == colors.length) {
            colors = Arrays.copyOf(colors, vertexCount * 2);
            positions = Arrays.copyOf(positions, vertexCount * 4);
        }
        positions[vertexCount * 2] = x;
        positions[vertexCount * 2 + 1] = y;
        colors[vertexCount] = color;
        vertexCount++;
    }
}
