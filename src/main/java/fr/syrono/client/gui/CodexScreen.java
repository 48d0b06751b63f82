/*
 * Shows a scrollable, filterable grid of every food from FoodCatalog. Each cell is drawn according
 * to whether the client has eaten that food, knows its power, or has only a rarity hint. Each
 * frame rebuilds the entries from ClientDiscoveries and ClientPowerState, filters them through the
 * rarity and state chips, then draws the header, chips and grid inside a panel that an open/close
 * animation scales and fades. init lays out the panel, the chip rows and the column count that
 * drawing, hit tests and scroll clamping all read, so it must run before the first frame. Closing
 * is deferred: onClose only starts the fade, and tick dismisses the screen once the fade has run.
 */
package fr.syrono.client.gui;

import fr.syrono.client.ClientDiscoveries;
import fr.syrono.client.ClientPowerState;
import fr.syrono.client.ClientSounds;
import fr.syrono.client.input.PowerKeys;
import fr.syrono.food.FoodCatalog;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.jspecify.annotations.Nullable;

/**
 * Codex: every food of the game in a card grid, filterable by rarity and by
 * state. Three states per entry:
 * <ul>
 *   <li><b>unknown</b> - no power known; only the item's silhouette is drawn.</li>
 *   <li><b>to-eat</b> - power known but the food was not eaten yet.</li>
 *   <li><b>eaten</b> - the food was eaten; full details.</li>
 * </ul>
 */
public class CodexScreen extends Screen {

    /**
     * Length of the opening animation in milliseconds. visibility uses it for the fade-in and
     * extractRenderState uses it for the zoom-in.
     */
    private static final long OPEN_MS = 220L;
    /**
     * Length of the closing fade in milliseconds. tick also uses it to decide when to dismiss the
     * screen.
     */
    private static final long CLOSE_MS = 140L;

    /**
     * The panel is capped at this size. init shrinks it further on small windows, keeping a 10 px
     * side margin and an 8 px vertical margin.
     */
    private static final int MAX_WIDTH = 460;
    private static final int MAX_HEIGHT = 340;
    private static final int PADDING = 12;
    private static final int RADIUS = 7;

    /**
     * Fixed cell size in GUI pixels. The column count is derived from how many CELL_W + CELL_GAP
     * steps fit the panel's inner width.
     */
    private static final int CELL_W = 66;
    private static final int CELL_H = 48;
    private static final int CELL_GAP = 5;

    private static final int CHIP_H = 13;
    private static final int GOLD = PowerRarity.LEGENDARY.color();
    /**
     * Colours without an alpha byte. They go through UiDraw.rgba with the fade factor, or are
     * OR-ed with 0xFF000000 to make them opaque.
     */
    private static final int TO_EAT_COLOR = 0xFFD27A;
    private static final int EATEN_COLOR = 0x7CD67C;

    /** The three cell states, from highest to lowest progress. */
    private enum State {
        /**
         * The declaration order matches the state chips laid out in init. The key suffixes the
         * translation key used for the label.
         */
        EATEN("eaten"), TO_EAT("to_eat"), UNKNOWN("unknown");

        private final String key;

        State(String key) {
            this.key = key;
        }

        Component label() {
            return Component.translatable("codex.syrono.state." + this.key);
        }
    }

    /**
     * One food as seen this frame. power is null while the power is undiscovered, and an entry can
     * be EATEN with a null power.
     */
    private record Entry(Identifier food, ItemStack stack, @Nullable Power power, State state) {
    }

    /**
     * A clickable filter button. rarityRow says which filter it drives. A null rarity or state
     * marks the "all" chip of that row.
     */
    private record Chip(int x, int y, int width, Component label, int color, @Nullable PowerRarity rarity,
                        @Nullable State state, boolean rarityRow) {

        /**
         * Half-open hit box: the right and bottom edges are excluded, so adjacent chips never both
         * match one point.
         */
        boolean contains(double mx, double my) {
            return mx >= this.x && mx < this.x + this.width && my >= this.y && my < this.y + CHIP_H;
        }
    }

    /**
     * Start time of the opening animation. It also seeds lastFrame, so the first frame delta
     * starts from construction.
     */
    private final long openedAt = Util.getMillis();
    /**
     * -1 means the screen is not closing. Any other value is the time onClose was first called.
     */
    private long closingAt = -1L;
    /**
     * Timestamp of the previous rendered frame. It gives the delta that drives scroll easing and
     * hover fades.
     */
    private long lastFrame;

