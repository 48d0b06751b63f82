package fr.syrono.client.wheel;

import fr.syrono.SyroNo;
import fr.syrono.client.ClientDiscoveries;
import fr.syrono.client.ClientPowerState;
import fr.syrono.client.ClientSounds;
import fr.syrono.client.ClientWorldSettings;
import fr.syrono.client.gui.Easing;
import fr.syrono.client.gui.ShapeBuilder;
import fr.syrono.client.gui.UiDraw;
import fr.syrono.power.Power;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.jspecify.annotations.Nullable;

/**
 * The "power wheel" overlay: a wheel of the player's active powers, one slice
 * each, selected with mouse motion (cooldowns shown). Closing returns the power
 * under the cursor; closing over the center circle, or {@link #cancel()},
 * selects nothing.
 * <p>
 * Drawn as a HUD layer, so no {@code Screen} is involved. The cursor offset is
 * accumulated here from mouse motion, not read from the cursor position.
 */
public final class PowerWheel implements HudElement {
    public static final Identifier ID = SyroNo.id("power_wheel");

    /** Open and close animation lengths. */
    private static final long OPEN_MS = 100L;
    private static final long CLOSE_MS = 110L;

    /** Ring radii as fractions of the short screen side, within fixed bounds. */
    private static final float RADIUS_RATIO = 0.30f;
    private static final float MIN_RADIUS = 66f;
    private static final float MAX_RADIUS = 120f;
    private static final float INNER_RATIO = 0.42f;

    /** Inside this fraction of the inner radius nothing is selected (the center
     * label, within which the cursor may move freely). */
    private static final float DEADZONE_RATIO = 0.70f;

    /** Angular gap between neighbors. */
    private static final double GAP = Math.toRadians(1.6);

    /** How much a hovered slice's outer radius grows. */
    private static final float HOVER_GROW = 0.07f;

    private static boolean open;
    private static long openedAt;
    /**
     * -1 means no close has happened yet, so the closing animation cannot run before the first
     * open.
     */
    private static long closedAt = -1;

    /** Cursor offset from the wheel center, in GUI pixels, accumulated from
     * mouse motion and kept within the outer radius. */
    private static float cursorX;
    private static float cursorY;

    /** Slice under the cursor, or -1 while the center deadzone is selected. */
    private static int hovered = -1;

    /** The slice the player selected, kept for the close animation. */
    private static @Nullable Identifier closedSelection;

    /** Per-power hover strength in 0..1, eased toward 1 for the slice under the
     * cursor and back toward 0 for the others. Keyed by power id, cleared on
     * open. */
    private static final Map<Identifier, Float> HOVER = new HashMap<>();

    /** For frame-rate independent easing; frame time is clamped so a stall cannot jump it. */
    private static long lastFrame = Util.getMillis();

    public static boolean isOpen() {
        return open;
    }

