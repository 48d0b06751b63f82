/*
 * Adds a powers panel to the player and creative inventory screens, in the free space left of the
 * container or of an open recipe book. An AFTER_INIT listener records when a new screen instance
 * appears and attaches an after-extract callback that runs render on each frame. render splits the
 * owned powers into buffs and curses by type. It then draws them either as a stack of wide bubbles
 * under section headers or, when width or height is short, as a compact icon grid. The hovered
 * entry is returned as a Hover and drawn last as a details bubble. The shared fields current and
 * openedAt drive the staggered slide-in that every drawing method reads through slide.
 */
package fr.syrono.client.inventory;

import fr.syrono.client.ClientDiscoveries;
import fr.syrono.client.ClientPowerState;
import fr.syrono.client.ClientWorldSettings;
import fr.syrono.client.gui.DetailsBubble;
import fr.syrono.client.gui.Durations;
import fr.syrono.client.gui.Easing;
import fr.syrono.client.gui.PowerInfo;
import fr.syrono.client.gui.UiDraw;
import fr.syrono.client.hud.PowerBarHud;
import fr.syrono.client.mixin.AbstractContainerScreenAccessor;
import fr.syrono.client.mixin.AbstractRecipeBookScreenAccessor;
import fr.syrono.client.mixin.RecipeBookComponentAccessor;
import fr.syrono.power.Power;
import fr.syrono.power.PowerType;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Draws a "Powers" section in the inventory's free side area: every power you own, each
 * with its icon, rarity border, cooldown bar and a hover details bubble. Curses get their
 * own labelled group underneath.
 *
 * <p>On open, bubbles slide in from the edge staggered one after another. When they don't
 * fit, the panel falls back to a compact grid of the same rarity-bordered icons.
 */
public final class InventoryPowersPanel {
    /**
     * Used as the left x of all content, and doubled as the padding subtracted from the free width
     * and from the screen height.
     */
    private static final int MARGIN = 6;
    /**
     * Together with BUBBLE_GAP this sets the vertical stride of 23 per bubble, used both by
     * fullHeight and by drawBubbles, so the two must stay in step.
     */
    private static final int BUBBLE_H = 20;
    private static final int BUBBLE_GAP = 3;
    /** Header row above each section (powers / curses). */
    private static final int HEADER_H = 12;
    /** Gap between the powers and curses sections. */
    private static final int SECTION_GAP = 7;
    /**
     * Bubble width is the free width capped at this value; between MIN_BUBBLE_W and this value the
     * bubbles shrink to fit.
     */
    private static final int MAX_BUBBLE_W = 150;
    /** Below this free width the compact grid is used instead of bubbles. */
    private static final int MIN_BUBBLE_W = 92;
    /**
     * Grid cells step by CELL + CELL_GAP = 22 pixels in both directions.
     */
    private static final int CELL = 20;
    private static final int CELL_GAP = 2;

    /**
     * Each entry animates for SLIDE_MS, starting STAGGER_MS after the previous one; entry 5 starts
     * 150 ms after opening and finishes at 430 ms.
     */
    private static final long SLIDE_MS = 280L;
    private static final long STAGGER_MS = 30L;

    /**
     * Compared by identity, so a re-init of the same screen object does not restart the animation.
     */
    private static @Nullable Screen current;
    private static long openedAt;

    private InventoryPowersPanel() {}