    /**
     * scroll is the drawn offset and eases each frame toward scrollTarget, which input sets
     * directly. Both are kept within [0, maxScroll].
     */
    private float scroll;
    private float scrollTarget;
    /**
     * null means no filter on that axis. When both are set, an entry must match both.
     */
    private @Nullable PowerRarity rarityFilter;
    private @Nullable State stateFilter;

    /**
     * Per-food hover intensity between 0 and 1, carried across frames so that cells fade in and
     * out instead of snapping.
     */
    private final Map<Identifier, Float> hover = new HashMap<>();

    /**
     * Rebuilt by every init call, with the rarity row first and the state row last. drawChips
     * relies on that order to place the row labels.
     */
    private final List<Chip> chips = new ArrayList<>();
    /**
     * Fixed catalog order taken once at construction. Only each entry's state and power are
     * re-read per frame.
     */
    private final List<Identifier> foods;

    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int gridTop;
    private int gridBottom;
    private int gridLeft;
    private int columns;

    public CodexScreen() {
        super(Component.translatable("codex.syrono.title"));
        // The catalog order decides grid order, because cellX and cellY place entries by list
        // index.
        this.foods = FoodCatalog.foodsInGameOrder();
        this.lastFrame = this.openedAt;
    }

    /**
     * Rebuilt on every frame and every scroll so that discoveries or meals made while the codex is
     * open show up right away.
     */
    private List<Entry> allEntries() {
        List<Entry> entries = new ArrayList<>();
        for (Identifier food : this.foods) {
            Power power = ClientDiscoveries.powerOf(food);
            // Eaten takes priority over a known power, so an eaten food is EATEN even when its
            // power is still unknown.
            State state = ClientPowerState.hasEaten(food) ? State.EATEN
                    : power != null ? State.TO_EAT : State.UNKNOWN;
            entries.add(new Entry(food, new ItemStack(FoodCatalog.itemOf(food)), power, state));
        }
        return entries;
    }

    /**
     * Keeps the filtering order stable. The rarity test uses rarityOf, so an undiscovered food
     * passes a rarity filter through its hint alone, and a food with neither power nor hint never
     * passes any rarity filter.
     */
    private List<Entry> visibleEntries(List<Entry> all) {
        List<Entry> visible = new ArrayList<>();
        for (Entry entry : all) {
            if (this.stateFilter != null && entry.state() != this.stateFilter) {
                continue;
            }
            if (this.rarityFilter != null && rarityOf(entry) != this.rarityFilter) {
                continue;
            }
            visible.add(entry);
        }
        return visible;
    }

    @Override
    protected void init() {
        // Called when the screen opens and again on every resize, so all layout fields and chips
        // are recomputed from the current window size.
        this.panelW = Math.min(MAX_WIDTH, this.width - 20);
        this.panelH = Math.min(MAX_HEIGHT, this.height - 16);
        this.panelX = (this.width - this.panelW) / 2;
        this.panelY = (this.height - this.panelH) / 2;

        this.chips.clear();
        // The first chip row sits 22 px below the header. The second row is CHIP_H + 4 = 17 px
        // lower.
        int chipY = this.panelY + PADDING + 22;
        // Both rows start at the same x because chipLabelWidth uses the wider of the two row
        // labels.
        int chipX = layoutChipLabel(Component.translatable("codex.syrono.filter.rarity"), chipY);
        chipX = addChip(chipX, chipY, Component.translatable("codex.syrono.filter.all"),
                0xB8B8B8, null, null, true);
        for (PowerRarity rarity : PowerRarity.values()) {
            chipX = addChip(chipX, chipY, rarity.displayName(), rarity.color(), rarity, null, true);
        }
        chipY += CHIP_H + 4;
        chipX = layoutChipLabel(Component.translatable("codex.syrono.filter.state"), chipY);
        chipX = addChip(chipX, chipY, Component.translatable("codex.syrono.filter.all"),
                0xB8B8B8, null, null, false);
        chipX = addChip(chipX, chipY, State.EATEN.label(), EATEN_COLOR, null, State.EATEN, false);
        chipX = addChip(chipX, chipY, State.TO_EAT.label(), TO_EAT_COLOR, null, State.TO_EAT, false);
        addChip(chipX, chipY, State.UNKNOWN.label(), 0x8A8F9C, null, State.UNKNOWN, false);

        // The grid starts 9 px under the second chip row and ends 16 px above the panel bottom,
        // which leaves room for the close hint.
        this.gridTop = chipY + CHIP_H + 9;
        this.gridBottom = this.panelY + this.panelH - PADDING - 4;

        int innerW = this.panelW - PADDING * 2;
        // Each column takes CELL_W + CELL_GAP except the last, which has no trailing gap, hence
        // the + CELL_GAP. For a 460 px panel, innerW = 436, so (436 + 5) / 71 = 6 columns. The
        // result is at least one column.
        this.columns = Math.max(1, (innerW + CELL_GAP) / (CELL_W + CELL_GAP));
        // For the 6-column case, gridW = 6 * 71 - 5 = 421, so gridLeft = panelX + (460 - 421) / 2
        // = panelX + 19, which centres the grid.
        int gridW = this.columns * (CELL_W + CELL_GAP) - CELL_GAP;
        this.gridLeft = this.panelX + (this.panelW - gridW) / 2;

        // The new size can shrink the viewport or change the column count, so the scroll position
        // is clamped again right away.
        clampScroll(visibleEntries(allEntries()).size());
    }

