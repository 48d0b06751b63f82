/*
 * Shows a modal guide panel over a darkened background, with a header, a scrollable list of
 * wrapped text sections, a close button and language chips. init() derives all geometry from the
 * screen size and pre-wraps every section, so the drawing methods only read cached layout; it runs
 * again when a language chip changes the language. Each frame, extractRenderState eases the scroll
 * position and button hover toward their targets using the frame time, computes a visibility
 * factor from the open and close timestamps, and scales the whole panel about its centre before
 * drawing. Closing takes two steps: onClose records closingAt, button and chip clicks stop
 * reacting, and tick removes the screen once CLOSE_MS has passed.
 */
package fr.syrono.client.gui;

import fr.syrono.client.ClientSounds;
import fr.syrono.client.input.PowerKeys;
import fr.syrono.client.settings.ModLanguage;
import fr.syrono.power.PowerRarity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.metadata.Person;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Tutorial screen explaining the mod's mechanics in scrollable sections, with a language switcher
 * and a button that closes it.
 */
public class GuideScreen extends Screen {
    /** Duration of the opening animation. */
    private static final int OPEN_MS = 280;
    /** Duration of the closing animation. */
    private static final int CLOSE_MS = 150;
    /**
     * Upper bound on the panel width; narrower screens use width - 24 instead, which leaves a 12
     * px margin on each side.
     */
    private static final int MAX_PANEL_WIDTH = 400;
    private static final int RADIUS = 7;
    private static final int BUTTON_W = 120;
    private static final int BUTTON_H = 20;
    private static final int TEXT_INDENT = 10;
    private static final int LINE_H = 10;
    /**
     * Accent for the title, glow, border, scrollbar and button, taken from the legendary rarity so
     * both share one colour.
     */
    private static final int GOLD = PowerRarity.LEGENDARY.color();
    /**
     * Plain RGB with no alpha byte; it is only drawn after passing through UiDraw.rgba together
     * with the visibility factor.
     */
    private static final int TEXT_COLOR = 0xDCDCDC;
    /** Mod authors, read from the mod metadata; empty when unavailable. */
    private static final String AUTHORS =
        FabricLoader.getInstance().getModContainer("syrono")
            .map(c -> c.getMetadata().getAuthors().stream()
                .map(Person::getName)
                .collect(Collectors.joining(", ")))
            .orElse("");

    /** Food icons shown under the subtitle on larger screens. */
    private static final Item[] ICONS = {
        Items.APPLE, Items.BREAD, Items.CARROT, Items.COOKED_BEEF, Items.CAKE,
        Items.PUMPKIN_PIE, Items.GOLDEN_CARROT, Items.GOLDEN_APPLE, Items.ENCHANTED_GOLDEN_APPLE,
    };

    /**
     * Origin of every intro animation (panel fade, section stagger, icon pop-in); it is set once
     * at construction, so re-running init does not replay the intro.
     */
    private final long openedAt = Util.getMillis();
    /**
     * -1 means the screen is not closing; any value of 0 or more is the close start time, read by
     * visibility, panelScale, tick and the click handler.
     */
    private long closingAt = -1;
    /**
     * Time of the previous rendered frame, used for the easing delta; starting at openedAt keeps
     * the first delta small.
     */
    private long lastFrame = openedAt;
    /**
     * Eased 0..1 hover amount of the close button, moved toward 1 or 0 each frame rather than
     * switched instantly.
     */
    private float hover;
    /** Eased scroll position: the panel follows {@link #scrollTarget} with a light inertia. */
    private float scroll;
    /**
     * Scroll position requested by the mouse wheel, in pixels from the top of the content and kept
     * within [0, maxScroll()].
     */
    private float scrollTarget;

    /**
     * Layout cache filled by init; everything from here down to buttonY is recomputed on each
     * resize or language change.
     */
    private boolean compact;
    private int padding;
    private float titleScale;
    /**
     * Panel geometry in unscaled screen pixels; hit tests use these values even while the
     * open/close scale is applied.
     */
    private int panelX, panelY, panelW, panelH;
    private int textX, textW;
    private int headerH, footerH;
    /**
     * viewTop and viewBottom bound the clipped scroll area; contentH is the summed section height
     * plus a 4 px top margin.
     */
    private int viewTop, viewBottom, contentH;
    private int buttonX, buttonY;
    /** Pre-wrapped lines, indent included. */
    private final List<Section> sections = new ArrayList<>();
    /**
     * Chip height shared by the hit test in LanguageChip and by drawLanguageChips.
     */
    private static final int LANGUAGE_CHIP_H = 11;