    public static void init() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!supports(screen)) return;
            if (screen != current) {
                current = screen;
                // Only a newly opened screen restarts the slide-in; re-initialising the same screen keeps it.
                openedAt = Util.getMillis();
            }
            // The render callback is attached to the specific screen instance, so it runs only for
            // screens that passed supports.
            ScreenEvents.afterExtract(screen).register((s, graphics, mouseX, mouseY, tickProgress) ->
                    render((AbstractContainerScreen<?>) s, graphics, mouseX, mouseY));
        });
    }

    public static boolean supports(@Nullable Screen screen) {
        return screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen;
    }

    /**
     * Leftmost x taken by the container screen, or by the recipe book when it is open
     * further to the left.
     */
    private static int occupiedLeft(AbstractContainerScreen<?> screen) {
        int left = ((AbstractContainerScreenAccessor) screen).syrono$leftPos();
        if (screen instanceof AbstractRecipeBookScreen<?> recipeScreen) {
            RecipeBookComponent<?> book = ((AbstractRecipeBookScreenAccessor) recipeScreen).syrono$recipeBook();
            if (book.isVisible()) {
                // When the book's origin minus 30 lies further left than the container, that
                // becomes the limit for the panel.
                left = Math.min(left, ((RecipeBookComponentAccessor) book).syrono$xOrigin() - 30);
            }
        }
        return left;
    }

    private static void render(AbstractContainerScreen<?> screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;
        Font font = minecraft.font;

        // Both side margins come off the space left of the occupied area; with a left edge of 100
        // the free width is 88, which picks the grid because it is below MIN_BUBBLE_W. Below one
        // cell width nothing is drawn.
        int freeWidth = occupiedLeft(screen) - MARGIN * 2;
        if (freeWidth < CELL) return;

        List<Power> buffs = new ArrayList<>();
        List<Power> curses = new ArrayList<>();
        // The order from PowerBarHud is kept within each group.
        for (Power power : PowerBarHud.orderedPowers()) {
            (power.type() == PowerType.CURSE ? curses : buffs).add(power);
        }

        long now = Util.getMillis();
        int bubbleWidth = Math.min(MAX_BUBBLE_W, freeWidth);
        boolean full = freeWidth >= MIN_BUBBLE_W;
        int fullHeight = fullHeight(buffs.size(), curses.size());
        // Bubble mode needs at least MIN_BUBBLE_W of width and a full stack that fits within the
        // screen height minus both margins; otherwise the grid is used.
        if (full && fullHeight > screen.height - MARGIN * 2) full = false;

        // With nothing owned, the empty message shows only in bubble mode; in grid mode nothing is
        // drawn.
        if (buffs.isEmpty() && curses.isEmpty()) {
            if (full) {
                drawEmpty(graphics, font, MARGIN, screen.height / 2 - 20, bubbleWidth, slide(now, 0));
            }
            return;
        }

        // The bubble stack is vertically centred using the same height that decided the mode.
        @Nullable Hover hover = full
                ? drawBubbles(graphics, font, buffs, curses, bubbleWidth,
                        (screen.height - fullHeight) / 2, now, mouseX, mouseY)
                : drawGrid(graphics, font, buffs, curses, freeWidth, screen.height, now, mouseX, mouseY);
        // Drawn after all entries so the details bubble overlays them.
        if (hover != null) drawDetails(graphics, font, hover, screen.width, screen.height);
    }

    /**
     * The rectangle is the entry's resting position, not its sliding one, so the details bubble
     * does not move during the entrance.
     */
    private record Hover(Power power, int x, int y, int width, int height) {}

    /** Entrance progress of item #index (0 = first), counted across both sections. */
    private static float slide(long now, int index) {
        // Eased progress from 0 to 1 over SLIDE_MS, starting at openedAt plus index times
        // STAGGER_MS.
        return Easing.outCubic(Easing.progress(now, openedAt + index * STAGGER_MS, SLIDE_MS));
    }

    private static int fullHeight(int buffs, int curses) {
        int h = 0;
        // Each section is a header plus n bubbles with gaps only between them; 3 buffs and 2
        // curses give 12 + 69 − 3 = 78, then 7 + 12 + 46 − 3 = 62, so 140 in total.
        if (buffs > 0) h += HEADER_H + buffs * (BUBBLE_H + BUBBLE_GAP) - BUBBLE_GAP;
        if (curses > 0) h += (buffs > 0 ? SECTION_GAP : 0) + HEADER_H + curses * (BUBBLE_H + BUBBLE_GAP) - BUBBLE_GAP;
        return h;
    }

    private static @Nullable Hover drawBubbles(GuiGraphicsExtractor graphics, Font font,
            List<Power> buffs, List<Power> curses, int width, int top, long now, int mouseX, int mouseY) {
        @Nullable Hover hover = null;
        int y = top;
        // One animation index runs across headers and bubbles: the powers header is 0, the first
        // buff is 1, and the curses header follows the last buff.
        int i = 0;
        if (!buffs.isEmpty()) {
            drawHeader(graphics, font, Component.translatable("inventory.syrono.powers", buffs.size()),
                    MARGIN, y, slide(now, i));
            y += HEADER_H;
            for (Power power : buffs) {
                Hover h = drawBubble(graphics, font, power, MARGIN, y, width, slide(now, ++i), mouseX, mouseY);
                hover = h != null ? h : hover;
                y += BUBBLE_H + BUBBLE_GAP;
            }
            // Swaps the trailing bubble gap for the section gap, matching the sum in fullHeight.
            y += SECTION_GAP - BUBBLE_GAP;
        }
        if (!curses.isEmpty()) {
            MutableComponent title = Component.translatable("inventory.syrono.curses", curses.size());
            drawHeader(graphics, font, title, MARGIN, y, slide(now, ++i));
            y += HEADER_H;
            for (Power power : curses) {
                Hover h = drawBubble(graphics, font, power, MARGIN, y, width, slide(now, ++i), mouseX, mouseY);
                hover = h != null ? h : hover;
                y += BUBBLE_H + BUBBLE_GAP;
            }
        }
        return hover;
    }

    private static void drawHeader(GuiGraphicsExtractor graphics, Font font, Component title, int x, int y, float p) {
        // Slides from 14 pixels left of its place at p = 0 to its place at p = 1.
        int offset = Math.round((1f - p) * -14f);
        graphics.text(font, title.copy().withStyle(ChatFormatting.BOLD), x + 2 + offset, y + 1,
                UiDraw.rgba(0xE8E8EE, p), true);
    }

    private static @Nullable Hover drawBubble(GuiGraphicsExtractor graphics, Font font, Power power,
            int baseX, int y, int width, float p, int mouseX, int mouseY) {
        // An entry that has barely started its entrance is neither drawn nor hoverable.
        if (p <= 0.01f) return null;
        int x = baseX + Math.round((1f - p) * -16f);
        // The hit test uses the resting baseX, not the animated x.
        boolean hovered = mouseX >= baseX && mouseX < baseX + width
                && mouseY >= y && mouseY < y + BUBBLE_H;
        int rarityColor = power.rarity().color();

        if (hovered) UiDraw.glow(graphics, x, y, width, BUBBLE_H, 6, rarityColor, 0.55f * p, 2);
        UiDraw.roundedGradient(graphics, x + 1, y + 1, width - 2, BUBBLE_H - 2, 5,
                UiDraw.fade(hovered ? 0xF0323848 : 0xE6262A36, p),
                UiDraw.fade(hovered ? 0xF0171A23 : 0xE6161219, p));
        UiDraw.roundedBorder(graphics, x, y, width, BUBBLE_H, 6,
                UiDraw.rgba(rarityColor, (hovered ? 1f : 0.7f) * p));

        drawIcon(graphics, font, power, x + 2, y + 2, p);

        String right = "";
        int cooldownTicks = ClientWorldSettings.cooldownTicks(power);
        // A remaining cooldown is shown only for powers with a configured cooldown; otherwise a
        // stack count appears when it is above 1.
        float cooldown = cooldownTicks > 0 ? ClientPowerState.cooldownRemaining(power.id(), 0f) : 0f;
        if (cooldown > 0f) {
            right = Durations.label(cooldown);
        } else if (ClientPowerState.stacks(power) > 1) {
            right = "\u00d7" + ClientPowerState.stacks(power);
        }
        int rightW = right.isEmpty() ? 0 : font.width(right) + 5;
        // The name fits between the icon column at 21 and the right label plus paddings; with no
        // label and width 150 it gets 124 pixels.
        int nameMax = width - 21 - 2 - rightW - 3;
        String name = power.displayName().getString();
        if (font.width(name) > nameMax) {
            // The cut leaves room for the ellipsis, and Math.max keeps the target width from going
            // negative.
            name = font.plainSubstrByWidth(name, Math.max(0, nameMax - font.width("\u2026"))) + "\u2026";
        }
        graphics.text(font, Component.literal(name), x + 21, y + 6,
                UiDraw.fade(UiDraw.brighten(0xFF000000 | rarityColor, 0.2f), p), true);
        if (!right.isEmpty()) {
            graphics.text(font, Component.literal(right), x + width - rightW, y + 6, UiDraw.rgba(0xBFC2CC, p), true);
        }
        if (cooldown > 0f && cooldownTicks > 0) {
            // The bar fills as the cooldown runs out: 30 left of 100 gives 0.7 of the inner width,
            // and the ratio is capped at 1 so the fraction never goes below zero.
            float ready = 1f - Math.min(1f, cooldown / cooldownTicks);
            graphics.fill(x + 4, y + BUBBLE_H - 3, x + 4 + Math.round((width - 8) * ready),
                    y + BUBBLE_H - 2, UiDraw.rgba(rarityColor, 0.85f * p));
        }
        return hovered ? new Hover(power, baseX, y, width, BUBBLE_H) : null;
    }

    private static void drawIcon(GuiGraphicsExtractor graphics, Font font, Power power, int x, int y, float p) {
        ItemStack icon = ClientDiscoveries.iconFor(power);
        // With no icon a question mark is drawn at any progress; a real item waits until progress
        // passes 0.4.
        if (icon.isEmpty()) {
            UiDraw.centeredScaledText(graphics, font, Component.literal("?"),
                    x + 8f, y + 4f, 1f, UiDraw.rgba(power.rarity().color(), p), true);
        } else if (p > 0.4f) { // the item icon only shows once the slide-in is partly done
            graphics.item(icon, x, y);
        }
    }

    private static void drawEmpty(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, float p) {
        List<FormattedCharSequence> lines =
                font.split(Component.translatable("inventory.syrono.empty"), width - 12);
        // Ten pixels per wrapped line plus ten of padding.
        int h = lines.size() * 10 + 10;
        UiDraw.panel(graphics, x, y, width, h, 6, UiDraw.rgba(0x8A8F9C, 0.8f), p);
        int ty = y + 6;
        for (FormattedCharSequence line : lines) {
            UiDraw.line(graphics, font, line, x + 6, ty, UiDraw.rgba(0xC8CAD2, p), false);
            ty += 10;
        }
    }

    private static @Nullable Hover drawGrid(GuiGraphicsExtractor graphics, Font font,
            List<Power> buffs, List<Power> curses, int freeWidth, int screenHeight,
            long now, int mouseX, int mouseY) {
        List<Power> all = new ArrayList<>(buffs);
        all.addAll(curses);
        // Columns fit into the free width, are capped at the entry count and are at least 1; a
        // width of 60 gives 62 / 22 = 2 columns, so 5 powers take 3 rows.
        int columns = Math.max(1, Math.min(all.size(), (freeWidth + CELL_GAP) / (CELL + CELL_GAP)));
        int rows = (all.size() + columns - 1) / columns;
        // Centred vertically but never above MARGIN, so a tall grid runs off the bottom rather
        // than the top.
        int top = Math.max(MARGIN, (screenHeight - (rows * (CELL + CELL_GAP) - CELL_GAP)) / 2);
        @Nullable Hover hover = null;
        for (int i = 0; i < all.size(); i++) {
            Power power = all.get(i);
            int x = MARGIN + (i % columns) * (CELL + CELL_GAP);
            int y = top + (i / columns) * (CELL + CELL_GAP);
            // Grid indices have no header slots, so the stagger differs from bubble mode.
            float p = slide(now, i);
            if (p <= 0.01f) continue;
            boolean hovered = mouseX >= x && mouseX < x + CELL && mouseY >= y && mouseY < y + CELL;
            int rarityColor = power.rarity().color();
            if (hovered) {
                UiDraw.glow(graphics, x, y, CELL, CELL, 4, rarityColor, 0.6f * p, 2);
                hover = new Hover(power, x, y, CELL, CELL);
            }
            UiDraw.roundedGradient(graphics, x + 1, y + 1, CELL - 2, CELL - 2, 3,
                    UiDraw.fade(0xE6262A36, p), UiDraw.fade(0xE6161219, p));
            UiDraw.roundedBorder(graphics, x, y, CELL, CELL, 4,
                    UiDraw.rgba(rarityColor, (hovered ? 1f : 0.75f) * p));
            drawIcon(graphics, font, power, x + 2, y + 2, p);
        }
        return hover;
    }

    private static void drawDetails(GuiGraphicsExtractor graphics, Font font, Hover hover, int screenWidth, int screenHeight) {
        Power power = hover.power();
        // The right edge of the hovered entry is passed along with its left edge and top so the
        // bubble can be placed beside it.
        DetailsBubble.draw(graphics, font, power.rarity().color(),
                PowerInfo.header(power), power.description(), PowerInfo.footer(power, true),
                hover.x(), hover.y(), hover.x() + hover.width(), screenWidth, screenHeight);
    }
}