    /**
     * Adds 6 px of spacing after the wider of the two row labels.
     */
    private int chipLabelWidth() {
        return Math.max(this.font.width(Component.translatable("codex.syrono.filter.rarity")),
                this.font.width(Component.translatable("codex.syrono.filter.state"))) + 6;
    }

    /** Returns the x where the chips of a filter row start, after the label gutter. */
    private int layoutChipLabel(Component label, int rowY) {
        // the label itself is drawn at render time (extract order)
        return this.panelX + PADDING + chipLabelWidth();
    }

    private int addChip(int x, int y, Component label, int color,
                        @Nullable PowerRarity rarity, @Nullable State state, boolean rarityRow) {
        // Adds 5 px of padding on each side of the label. drawChips draws the text at x + 5.
        int width = this.font.width(label) + 10;
        this.chips.add(new Chip(x, y, width, label, color, rarity, state, rarityRow));
        // Returns the x for the next chip, leaving a 3 px gap.
        return x + width + 3;
    }

    private int contentHeight(int entries) {
        // Ceiling division gives the row count: 13 entries in 6 columns is 3 rows, so the height
        // is 3 * 53 - 5 = 154. Zero entries give a height of 0.
        int rows = (entries + this.columns - 1) / this.columns;
        return rows <= 0 ? 0 : rows * (CELL_H + CELL_GAP) - CELL_GAP;
    }

    private float maxScroll(int entries) {
        // This is how far the content overflows the grid viewport. If the content fits, the result
        // is 0 and scrolling is disabled.
        return Math.max(0, contentHeight(entries) - (this.gridBottom - this.gridTop));
    }

    private void clampScroll(int entries) {
        float max = maxScroll(entries);
        // Both the target and the drawn offset are clamped. Otherwise, after a filter shrinks the
        // list, scroll would keep easing from a position past the end.
        this.scrollTarget = Mth.clamp(this.scrollTarget, 0, max);
        this.scroll = Mth.clamp(this.scroll, 0, max);
    }

    private float visibility(long now) {
        // The eased opening progress is multiplied by one minus the eased closing progress. The
        // value rises to full on open, then falls back toward zero once closingAt is set.
        float open = Easing.outCubic(Easing.progress(now, this.openedAt, OPEN_MS));
        if (this.closingAt >= 0L) {
            open *= 1 - Easing.inCubic(Easing.progress(now, this.closingAt, CLOSE_MS));
        }
        return open;
    }

    @Override
    public void onClose() {
        // Only the first call records the start time, so repeated close requests do not restart
        // the fade.
        if (this.closingAt < 0L) {
            this.closingAt = Util.getMillis();
        }
    }