    /**
     * height is computed when the text is wrapped, so drawContent can skip hidden sections and
     * maxScroll needs no re-measuring; chipRows 0 means the section has no rarity chips.
     */
    private record Section(Component title, int accent, List<FormattedCharSequence> lines,
                           int chipRows, int height) {
    }

    private record LanguageChip(int x, int y, int width, String code, Component label) {
        /**
         * Half-open test: a point on the right or bottom edge is outside the chip.
         */
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + LANGUAGE_CHIP_H;
        }
    }

    private final List<LanguageChip> languageChips = new ArrayList<>();

    public GuideScreen() {
        super(Component.translatable("guide.syrono.title"));
    }

    @Override
    protected void init() {
        // Screens shorter than 300 px get smaller padding, a smaller title and no icon row.
        compact = height < 300;
        padding = compact ? 10 : 14;

        panelW = Math.min(MAX_PANEL_WIDTH, width - 24);
        textW = panelW - padding * 2;

        titleScale = compact ? 1.5f : 2.0f;
        // The title shrinks in 0.25 steps until it fits or reaches 1; with textW 200 and a 120 px
        // title, 2.0 gives 240, 1.75 gives 210, and 1.5 gives 180, which fits.
        while (titleScale > 1f && font.width(title) * titleScale > textW) {
            titleScale -= 0.25f;
        }
        // Top band: margin + scaled title + spacing + subtitle + gap, with room for the icon row
        // on larger screens.
        headerH = padding + Math.round(9f * titleScale) + 4 + 9 + (compact ? 10 : 34);

        // Band below viewBottom holding the separator, the button at +9 and the hint line beneath
        // it.
        footerH = 43 + padding - 2;

        // init runs again on resize and language change, so sections and contentH are reset first;
        // otherwise sections would pile up and contentH would keep growing.
        sections.clear();
        contentH = 4;
        // addSection appends in call order, so the order of these calls is the on-screen order.
        addSection("principle", PowerRarity.LEGENDARY,
            Component.translatable("guide.syrono.principle.text"), false);
        addSection("world", PowerRarity.EPIC,
            Component.translatable("guide.syrono.world.text"), false);
        addSection("rarities", PowerRarity.RARE,
            Component.translatable("guide.syrono.rarities.text"), true);
        // The bound key's current name is inserted into the text, so a rebinding appears the next
        // time init runs.
        Component activeKey = PowerKeys.USE_POWER.getTranslatedKeyMessage().copy()
            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        addSection("active", PowerRarity.LEGENDARY,
            Component.translatable("guide.syrono.active.text", activeKey), false);
        Component codexKey = PowerKeys.OPEN_CODEX.getTranslatedKeyMessage().copy()
            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        addSection("codex", PowerRarity.RARE,
            Component.translatable("guide.syrono.codex.text", codexKey), false);
        addSection("dragon", PowerRarity.CURSE,
            Component.translatable("guide.syrono.dragon.text"), false);
        addSection("multiplayer", PowerRarity.EPIC,
            Component.translatable("guide.syrono.multiplayer.text"), false);

        // Capped at height - 16, so long content shrinks the view band and becomes scrollable
        // instead of running off screen.
        panelH = Math.min(height - 16, headerH + contentH + footerH);
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;
        textX = panelX + padding;
        viewTop = panelY + headerH;
        viewBottom = panelY + panelH - footerH;
        buttonX = panelX + (panelW - BUTTON_W) / 2;
        buttonY = viewBottom + 9;

        // Re-clamped because the new layout may have less content, which would leave the old
        // scroll offset past the new maximum.
        scrollTarget = Mth.clamp(scrollTarget, 0, maxScroll());
        scroll = Mth.clamp(scroll, 0, maxScroll());

        // Language chips are laid out right to left from the panel's top-right corner.
        languageChips.clear();
        // Chips are built from the last code to the first, each placed left of the previous one
        // with a 3 px gap, so the first code ends up leftmost; the 0.75 factor matches the scale
        // the label is drawn at.
        int chipX = panelX + panelW - 6;
        for (int i = ModLanguage.CODES.size() - 1; i >= 0; i--) {
            String code = ModLanguage.CODES.get(i);
            // Any code other than fr_fr gets the English label.
            Component label = Component.literal(code.equals("fr_fr") ? "Fran\u00e7ais" : "English");
            int chipW = Math.round(font.width(label) * 0.75f) + 8;
            chipX -= chipW;
            languageChips.add(new LanguageChip(chipX, panelY + 4, chipW, code, label));
            chipX -= 3;
        }
    }

    /**
     * Wraps the body at textW minus the indent and reserves 13 px for the title, 10 px per line,
     * the chip block and a 10 px gap; three lines without chips give 13 + 30 + 0 + 10 = 53.
     */
    private void addSection(String key, PowerRarity accent, Component body, boolean chips) {
        int bodyWidth = textW - TEXT_INDENT;
        List<FormattedCharSequence> lines = font.split(body, bodyWidth);
        int chipRows = chips ? chipRows(bodyWidth) : 0;
        // The 3 px gap and the 16 px per row match the offsets drawSection and drawRarityChips
        // draw with.
        int chipsH = chipRows > 0 ? 3 + chipRows * 16 : 0;
        int height = 13 + lines.size() * LINE_H + chipsH + 10;
        sections.add(new Section(
            Component.translatable("guide.syrono." + key + ".title"),
            accent.color(), lines, chipRows, height
        ));
        contentH += height;
    }

    private int chipWidth(PowerRarity rarity) {
        // 12 px is 6 px of padding per side, matching the text drawn at x + 6 in drawRarityChips.
        return font.width(rarity.displayName()) + 12;
    }

    /** Number of rows needed to lay out one chip per rarity within {@code maxWidth}. */
    private int chipRows(int maxWidth) {
        // Applies the same wrapping rule as drawRarityChips; the two must stay in step or the
        // reserved height will not match the drawn chips. With maxWidth 100 and three 40 px chips,
        // x goes 0, 44, 88, and the third wraps, giving 2 rows.
        int rows = 1;
        int x = 0;
        for (PowerRarity rarity : PowerRarity.values()) {
            int w = chipWidth(rarity);
            // The x > 0 check puts a chip wider than maxWidth alone on its own row instead of
            // adding an empty row.
            if (x > 0 && x + w > maxWidth) {
                rows++;
                x = 0;
            }
            x += w + 4;
        }
        return rows;
    }

    private float maxScroll() {
        // Pixels of content below the view; 0 when everything fits, which also hides the
        // scrollbar.
        return Math.max(0, contentH - (viewBottom - viewTop));
    }

    private float visibility(long now) {
        // Opening progress is multiplied by the fraction of the close animation still remaining.
        float v = Easing.outCubic(Easing.progress(now, openedAt, OPEN_MS));
        if (closingAt >= 0) {
            v *= 1f - Easing.inCubic(Easing.progress(now, closingAt, CLOSE_MS));
        }
        return v;
    }

    private float panelScale(long now) {
        if (closingAt >= 0) {
            return 1f - 0.05f * Easing.inCubic(Easing.progress(now, closingAt, CLOSE_MS));
        }
        // The panel grows from 0.9 to full size while opening and shrinks by up to 5 % while
        // closing.
        return 0.9f + 0.1f * Easing.outBack(Easing.progress(now, openedAt, OPEN_MS));
    }

    @Override
    public void onClose() {
        // Repeated close requests are ignored so the close timestamp, and the animation, are not
        // restarted.
        if (closingAt >= 0) {
            return;
        }
        // Starts the closing animation; the screen is removed in tick().
        closingAt = Util.getMillis();
    }

    @Override
    public void tick() {
        // Removal waits for a tick, so the screen can stay up to one tick longer than CLOSE_MS.
        if (closingAt >= 0 && Util.getMillis() - closingAt >= CLOSE_MS) {
            minecraft.gui.setScreen(null);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        float v = visibility(Util.getMillis());
        // The backdrop fades with the same visibility factor as the panel.
        g.fillGradient(0, 0, width, height,
            UiDraw.fade(0xA0000000, v), UiDraw.fade(0xC8050608, v));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        long now = Util.getMillis();
        // Capped at 100 ms so a stalled frame does not make the easing jump.
        float dt = Math.min(100f, now - lastFrame);
        lastFrame = now;
        // Frame-rate independent smoothing: at dt 16 the factor is 1 - e^(-16/70) ≈ 0.20, closing
        // a fifth of the remaining gap.
        scroll += (scrollTarget - scroll) * (1f - (float) Math.exp(-dt / 70f));
        // Hover is forced toward 0 while closing, so the button loses its highlight.
        boolean hovered = closingAt < 0 && isOverButton(mouseX, mouseY);
        hover += ((hovered ? 1f : 0f) - hover) * (1f - (float) Math.exp(-dt / 60f));

        float v = visibility(now);
        // Skips the panel when nearly invisible; the backdrop is drawn separately.
        if (v <= 0.01f) {
            return;
        }

        var pose = g.pose();
        pose.pushMatrix();
        float cx = panelX + panelW / 2f;
        float cy = panelY + panelH / 2f;
        float s = panelScale(now);
        // Translate, scale, translate back scales the panel about its centre instead of the screen
        // origin.
        pose.translate(cx, cy);
        pose.scale(s, s);
        pose.translate(-cx, -cy);

        UiDraw.glow(g, panelX, panelY, panelW, panelH, RADIUS, GOLD, 0.45f * v, 5);
        UiDraw.panel(g, panelX, panelY, panelW, panelH, RADIUS, UiDraw.rgba(GOLD, 0.85f), v);

        // Drawn after glow and panel so every part sits on top of the panel body.
        drawLanguageChips(g, mouseX, mouseY, v);
        drawCredit(g, v);
        drawHeader(g, now, v, cx);
        drawContent(g, now, v);
        drawFooter(g, v, cx);

        pose.popMatrix();
    }

    private void drawLanguageChips(GuiGraphicsExtractor g, int mouseX, int mouseY, float v) {
        for (LanguageChip chip : languageChips) {
            boolean selected = chip.code().equals(ModLanguage.current());
            boolean hovered = chip.contains(mouseX, mouseY);
            int fill = selected ? UiDraw.rgba(GOLD, 0.32f * v)
                : UiDraw.rgba(0x14161D, (hovered ? 0.95f : 0.8f) * v);
            int border = UiDraw.rgba(GOLD, (selected ? 1f : hovered ? 0.8f : 0.4f) * v);
            UiDraw.roundedRect(g, chip.x() + 1, chip.y() + 1, chip.width() - 2, LANGUAGE_CHIP_H - 2, 3, fill);
            UiDraw.roundedBorder(g, chip.x(), chip.y(), chip.width(), LANGUAGE_CHIP_H, 4, border);
            UiDraw.scaledText(g, font, chip.label(), chip.x() + 4, chip.y() + 3, 0.75f,
                UiDraw.rgba(selected ? 0xFFFFFF : 0xC8CAD2, v), false);
        }
    }

    private void drawCredit(GuiGraphicsExtractor g, float v) {
        if (!AUTHORS.isEmpty()) {
            Component credit = Component.translatable("guide.syrono.credit", AUTHORS);
            UiDraw.scaledText(g, font, credit, panelX + 7, panelY + 6, 0.75f,
                UiDraw.rgba(0x8A8F9A, v), false);
        }
    }

    private void drawHeader(GuiGraphicsExtractor g, long now, float v, float cx) {
        int y = panelY + padding;
        UiDraw.centeredScaledText(g, font, title, cx, y, titleScale, UiDraw.rgba(GOLD, v), true);
        // These advances must match the headerH formula in init, or the icons and separator would
        // not line up with viewTop.
        y += Math.round(9f * titleScale) + 4;
        UiDraw.centeredScaledText(g, font,
            Component.translatable("guide.syrono.subtitle"),
            cx, y, 1f, UiDraw.rgba(0xB8B8B8, v), false);
        // 9 px for the subtitle plus an 8 px gap before the icon row.
        y += 17;

        // Icons start only after the panel is half visible and never on compact screens.
        if (!compact && v > 0.5f) {
            int step = 18;
            // Centres the row: 9 icons at 18 px, minus the last 2 px gap, is 160 px wide.
            float startX = cx - (ICONS.length * step - 2) / 2f;
            for (int i = 0; i < ICONS.length; i++) {
                // Each icon pops in 45 ms after the previous one, starting 120 ms after opening.
                float appear = Easing.outBack(Easing.progress(now, openedAt + 120 + i * 45L, 320));
                if (appear <= 0.02f) {
                    continue;
                }
                // Each icon bobs up to 1.2 px, phase-shifted by index so they move out of step.
                float bob = (float) Math.sin(now / 1000.0 * 2.2 + i * 0.7) * 1.2f;
                g.pose().pushMatrix();
                g.pose().translate(startX + i * step + 8, y + 8 + bob);
                g.pose().scale(appear, appear);
                // Drawing at -8, -8 after translating to the icon centre makes the scale grow from
                // the centre.
                g.item(new ItemStack(ICONS[i]), -8, -8);
                g.pose().popMatrix();
            }
        }

        drawRaritySeparator(g, viewTop - 4, v);
    }

    /** Line under the header, one segment per rarity colour. */
    private void drawRaritySeparator(GuiGraphicsExtractor g, int y, float v) {
        PowerRarity[] rarities = PowerRarity.values();
        // Integer division can leave a remainder; the last segment stretches to textX + textW to
        // cover it, e.g. textW 372 over 5 colours gives four 74 px segments and a final 76 px one.
        int segment = textW / rarities.length;
        for (int i = 0; i < rarities.length; i++) {
            int x0 = textX + i * segment;
            int x1 = i == rarities.length - 1 ? textX + textW : x0 + segment;
            g.fill(x0, y, x1, y + 1, UiDraw.rgba(rarities[i].color(), 0.75f * v));
        }
    }

    private void drawContent(GuiGraphicsExtractor g, long now, float v) {
        g.enableScissor(panelX + 1, viewTop, panelX + panelW - 1, viewBottom);
        // The 4 px offset matches the 4 px contentH starts from in init.
        int y = viewTop + 4 - Math.round(scroll);

        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            // Sections appear 60 ms apart and slide up from 8 px below their resting place.
            float appear = Easing.outCubic(Easing.progress(now, openedAt + 160 + i * 60L, 320));
            // Only sections overlapping the view are drawn, but y advances for every section so
            // positions stay consistent.
            if (y + section.height() >= viewTop && y <= viewBottom) {
                drawSection(g, section, y + Math.round((1f - appear) * 8f), v * appear);
            }
            y += section.height();
        }

        g.disableScissor();

        float max = maxScroll();
        if (max > 0) {
            int viewH = viewBottom - viewTop;
            // Bar height follows the visible share of the content, with a 14 px minimum; viewH 200
            // over contentH 400 gives 100.
            int barH = Math.max(14, Math.round((float) viewH * viewH / contentH));
            int barY = viewTop + Math.round((viewH - barH) * (scroll / max));
            int barX = panelX + panelW - 6;
            UiDraw.roundedRect(g, barX, viewTop + 1, 3, viewH - 2, 1, UiDraw.rgba(0xFFFFFF, 0.06f * v));
            UiDraw.roundedRect(g, barX, barY, 3, barH, 1, UiDraw.rgba(GOLD, 0.55f * v));
            // The bottom fade hints at more content and disappears within 1 px of the end.
            if (scroll < max - 1f) {
                g.fillGradient(panelX + 1, viewBottom - 12, panelX + panelW - 8, viewBottom,
                    0x000D0F14, UiDraw.fade(0xE00D0F14, v));
            }
        }
    }

    private void drawSection(GuiGraphicsExtractor g, Section section, int y, float v) {
        // Sections still fading in below this threshold are not drawn at all.
        if (v <= 0.02f) {
            return;
        }
        UiDraw.roundedRect(g, textX, y + 1, 6, 6, 2, UiDraw.rgba(section.accent(), v));
        g.text(font, section.title().copy().withStyle(ChatFormatting.BOLD),
            textX + TEXT_INDENT, y, UiDraw.rgba(section.accent(), v), true);

        int lineY = y + 13;
        for (FormattedCharSequence line : section.lines()) {
            UiDraw.line(g, font, line, textX + TEXT_INDENT, lineY, UiDraw.rgba(TEXT_COLOR, v), false);
            lineY += LINE_H;
        }
        if (section.chipRows() > 0) {
            // lineY + 3 matches the 3 px gap counted in chipsH.
            drawRarityChips(g, textX + TEXT_INDENT, lineY + 3, v);
        }
    }

    private void drawRarityChips(GuiGraphicsExtractor g, int startX, int startY, float v) {
        int maxWidth = textW - TEXT_INDENT;
        int x = 0;
        int y = startY;
        for (PowerRarity rarity : PowerRarity.values()) {
            int w = chipWidth(rarity);
            // Same wrapping rule as chipRows; changing one requires changing the other.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += 16;
            }
            UiDraw.roundedRect(g, startX + x + 1, y + 1, w - 2, 11, 3, UiDraw.rgba(rarity.color(), 0.16f * v));
            UiDraw.roundedBorder(g, startX + x, y, w, 13, 4, UiDraw.rgba(rarity.color(), 0.9f * v));
            g.text(font, rarity.displayName(), startX + x + 6, y + 3, UiDraw.rgba(0xFFFFFF, v), true);
            x += w + 4;
        }
    }

    private void drawFooter(GuiGraphicsExtractor g, float v, float cx) {
        // Thin divider along viewBottom, separating the scroll area from the button.
        g.fill(textX, viewBottom, textX + textW, viewBottom + 1, UiDraw.rgba(0xFFFFFF, 0.08f * v));

        // The eased hover blends the fill, border, glow and label colours together.
        float h = Easing.outCubic(hover);
        int fill = UiDraw.lerpColor(0xFF242833, 0xFF3A3424, h);
        int border = UiDraw.lerpColor(UiDraw.rgba(GOLD, 0.55f), UiDraw.rgba(GOLD, 1.0f), h);
        UiDraw.glow(g, buttonX, buttonY, BUTTON_W, BUTTON_H, 5, GOLD, 0.5f * h * v, 3);
        UiDraw.roundedRect(g, buttonX + 1, buttonY + 1, BUTTON_W - 2, BUTTON_H - 2, 4, UiDraw.fade(fill, v));
        UiDraw.roundedBorder(g, buttonX, buttonY, BUTTON_W, BUTTON_H, 5, UiDraw.fade(border, v));

        Component label = Component.translatable("guide.syrono.start").withStyle(ChatFormatting.BOLD);
        int labelColor = UiDraw.lerpColor(0xFFFFFFFF, 0xFFFFE2A8, h);
        UiDraw.centeredScaledText(g, font, label, cx, buttonY + 6, 1f, UiDraw.fade(labelColor, v), true);

        Component hint = Component.translatable("guide.syrono.reopen");
        UiDraw.centeredScaledText(g, font, hint, cx, buttonY + BUTTON_H + 5, 1f, UiDraw.rgba(0x7A7F8A, v), false);
    }

    private boolean isOverButton(double mouseX, double mouseY) {
        // Uses unscaled geometry, matching drawn positions once the opening scale reaches 1.
        return mouseX >= buttonX && mouseX < buttonX + BUTTON_W
            && mouseY >= buttonY && mouseY < buttonY + BUTTON_H;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The close button and the language chips only react to the left button (0), and only
        // while the screen is not closing.
        if (event.button() == 0 && closingAt < 0 && isOverButton(event.x(), event.y())) {
            ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 1.0f, 0.8f);
            onClose();
            return true;
        }
        if (event.button() == 0 && closingAt < 0) {
            for (LanguageChip chip : languageChips) {
                if (chip.contains(event.x(), event.y())) {
                    // Clicking the already selected chip still consumes the click but plays no
                    // sound and rebuilds nothing.
                    if (!chip.code().equals(ModLanguage.current())) {
                        ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 1.2f, 0.6f);
                        ModLanguage.set(chip.code());
                        // Re-wraps every section in the newly selected language.
                        rebuildWidgets();
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel unit moves 24 px, and a positive scrollY scrolls toward the top; the result
        // stays within [0, maxScroll()].
        scrollTarget = Mth.clamp(scrollTarget - (float) scrollY * 24f, 0, maxScroll());
        // Always consumed, so scrolling never reaches the default handling.
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // Enter, keypad Enter and Space close the screen through the animated onClose; all other
        // keys go to the default handling.
        if (key == 257 || key == 335 || key == 32) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }
}