    /** Bring the wheel up. */
    public static void open() {
        open = true;
        openedAt = Util.getMillis();
        closedAt = -1;
        cursorX = 0f;
        cursorY = 0f;
        hovered = -1;
        closedSelection = null;
        HOVER.clear();
        // Short click as the wheel opens.
        ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 1.8f, 0.25f);
    }

    /**
     * Dismiss the wheel, returning the power to cast, or null when the cursor
     * is on the center label or the wheel was not open.
     * <p>
     * Selection is the slice under the cursor; {@link #open()} resets it, so a
     * new session does not inherit the previous one's selection.
     */
    public static @Nullable Power close() {
        if (!open) {
            return null;
        }

        open = false;
        closedAt = Util.getMillis();

        List<Power> powers = ClientPowerState.activePowers();
        // The power list can shrink between frames, so an index left over from the last hit-test
        // is range-checked before use.
        Power selected = hovered >= 0 && hovered < powers.size() ? powers.get(hovered) : null;
        // Remember the cast slice so it stays highlighted while the wheel closes.
        closedSelection = selected != null ? selected.id() : null;

        return selected;
    }

    /** Dismiss without casting. */
    public static void cancel() {
        if (open) {
            open = false;
            closedAt = Util.getMillis();
            closedSelection = null;
        }
    }

    /**
     * Mouse motion while the wheel is up, in window pixels. Converted to GUI
     * pixels and added to the cursor offset.
     */
    public static void moveCursor(double glfwDx, double glfwDy) {
        Minecraft minecraft = Minecraft.getInstance();
        float dx = (float) MouseHandler.getScaledXPos(minecraft.getWindow(), glfwDx);
        float dy = (float) MouseHandler.getScaledYPos(minecraft.getWindow(), glfwDy);
        cursorX += dx;
        // The offset is used only relative to the wheel center; it is reset to zero on every open.
        cursorY += dy;

        // Keep the cursor inside the selectable ring: without a clamp, flicking
        // far out leaves the accumulated vector deep in overshoot, so moving
        // back would take a long way. Scale a runaway vector back to the rim.
        float maxRadius = outerRadius(
                minecraft.getWindow().getGuiScaledWidth(),
                minecraft.getWindow().getGuiScaledHeight());
        // Clamping to the outer radius, not a square, keeps the direction intact; for example
        // (200, 0) against a radius of 120 becomes (120, 0).
        float length = (float) Math.sqrt(cursorX * cursorX + cursorY * cursorY);
        if (length > maxRadius) {
            cursorX *= maxRadius / length;
            cursorY *= maxRadius / length;
        }
    }

    private static float outerRadius(int screenW, int screenH) {
        // Example: a 480x270 GUI gives 270 * 0.30 = 81; very small screens stay at 66 and large
        // ones stop at 120.
        return Mth.clamp(Math.min(screenW, screenH) * RADIUS_RATIO, MIN_RADIUS, MAX_RADIUS);
    }

    /** Slice {@code i}'s start angle in radians (-PI/2 is "up", clockwise). */
    private static double sliceStart(int i, int count) {
        double slice = Math.PI * 2.0 / count;
        // Slice 0 is centered on "up".
        return -Math.PI / 2.0 - slice / 2.0 + slice * i;
    }

    /** The slice index under cursor {@code (dx, dy)}, or -1 for the deadzone. */
    private static int sliceAt(float dx, float dy, int count, float inner) {
        // With no slices there is nothing to divide by, so this also guards the division below.
        if (count == 0 || Math.sqrt(dx * dx + dy * dy) < inner * DEADZONE_RATIO) {
            return -1;
        }

        double slice = Math.PI * 2.0 / count;
        // Adding PI/2 makes "up" angle 0, matching sliceStart where slice 0 is centered on -PI/2.
        double angle = Math.atan2(dy, dx) + Math.PI / 2.0;
        // Shift by half a slice so slice 0 owns the top rather than straddling it.
        angle = ((angle + slice / 2.0) % (Math.PI * 2.0) + Math.PI * 2.0) % (Math.PI * 2.0);

        // Floating-point rounding right at 2PI could yield count, so the index is capped at the
        // last slice.
        return Math.min(count - 1, (int) (angle / slice));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        long now = Util.getMillis();
        // Measured every frame even while closed, so lastFrame stays current and reopening does
        // not start with a large step.
        float dt = Math.min(100f, now - lastFrame);
        lastFrame = now;

        boolean closing = !open && closedAt >= 0 && now - closedAt < CLOSE_MS;
        if (!open && !closing) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        List<Power> powers = ClientPowerState.activePowers();
        // With no powers, hovered and the hover map are left as they are; nothing is drawn.
        if (powers.isEmpty()) {
            return;
        }

        int screenW = graphics.guiWidth();
        int screenH = graphics.guiHeight();
        float cx = screenW / 2.0f;
        float cy = screenH / 2.0f;

        float outer = outerRadius(screenW, screenH);
        float inner = outer * INNER_RATIO;
        int count = powers.size();

        // Hit-test only while open; closing keeps the last selection.
        if (open) {
            // sliceAt can return the deadzone value -1, which close() treats as no selection.
            hovered = sliceAt(cursorX, cursorY, count, inner);
        }

        float openT = open ? Easing.progress(now, openedAt, OPEN_MS) : 1f;
        // Each progress value is 1 when its phase is inactive, so only the active phase's easing
        // is used below.
        float closeT = closing ? Easing.progress(now, closedAt, CLOSE_MS) : 1f;

        // Opening fades in and grows to full size; closing fades out while
        // growing slightly.
        float alpha;
        float scale;

        if (open) {
            alpha = Easing.outCubic(openT);
            // Scale runs from 0.82 to 1.0 while opening, and from 1.0 to 1.06 while closing.
            scale = 0.82f + 0.18f * Easing.outCubic(openT);
        } else {
            alpha = 1f - Easing.inCubic(closeT);
            scale = 1f + 0.06f * Easing.outCubic(closeT);
        }

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(cx, cy);
        pose.scale(scale, scale);

        // Frame-rate independent easing factor for the hover animation.
        float follow = 1f - (float) Math.exp(-dt / 55f);

        // All shapes are batched and submitted together below.
        ShapeBuilder shapes = new ShapeBuilder();

        // Shadow, hub disc and hub rim.
        shapes.disc(0, 0, outer + 10f, UiDraw.rgba(0x000000, 0.28f * alpha), UiDraw.rgba(0x000000, 0f));
        shapes.disc(0, 0, inner - 3f, UiDraw.rgba(0x1b1f29, 0.92f * alpha), UiDraw.rgba(0x10131a, 0.92f * alpha));
        shapes.ring(0, 0, inner - 4f, inner - 3f, UiDraw.rgba(0xc9a55a, 0.60f * alpha), UiDraw.rgba(0xc9a55a, 0.60f * alpha));

        // Eased hover values are kept per index so the text pass below uses the same values as the
        // shapes.
        float[] sel = new float[count];
        Power quickPower = ClientPowerState.quickPower();

        for (int i = 0; i < count; i++) {
            Power power = powers.get(i);

            // While open the hovered slice grows; while closing, the cast slice
            // stays grown.
            float target = ((open && i == hovered) || (!open && power.id().equals(closedSelection))) ? 1f : 0f;
            // A power seen for the first time starts unhovered, which is also the state after
            // open() clears the map.
            float hover = HOVER.getOrDefault(power.id(), 0f);
            hover += (target - hover) * follow;

            HOVER.put(power.id(), hover);
            sel[i] = Easing.outCubic(hover);

            // Identity comparison: the quick power is marked only when it is the same instance as
            // the list entry.
            addSlice(shapes, power, i, count, inner, outer, sel[i], alpha, power == quickPower);
        }

        // Dot on the hub edge pointing toward the cursor.
        float cursorDist = (float) Math.sqrt(cursorX * cursorX + cursorY * cursorY);
        // Skipped inside the deadzone, where the cursor may be at the exact center and the
        // normalization below would divide by zero.
        if (open && cursorDist > inner * DEADZONE_RATIO) {
            float ux = cursorX / cursorDist;
            float uy = cursorY / cursorDist;
            shapes.disc(ux * (inner - 9f), uy * (inner - 9f), 2.5f, UiDraw.rgba(0xffffff, 0.9f * alpha), UiDraw.rgba(0xffffff, 0.5f * alpha));
        }

        // Shapes are submitted before the text and icons so those draw on top of the wedges.
        shapes.submit(graphics);

        Font font = minecraft.font;

        for (int i = 0; i < count; i++) {
            drawSliceContent(graphics, font, powers.get(i), i, count, inner, outer, sel[i], alpha);
        }

        drawCenter(graphics, font, powers, inner, alpha);

        pose.popMatrix();
    }

    /** The slice wedge: tinted fill, cooldown overlay, rarity rim, hover glow,
     * and the quick power's notch. */
    private void addSlice(
            ShapeBuilder shapes, Power power, int i, int count,
            float inner, float outer, float selection, float alpha, boolean quick) {
        // With a single slice the wedge is a full circle, so no gap is cut out of it.
        double a0 = sliceStart(i, count) + (count > 1 ? GAP / 2.0 : 0.0);
        double a1 = sliceStart(i + 1, count) - (count > 1 ? GAP / 2.0 : 0.0);

        float sliceOuter = outer * (1f + HOVER_GROW * selection);
        int rarityColor = power.rarity().color();
        boolean onCooldown = ClientPowerState.cooldownRemaining(power.id()) > 0;

        // Dark fill tinted toward the rarity color, more so when hovered.
        int bottom = UiDraw.lerpColor(0xff15181f, 0xff000000 | rarityColor, 0.10f + 0.12f * selection);
        int top = UiDraw.lerpColor(0xff1b1f29, 0xff000000 | rarityColor, 0.30f + 0.25f * selection);
        shapes.sector(0, 0, inner, sliceOuter, a0, a1,
                UiDraw.rgba(bottom & 0xffffff, 0.88f * alpha), UiDraw.rgba(top & 0xffffff, 0.90f * alpha));

        // Cooldown: a dark pane over the wedge and a progress arc along the
        // outer rim that fills as the power becomes ready.
        if (onCooldown) {
            shapes.sector(0, 0, inner, sliceOuter, a0, a1, UiDraw.rgba(0x000000, 0.55f * alpha), UiDraw.rgba(0x000000, 0.55f * alpha));
            float remaining = ClientPowerState.cooldownRemaining(power.id(), 0f);
            // Floored at 1 so a zero or negative configured cooldown cannot divide by zero.
            float total = Math.max(1, ClientWorldSettings.cooldownTicks(power));
            // Example: 30 of 100 ticks left gives ready = 0.7, so the arc covers 70% of the slice
            // from its start angle.
            float ready = 1f - Math.min(1f, remaining / total);
            shapes.sector(0, 0, sliceOuter - 3f, sliceOuter, a0, a0 + (a1 - a0) * ready, UiDraw.rgba(rarityColor, 0.90f * alpha), UiDraw.rgba(rarityColor, 0.90f * alpha));
        }

        // Rarity rim band pops on hover.
        shapes.sector(0, 0, sliceOuter - 1.5f, sliceOuter, a0, a1,
                UiDraw.rgba(rarityColor, (0.65f + 0.35f * selection) * alpha), UiDraw.rgba(rarityColor, (0.65f + 0.35f * selection) * alpha));

        // Soft selection halo that fades outward.
        if (selection > 0.01f) {
            shapes.sector(0, 0, sliceOuter, sliceOuter + 5f * selection, a0, a1,
                    UiDraw.rgba(rarityColor, 0.45f * selection * alpha), UiDraw.rgba(rarityColor, 0f));
        }

        // Quick-power notch: a short arc just beyond the rim, centered on the slice.
        if (quick) {
            double mid = (a0 + a1) / 2.0;
            // The notch takes 40% of the slice width at most, and never more than 28 degrees in
            // total.
            double half = Math.min((a1 - a0) * 0.2, Math.toRadians(14.0));
            shapes.sector(0, 0, sliceOuter + 2.5f, sliceOuter + 5f,
                    mid - half, mid + half, UiDraw.rgba(0xffd27a, alpha), UiDraw.rgba(0xffd27a, alpha));
        }
    }

    /** Icon (or glyph) + countdown + optional name for one section. */
    private void drawSliceContent(
            GuiGraphicsExtractor graphics, Font font, Power power,
            int i, int count, float inner, float outer, float selection, float alpha) {
        // Uses the ungapped slice bounds; the midpoint is the same as with the gap.
        double mid = (sliceStart(i, count) + sliceStart(i + 1, count)) / 2.0;
        float sliceOuter = outer * (1f + HOVER_GROW * selection);
        float radius = (inner + sliceOuter) / 2f;
        float x = (float) Math.cos(mid) * radius;
        float y = (float) Math.sin(mid) * radius;

        // Names are skipped when there are too many slices to hold them; the
        // icon grows with hover.
        boolean named = count <= 6;
        float scale = 1.15f + 0.2f * selection;
        float iconY = named ? y - 7f : y;

        // Icons are only drawn once the wheel is mostly opaque.
        ItemStack stack = ClientDiscoveries.iconFor(power);
        if (alpha > 0.5f) {
            graphics.pose().pushMatrix();
            graphics.pose().translate(x, iconY);
            graphics.pose().scale(scale, scale);

            if (stack.isEmpty()) {
                // No icon known: show a placeholder glyph.
                UiDraw.centeredScaledText(graphics, font, Component.literal("?"), 0f, -4f, 1f,
                        UiDraw.rgba(power.rarity().color(), alpha), true);
            } else {
                // Item space: rendered centered on the pose position.
                graphics.item(stack, -8, -8);
            }

            graphics.pose().popMatrix();
        }

        // Seconds left on the cooldown, rounded up, drawn over the icon.
        int ticks = ClientPowerState.cooldownRemaining(power.id());
        if (ticks > 0) {
            // 20 ticks per second; 21 ticks shows "2", and 1 tick shows "1" rather than 0.
            String seconds = String.valueOf((int) Math.ceil(ticks / 20f));
            UiDraw.centeredScaledText(graphics, font, Component.literal(seconds).withStyle(ChatFormatting.BOLD),
                    x, iconY - 5f, 1.25f, UiDraw.rgba(0xffffff, alpha), true);
        }

        if (named) {
            // The resolved display name as a literal, scaled to fit the slice.
            Component name = Component.literal(power.displayName().getString());
            float maxWidth = (sliceOuter - inner) * 1.6f;
            // Only shrinks, never enlarges beyond 0.75; width is floored at 1 so an empty name
            // cannot divide by zero.
            float nameScale = Math.min(0.75f, maxWidth / Math.max(1, font.width(name)));
            int color = ticks > 0 ? UiDraw.rgba(0x8a8d96, alpha) : UiDraw.fade(UiDraw.brighten(0xff000000 | power.rarity().color(), 0.25f), alpha);
            UiDraw.centeredScaledText(graphics, font, name, x, y + 8f, nameScale, color, true);
        }
    }

    /** The hub: the hovered section's name and state, or the cancel hint. */
    private void drawCenter(GuiGraphicsExtractor graphics, Font font, List<Power> powers, float inner, float alpha) {
        // Nothing is shown as hovered while the wheel closes.
        int shown = open ? hovered : -1;
        if (shown >= 0 && shown < powers.size()) {
            Power power = powers.get(shown);
            int rarityColor = power.rarity().color();

            Component name = Component.literal(power.displayName().getString()).withStyle(ChatFormatting.BOLD);
            float nameScale = Math.min(1f, inner * 1.6f / Math.max(1, font.width(name)));
            UiDraw.centeredScaledText(graphics, font, name, 0f, -8f, nameScale, UiDraw.fade(UiDraw.brighten(0xff000000 | rarityColor, 0.25f), alpha), true);

            int ticks = ClientPowerState.cooldownRemaining(power.id());
            Component state = ticks > 0
                    ? Component.translatable("wheel.syrono.cooldown", String.format(Locale.ROOT, "%.1f", ticks / 20f)).withStyle(ChatFormatting.GOLD)
                    : Component.translatable("wheel.syrono.ready").withStyle(ChatFormatting.GREEN);
            UiDraw.centeredScaledText(graphics, font, state, 0f, 3f, 0.75f, UiDraw.rgba(0xffffff, alpha), true);

            Component hint = Component.translatable("wheel.syrono.select_hint");
            float hintScale = Math.min(0.6f, inner * 1.5f / Math.max(1, font.width(hint)));
            UiDraw.centeredScaledText(graphics, font, hint, 0f, 12f, hintScale, UiDraw.rgba(0x8a8d96, alpha), false);
        } else {
            Component cancelHint = Component.translatable("wheel.syrono.cancel");
            float scale = Math.min(0.75f, inner * 1.5f / Math.max(1, font.width(cancelHint)));
            UiDraw.centeredScaledText(graphics, font, cancelHint, 0f, -3f, scale, UiDraw.rgba(0x9a9da6, alpha), false);
        }
    }
}