    @Override
    public void tick() {
        // The screen is dismissed only after the full fade has played since onClose. Until then it
        // keeps rendering with a falling visibility.
        if (this.closingAt >= 0L && Util.getMillis() - this.closingAt >= CLOSE_MS) {
            this.minecraft.gui.setScreen(null);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        float v = visibility(Util.getMillis());
        // The backdrop gradient uses the same visibility factor, so it fades together with the
        // panel.
        graphics.fillGradient(0, 0, this.width, this.height,
                UiDraw.fade(0xA8000000, v), UiDraw.fade(0xD0050608, v));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        long now = Util.getMillis();
        // The delta is capped at 100 ms, so after a stall the eased values move at most about 76 %
        // of the way (1 - e^(-100/70)) in one frame instead of jumping.
        float frame = Math.min(100f, now - this.lastFrame);
        this.lastFrame = now;
        float v = visibility(now);
        // Nothing but the backdrop is drawn once the panel is practically invisible.
        if (v <= 0.01f) {
            return;
        }

        List<Entry> all = allEntries();
        List<Entry> shown = visibleEntries(all);
        clampScroll(shown.size());
        // Exponential easing with a 70 ms time constant. At a 16 ms frame, the offset covers 1 -
        // e^(-16/70) ≈ 20 % of the remaining distance.
        this.scroll += (this.scrollTarget - this.scroll) * (1f - (float) Math.exp(-frame / 70f));

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        float cx = this.panelX + this.panelW / 2f;
        float cy = this.panelY + this.panelH / 2f;
        // While closing, the panel shrinks from 1 to 0.96 as v falls. While opening, it grows from
        // 0.94 toward 1 along the outBack curve.
        float scale = this.closingAt >= 0L
                ? 1f - 0.04f * (1f - v)
                : 0.94f + 0.06f * Easing.outBack(Easing.progress(now, this.openedAt, OPEN_MS));
        // Translating to the centre, scaling, then translating back makes the zoom pivot on the
        // panel centre instead of the screen origin.
        pose.translate(cx, cy);
        pose.scale(scale, scale);
        pose.translate(-cx, -cy);

        UiDraw.glow(graphics, this.panelX, this.panelY, this.panelW, this.panelH, RADIUS, GOLD, 0.4f * v, 4);
        UiDraw.panel(graphics, this.panelX, this.panelY, this.panelW, this.panelH,
                RADIUS, UiDraw.rgba(GOLD, 0.85f), v);

        drawHeader(graphics, all, v);
        drawChips(graphics, mouseX, mouseY, v);
        // drawGrid returns the cell under the cursor, or null, so the details bubble can be drawn
        // after the pose is restored.
        Entry hovered = drawGrid(graphics, shown, mouseX, mouseY, frame, now, v);

        UiDraw.centeredScaledText(graphics, this.font,
                Component.translatable("codex.syrono.close", PowerKeys.OPEN_CODEX.getTranslatedKeyMessage()),
                cx, this.panelY + this.panelH - 11f, 0.75f, UiDraw.rgba(0x7A7F8A, v), false);

        pose.popMatrix();

        // info bubble outside the zoomed panel
        if (hovered != null && v > 0.9f) {
            // Drawn after popMatrix so the bubble is not scaled. It waits until the panel is
            // almost fully open.
            drawDetails(graphics, hovered, mouseX, mouseY);
        }
    }

    private void drawHeader(GuiGraphicsExtractor graphics, List<Entry> all, float v) {
        // discovered counts entries with a known power, whether or not they are eaten. eaten
        // counts EATEN entries, including those whose power is still unknown.
        int eaten = 0;
        int discovered = 0;
        for (Entry entry : all) {
            if (entry.state() == State.EATEN) {
                eaten++;
            }
            if (entry.power() != null) {
                discovered++;
            }
        }
        int headerY = this.panelY + PADDING;
        UiDraw.scaledText(graphics, this.font, this.title.copy().withStyle(ChatFormatting.BOLD),
                this.panelX + PADDING, headerY, 1.4f, UiDraw.rgba(GOLD, v), true);

        Component counter = Component.literal(eaten + " / " + all.size()).withStyle(ChatFormatting.BOLD);
        float counterScale = 1.4f;
        int counterRight = this.panelX + this.panelW - PADDING;
        // Right-aligns the counter by subtracting its scaled width from the panel's inner right
        // edge.
        UiDraw.scaledText(graphics, this.font, counter,
                counterRight - this.font.width(counter) * counterScale, headerY - 2, counterScale,
                UiDraw.rgba(0xFFFFFF, v), true);

        Component sub = Component.translatable("codex.syrono.progress", discovered);
        UiDraw.scaledText(graphics, this.font, sub,
                counterRight - this.font.width(sub) * 0.7f, headerY + 11, 0.7f,
                UiDraw.rgba(0x9A9DA6, v), false);
    }

    private void drawChips(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float v) {
        // row labels, left of the first chip
        graphics.text(this.font, Component.translatable("codex.syrono.filter.rarity"),
                this.panelX + PADDING, this.chips.getFirst().y() + 3, UiDraw.rgba(0xA8A8B4, v), false);
        graphics.text(this.font, Component.translatable("codex.syrono.filter.state"),
                this.panelX + PADDING, this.chips.getLast().y() + 3, UiDraw.rgba(0xA8A8B4, v), false);

        // All chip backgrounds and borders are batched and submitted before any label is drawn, so
        // the text always sits on top.
        ShapeBuilder shapes = new ShapeBuilder();
        for (Chip chip : this.chips) {
            // A chip is selected when its value equals the active filter. Because the "all" chips
            // carry null, they show as selected while no filter is set on their row.
            boolean selected = chip.rarityRow()
                    ? chip.rarity() == this.rarityFilter
                    : chip.state() == this.stateFilter;
            boolean hot = chip.contains(mouseX, mouseY);
            int fill = selected
                    ? UiDraw.rgba(chip.color(), 0.32f * v)
                    : UiDraw.rgba(0x14161D, (hot ? 0.95f : 0.8f) * v);
            int border = UiDraw.rgba(chip.color(), (selected ? 1.0f : hot ? 0.8f : 0.45f) * v);
            shapes.roundedRect(chip.x() + 1, chip.y() + 1, chip.width() - 2, CHIP_H - 2, 3, fill, fill);
            shapes.roundedBorder(chip.x(), chip.y(), chip.width(), CHIP_H, 4, border);
        }
        shapes.submit(graphics);
        for (Chip chip : this.chips) {
            boolean selected = chip.rarityRow()
                    ? chip.rarity() == this.rarityFilter
                    : chip.state() == this.stateFilter;
            int textColor = selected ? UiDraw.rgba(0xFFFFFF, v) : UiDraw.rgba(0xC8CAD2, v);
            graphics.text(this.font, chip.label().copy().withStyle(selected ? ChatFormatting.BOLD : ChatFormatting.RESET),
                    chip.x() + 5, chip.y() + 3, textColor, false);
        }
    }

    private @Nullable Entry drawGrid(GuiGraphicsExtractor graphics, List<Entry> shown,
                                     int mouseX, int mouseY, float frame, long now, float v) {
        // With no matches, a message is shown and null is returned, so no scissor is opened and no
        // bubble appears.
        if (shown.isEmpty()) {
            UiDraw.centeredScaledText(graphics, this.font,
                    Component.translatable("codex.syrono.empty"),
                    this.panelX + this.panelW / 2f, (this.gridTop + this.gridBottom) / 2f - 4, 1.0f,
                    UiDraw.rgba(0x9A9DA6, v), false);
            return null;
        }

        // Clips cells and their hover halo to the grid band, widened by 2 px so the halo of an
        // edge cell is not cut.
        graphics.enableScissor(this.panelX + 2, this.gridTop - 2,
                this.panelX + this.panelW - 2, this.gridBottom + 2);
        int base = Math.round(this.scroll);
        // The hover fade uses the same easing as scroll with a 60 ms time constant, which makes it
        // a little faster.
        float follow = 1f - (float) Math.exp(-frame / 60f);
        // The hit test requires the cursor to be inside the visible band, so a cell scrolled under
        // the chips or the footer cannot be hovered.
        boolean inGrid = mouseY >= this.gridTop && mouseY < this.gridBottom;
        Entry hovered = null;
        int hoveredIndex = -1;

        ShapeBuilder shapes = new ShapeBuilder();
        for (int i = 0; i < shown.size(); i++) {
            Entry entry = shown.get(i);
            int x = cellX(i);
            int y = cellY(i) - base;
            boolean hot = inGrid && mouseX >= x && mouseX < x + CELL_W
                    && mouseY >= y && mouseY < y + CELL_H;
            // Every shown cell updates its hover value each frame, including off-screen ones, so a
            // value stays in step when the cell scrolls back into view.
            float h = this.hover.getOrDefault(entry.food(), 0f);
            h += ((hot ? 1f : 0f) - h) * follow;
            this.hover.put(entry.food(), h);

            if (hot) {
                hovered = entry;
                hoveredIndex = i;
                continue; // the hovered cell is drawn on top, zoomed, below
            }
            // Skips cells lying entirely outside the clipped band, with the same 2 px slack as the
            // scissor.
            if (y + CELL_H < this.gridTop - 2 || y > this.gridBottom + 2) {
                continue;
            }
            addCellShape(shapes, entry, x, y, v, 0f);
        }
        shapes.submit(graphics);

        // item content for the cells of this frame
        for (int i = 0; i < shown.size(); i++) {
            int x = cellX(i);
            int y = cellY(i) - base;
            if (i == hoveredIndex || y + CELL_H < this.gridTop - 2 || y > this.gridBottom + 2) {
                continue;
            }
            drawCellContent(graphics, shown.get(i), x, y, v);
        }

        if (hovered != null) {
            int x = cellX(hoveredIndex);
            int y = cellY(hoveredIndex) - base;
            // The default of 1 is only a fallback, because the loop above has just stored a value
            // for this food.
            float h = this.hover.getOrDefault(hovered.food(), 1f);
            // The hovered cell grows by up to 6 %, pivoting on its own centre. It is drawn last so
            // it overlaps its neighbours.
            float zoom = 1f + 0.06f * Easing.outCubic(h);
            Matrix3x2fStack pose = graphics.pose();
            pose.pushMatrix();
            pose.translate(x + CELL_W / 2f, y + CELL_H / 2f);
            pose.scale(zoom, zoom);
            pose.translate(-(x + CELL_W / 2f), -(y + CELL_H / 2f));
            ShapeBuilder hoveredShapes = new ShapeBuilder();
            addCellShape(hoveredShapes, hovered, x, y, v, 1f);
            hoveredShapes.submit(graphics);
            drawCellContent(graphics, hovered, x, y, v);
            pose.popMatrix();
        }
        graphics.disableScissor();

        // scrollbar
        float max = maxScroll(shown.size());
        if (max > 0) {
            int trackH = this.gridBottom - this.gridTop;
            // The thumb length is the viewport's share of the content, at least 14 px. A 200 px
            // track over 400 px of content gives a 100 px thumb.
            int thumbH = Math.max(14, Math.round(trackH * (float) trackH / contentHeight(shown.size())));
            // The thumb position follows the eased scroll, not the target, so it moves together
            // with the cells.
            int thumbY = this.gridTop + Math.round((trackH - thumbH) * (this.scroll / max));
            int barX = this.panelX + this.panelW - 6;
            UiDraw.roundedRect(graphics, barX, this.gridTop, 3, trackH, 1, UiDraw.rgba(0xFFFFFF, 0.06f * v));
            UiDraw.roundedRect(graphics, barX, thumbY, 3, thumbH, 1, UiDraw.rgba(GOLD, 0.55f * v));
        }
        return hovered;
    }

    private int cellX(int index) {
        // Row-major placement: with 6 columns, index 8 lands in column 2 of row 1.
        return this.gridLeft + index % this.columns * (CELL_W + CELL_GAP);
    }

    private int cellY(int index) {
        return this.gridTop + index / this.columns * (CELL_H + CELL_GAP);
    }

    private static @Nullable PowerRarity rarityOf(Entry entry) {
        // Falls back to the discovery hint while the power is unknown. The result may be null when
        // there is no hint.
        return entry.power() != null ? entry.power().rarity() : ClientDiscoveries.rarityHint(entry.food());
    }

    private static int accentOf(Entry entry) {
        PowerRarity rarity = rarityOf(entry);
        // Cells with no known or hinted rarity get a neutral grey accent.
        return rarity != null ? rarity.color() : 0x5A5E6A;
    }

    private void addCellShape(ShapeBuilder shapes, Entry entry, int x, int y, float v, float hover) {
        int accent = accentOf(entry);
        int top;
        int bottom;
        float borderAlpha;
        // The state picks the cell gradient and border strength. An eaten cell's top is tinted 28
        // % toward the opaque rarity accent.
        switch (entry.state()) {
            case EATEN -> {
                top = UiDraw.lerpColor(0xFF20242E, 0xFF000000 | accent, 0.28f);
                bottom = 0xFF111319;
                borderAlpha = 0.9f;
            }
            case TO_EAT -> {
                top = 0xFF242833;
                bottom = 0xFF121419;
                borderAlpha = 0.6f;
            }
            default -> {
                top = 0xFF3C404C;
                bottom = 0xFF2A2D36;
                borderAlpha = 0.8f;
            }
        }
        // Only the hovered cell is built with hover set to 1, so only that cell is brightened and
        // gets the two halo rings, at alpha 0.35 and 0.175.
        if (hover > 0f) {
            top = UiDraw.brighten(top, 0.08f);
            borderAlpha = 1.0f;
            for (int i = 1; i <= 2; i++) {
                shapes.roundedBorder(x - i, y - i, CELL_W + i * 2, CELL_H + i * 2,
                        RADIUS - 2 + i, UiDraw.rgba(accent, 0.35f / i * v));
            }
        }
        // The fill is inset by 1 px inside the border, with a 3 px smaller corner radius so its
        // corners stay within the rounded outline.
        shapes.roundedRect(x + 1, y + 1, CELL_W - 2, CELL_H - 2, RADIUS - 3,
                UiDraw.fade(top, 0.92f * v), UiDraw.fade(bottom, 0.92f * v));
        shapes.roundedBorder(x, y, CELL_W, CELL_H, RADIUS - 2, UiDraw.rgba(accent, borderAlpha * v));
    }

    private void drawCellContent(GuiGraphicsExtractor graphics, Entry entry, int x, int y, float v) {
        Font font = this.font;
        float cx = x + CELL_W / 2f;

        // icon: full item for known foods, silhouette for unknown ones
        if (v > 0.5f) {
            Matrix3x2fStack pose = graphics.pose();
            pose.pushMatrix();
            // The pivot is the cell's horizontal centre, 14 px from the top. The 16 px item drawn
            // at -8,-8 is centred there and scaled by 1.25.
            pose.translate(cx, y + 14f);
            pose.scale(1.25f, 1.25f);
            if (entry.state() == State.UNKNOWN) {
                Silhouettes.draw(graphics, entry.stack(), -8, -8);
            } else {
                graphics.item(entry.stack(), -8, -8);
            }
            pose.popMatrix();
        }

        // The check mark is drawn in the top-right corner for every eaten entry, even one whose
        // power is still unknown.
        if (entry.state() == State.EATEN) {
            UiDraw.scaledText(graphics, font, Component.literal("✔"),
                    x + CELL_W - 9f, y + 3f, 0.75f, UiDraw.rgba(EATEN_COLOR, v), true);
        }

        Power power = entry.power();
        if (power == null) {
            // Power unknown: show the hinted rarity tier, if any.
            PowerRarity rarity = ClientDiscoveries.rarityHint(entry.food());
            // With no hint, a single "???" line sits slightly lower, at y + 31 instead of y + 28,
            // to make up for the missing second line.
            if (rarity == null) {
                UiDraw.centeredScaledText(graphics, font, Component.literal("???"),
                        cx, y + 31f, 0.8f, UiDraw.rgba(0x9A9DA6, v), true);
            } else {
                UiDraw.centeredScaledText(graphics, font, Component.literal("???"),
                        cx, y + 28f, 0.8f, UiDraw.rgba(rarity.color(), v), true);
                UiDraw.centeredScaledText(graphics, font, Component.literal(rarity.displayName().getString()),
                        cx, y + 37f, 0.6f, UiDraw.rgba(rarity.color(), v), false);
            }
            return;
        }

        String name = power.displayName().getString();
        float nameScale = 0.7f;
        // The width limit is measured in unscaled font units because the text is drawn at scale
        // nameScale: (66-6)/0.7 ≈ 86.
        int maxWidth = Math.round((CELL_W - 6) / nameScale);
        if (font.width(name) > maxWidth) {
            // Shortens the name to fit the limit minus the ellipsis width, then appends the
            // ellipsis so the full string still fits.
            name = font.plainSubstrByWidth(name, maxWidth - font.width("…")) + "…";
        }
        // The name uses the rarity colour brightened by 25 %. It is made opaque first, then faded.
        int nameColor = UiDraw.fade(UiDraw.brighten(0xFF000000 | power.rarity().color(), 0.25f), v);
        UiDraw.centeredScaledText(graphics, font, Component.literal(name), cx, y + 28f, nameScale, nameColor, true);

        // An eaten entry shows its rarity name. A known but uneaten one shows the to-eat label in
        // the to-eat colour.
        Component sub = entry.state() == State.EATEN
                ? power.rarity().displayName()
                : Component.translatable("codex.syrono.state.to_eat");
        int subColor = entry.state() == State.EATEN ? UiDraw.rgba(power.rarity().color(), v) : UiDraw.rgba(TO_EAT_COLOR, v);
        UiDraw.centeredScaledText(graphics, font, Component.literal(sub.getString()),
                cx, y + 37f, 0.6f, subColor, false);
    }

    private void drawDetails(GuiGraphicsExtractor graphics, Entry entry, int mouseX, int mouseY) {
        List<DetailsBubble.Line> lines = new ArrayList<>();
        // The first bubble line is the item's bold white name, paired with the stack itself.
        lines.add(new DetailsBubble.Line(entry.stack().getHoverName().copy()
                .withStyle(ChatFormatting.BOLD, ChatFormatting.WHITE), entry.stack()));

        Power power = entry.power();
        Component description;
        int accent;
        List<DetailsBubble.Line> footer = new ArrayList<>();
        Component state = switch (entry.state()) {
            case EATEN -> Component.translatable("codex.syrono.details.eaten").withColor(EATEN_COLOR);
            case TO_EAT -> Component.translatable("codex.syrono.details.to_eat").withColor(TO_EAT_COLOR);
            case UNKNOWN -> Component.translatable("codex.syrono.details.unknown")
                    .withStyle(ChatFormatting.GRAY);
        };
        // The state line always goes into the footer, whether or not the power is known.
        footer.add(DetailsBubble.Line.of(state));

        if (power != null) {
            lines.addAll(PowerInfo.header(power));
            description = power.description();
            accent = power.rarity().color();
            // The extra power footer lines are added only when the client holds that power.
            if (ClientPowerState.has(power)) {
                footer.addAll(PowerInfo.footer(power, false));
            }
        } else {
            // Power unknown: append the hinted rarity tier, if any.
            PowerRarity rarity = ClientDiscoveries.rarityHint(entry.food());
            Component rarityLine = Component.translatable("codex.syrono.details.unknown_power")
                    .withStyle(ChatFormatting.GRAY);
            if (rarity != null) {
                // Joins the "unknown power" text and the hinted rarity name with a dark-grey
                // separator.
                rarityLine = Component.empty().append(rarityLine)
                        .append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(rarity.displayName());
            }
            lines.add(DetailsBubble.Line.of(rarityLine));
            description = Component.translatable("codex.syrono.details.unknown_hint");
            accent = rarity != null ? rarity.color() : 0x8A8F9C;
        }

        // Passes the cursor-based anchor points together with the screen size.
        DetailsBubble.draw(graphics, this.font, accent, lines, description, footer,
                mouseX - 2, mouseY - 4, mouseX + 10, this.width, this.height);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Non-left clicks and any click during the closing fade go to the default handling, so
        // filters cannot change while the screen fades out.
        if (event.button() != 0 || this.closingAt >= 0L) {
            return super.mouseClicked(event, doubleClick);
        }
        for (Chip chip : this.chips) {
            if (chip.contains(event.x(), event.y())) {
                if (chip.rarityRow()) {
                    // Clicking the selected chip clears its row's filter, and any "all" chip sets
                    // the filter to null. Each row toggles on its own.
                    this.rarityFilter = chip.rarity() == this.rarityFilter ? null : chip.rarity();
                } else {
                    this.stateFilter = chip.state() == this.stateFilter ? null : chip.state();
                }
                // Only the target is reset, so the grid eases back to the top, and init or the
                // next frame clamps it against the new list.
                this.scrollTarget = 0f;
                ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 1.2f, 0.5f);
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Each wheel step moves the target 26 px. It is clamped against the currently filtered
        // list, and the event is always consumed.
        this.scrollTarget = Mth.clamp(this.scrollTarget - (float) deltaY * 26f, 0,
                maxScroll(visibleEntries(allEntries()).size()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // the codex key also closes the codex
        if (PowerKeys.OPEN_CODEX.matches(event)) {
            // Closes through the animated path rather than dismissing at once, the same as any
            // other close request.
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }
}
