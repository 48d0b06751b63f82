/*
 * Draws a tabbed settings panel for world rules, the power pool and client display preferences,
 * and sends the edited world rules to the server when saved. Each frame, extractRenderState lays
 * out the header, tabs, option rows or power chips and footer, and records every clickable
 * rectangle as a Hit; mouseClicked then tests the click against the Hits from the last frame.
 * Edits change only this screen's fields until save() writes the client config and, for a host,
 * sends the new settings, seed and a re-roll flag. Opening, tab switches, hover and scrolling are
 * animated from wall-clock times, and closing is a timed fade that tick() completes.
 */
package fr.syrono.client.gui;

import fr.syrono.client.ClientSounds;
import fr.syrono.client.settings.ClientConfig;
import fr.syrono.client.settings.ModLanguage;
import fr.syrono.network.ApplySettingsPayload;
import fr.syrono.network.OpenSettingsPayload;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerRegistry;
import fr.syrono.settings.WorldSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.joml.Matrix3x2fStack;
import org.jspecify.annotations.Nullable;

/**
 * The settings screen: world-wide rules, the power pool, and client display
 * preferences, split into tabs. World rules are read-only for non-hosts, and
 * changing the power distribution (seed / luck / curses / pool) once powers have
 * been discovered needs a confirmed re-roll.
 */
public class SettingsScreen extends Screen {
    /**
     * Durations are in milliseconds; CONFIRM_MS is how long a first press on the re-roll button
     * stays armed before a second press is needed again.
     */
    private static final long OPEN_MS = 240, CLOSE_MS = 150, TAB_FADE_MS = 180, CONFIRM_MS = 3000;
    private static final int MAX_WIDTH = 480, MAX_HEIGHT = 340, PADDING = 12, RADIUS = 7;
    private static final int TAB_H = 15, CHIP_H = 13, ROW_H = 34, ROW_GAP = 4;
    private static final int PILL_W = 132, PILL_H = 16, SEED_BOX_W = 92, POWER_CHIP_H = 14;
    private static final int BUTTON_W = 128, BUTTON_H = 20, FOOTER_H = 48;
    private static final int GOLD = PowerRarity.LEGENDARY.color();

    /**
     * Tabs are drawn and clicked in declaration order, so reordering the constants reorders the
     * tab strip.
     */
    private enum Tab {
        GAME("game", true),
        RULES("rules", true),
        POWERS("powers", true),
        DISPLAY("display", false);

        final String key;
        /**
         * True marks a world-wide tab: it gets the gold accent, and non-hosts see it locked with
         * the host-only note.
         */
        final boolean world;

        Tab(String key, boolean world) {
            this.key = key;
            this.world = world;
        }

        Component label() {
            return Component.translatable("settings.syrono.tab." + key);
        }
    }

    /**
     * One settings row. value and color are re-read every frame so the pill shows the current
     * field, and change takes a direction, +1 for a left click and -1 for a right click.
     */
    private record Option(
            String key,
            boolean world,
            Supplier<Component> value,
            IntSupplier color,
            IntConsumer change) {
    }

    /**
     * A clickable rectangle recorded during drawing; a disabled Hit still takes the click but only
     * plays the deny sound.
     */
    private record Hit(int x, int y, int w, int h, boolean enabled, IntConsumer action) {
        boolean contains(double mx, double my) {
            // Half-open bounds, so a point on the right or bottom edge belongs to the neighbour,
            // matching isOver.
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Set from the opening payload and never changed, so the screen's mode stays fixed for its
     * lifetime.
     */
    private final boolean firstSetup;
    private final boolean canEdit;
    private final boolean hasDiscoveries;
    /**
     * Together with original, the baseline that distributionChanged compares the edits against.
     */
    private final long originalSeed;
    private final WorldSettings original;

    private WorldSettings.Luck luck;
    private WorldSettings.CurseLevel curses;
    private WorldSettings.CooldownLength cooldowns;
    private int startingPowers;
    private WorldSettings.DeathPenalty deathPenalty;
    private boolean powerTheft;
    private boolean goldenCleansing;
    private boolean sharedDiscoveries;
    private boolean rarityHints;
    private WorldSettings.DragonMode dragon;
    /**
     * Ids of powers turned off; the linked set keeps insertion order for List.copyOf in
     * buildSettings.
     */
    private final Set<Identifier> disabled = new LinkedHashSet<>();
    /**
     * Kept as text even without a seed box, so seed() on a non-host reads back the original
     * number.
     */
    private String seedText;

    private boolean autoClose;
    private boolean barOnRight;
    private boolean screenEffects;
    private boolean discoveryToasts;

    private Tab tab = Tab.GAME;
    private final long openedAt = Util.getMillis();
    private long tabChangedAt = openedAt;
    /**
     * -1 means not closing; once set, the close fade runs and tick() dismisses the screen after
     * CLOSE_MS.
     */
    private long closingAt = -1;
    private long lastFrame = openedAt;
    /**
     * -1 means no confirmation armed; otherwise the time until which a second press performs the
     * re-roll.
     */
    private long confirmUntil = -1;
    /**
     * Guards save() so config and network writes happen once even if the primary action fires
     * again.
     */
    private boolean saved;
    private float scroll;
    /**
     * scroll eases towards scrollTarget each frame; scrollTarget is what the wheel changes.
     */
    private float scrollTarget;
    /**
     * Measured by the last drawOptions or drawPowers call and used by maxScroll and the scrollbar.
     */
    private int contentHeight;
    /**
     * Eased hover amount per string key, shared by every drawn element that animates on hover.
     */
    private final Map<String, Float> hover = new HashMap<>();
    /**
     * Rebuilt on every frame, so clicks always match what was last drawn.
     */
    private final List<Hit> hits = new ArrayList<>();
    private @Nullable EditBox seedBox;
    private @Nullable Power hoveredPower;
    private int hoveredX, hoveredY, hoveredW;

    /**
     * Layout edges in screen pixels, computed in init from the window size.
     */
    private int panelX, panelY, panelW, panelH, tabsY, contentTop, contentBottom, contentLeft, contentRight;

    /**
     * Copies every world field into its own editable field so cancelling leaves the given settings
     * object unread after this point.
     */
    public SettingsScreen(OpenSettingsPayload payload, WorldSettings settings) {
        super(Component.translatable(payload.firstSetup() ? "settings.syrono.title.setup" : "settings.syrono.title"));
        this.firstSetup = payload.firstSetup();
        this.canEdit = payload.canEdit();
        this.hasDiscoveries = payload.hasDiscoveries();
        this.originalSeed = payload.seed();
        this.original = settings;
        this.luck = settings.luck();
        this.curses = settings.curses();
        this.cooldowns = settings.cooldowns();
        this.startingPowers = settings.startingPowers();
        this.deathPenalty = settings.deathPenalty();
        this.powerTheft = settings.powerTheft();
        this.goldenCleansing = settings.goldenCleansing();
        this.sharedDiscoveries = settings.sharedDiscoveries();
        this.rarityHints = settings.rarityHints();
        this.dragon = settings.dragon();
        this.disabled.addAll(settings.disabledPowers());
        this.seedText = Long.toString(payload.seed());

        // Display preferences start from the stored client config and are written back only in
        // save().
        ClientConfig config = ClientConfig.get();
        this.autoClose = config.revealAutoClose;
        this.barOnRight = config.barOnRight;
        this.screenEffects = config.screenEffects;
        this.discoveryToasts = config.discoveryToasts;
    }

    @Override
    protected void init() {
        // The panel is capped at 480 by 340 but keeps a 10 px side and 8 px top/bottom margin on
        // small windows; for a 400 px wide window it becomes 380 wide at x = 10.
        panelW = Math.min(MAX_WIDTH, width - 20);
        panelH = Math.min(MAX_HEIGHT, height - 16);
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;
        // The header takes 30 px below the padding, then tabs, then a 10 px gap before content
        // starts.
        tabsY = panelY + PADDING + 30;
        contentTop = tabsY + TAB_H + 10;
        contentBottom = panelY + panelH - FOOTER_H;
        contentLeft = panelX + PADDING;
        contentRight = panelX + panelW - PADDING;

        // Only hosts get an edit box; for others the seed row draws a placeholder instead.
        if (canEdit) {
            seedBox = addRenderableWidget(new EditBox(font, 0, 0, SEED_BOX_W, 14,
                    Component.translatable("settings.syrono.option.seed")));
            seedBox.setMaxLength(32);
            seedBox.setValue(seedText);
            // Every keystroke lands in seedText, which is what seed() parses on save.
            seedBox.setResponder(text -> seedText = text);
            // Hidden until drawSeedControl places it on the visible seed row of the current frame.
            seedBox.visible = false;
        }
    }

    /**
     * Leaves 6 px at the right for the scrollbar.
     */
    private int rowWidth() {
        return contentRight - contentLeft - 6;
    }

    /**
     * Zero when the content fits, so scrolling has no effect on short tabs.
     */
    private float maxScroll() {
        return Math.max(0, contentHeight - (contentBottom - contentTop));
    }

    // ------------------------------------------------------------------ Options

    private List<Option> options(Tab tab) {
        // The POWERS tab yields an empty list because drawPowers draws it instead of rows.
        List<Option> list = new ArrayList<>();
        switch (tab) {
            case GAME -> {
                // A placeholder so the seed gets a row; its value and change are unused because
                // drawOption routes the seed key to drawSeedControl.
                list.add(new Option("seed", true, () -> Component.empty(), () -> 0xFFFFFF, d -> {}));
                list.add(new Option(
                        "luck",
                        true,
                        () -> Component.translatable("settings.syrono.luck." + luck.getSerializedName()),
                        () -> switch (luck) {
                            case STINGY -> 0x9A9DA6;
                            case NORMAL -> 0xFFFFFF;
                            case GENEROUS -> GOLD;
                            case CHAOS -> PowerRarity.EPIC.color();
                        },
                        d -> luck = cycle(WorldSettings.Luck.values(), luck, d)));
                list.add(new Option(
                        "curses",
                        true,
                        () -> Component.translatable("settings.syrono.curses." + curses.getSerializedName()),
                        () -> switch (curses) {
                            case NONE -> 0x7CD67C;
                            case NORMAL -> 0xFFFFFF;
                            case MANY -> PowerRarity.CURSE.color();
                        },
                        d -> curses = cycle(WorldSettings.CurseLevel.values(), curses, d)));
                list.add(toggle("shared_discoveries", true, () -> sharedDiscoveries, v -> sharedDiscoveries = v));
                list.add(toggle("rarity_hints", true, () -> rarityHints, v -> rarityHints = v));
            }
            case RULES -> {
                list.add(new Option(
                        "cooldowns",
                        true,
                        () -> Component.translatable(
                                "settings.syrono.cooldowns." + cooldowns.getSerializedName()),
                        () -> switch (cooldowns) {
                            case SHORT -> 0x7CD67C;
                            case NORMAL -> 0xFFFFFF;
                            case LONG -> 0xFFA94D;
                            case VERY_LONG -> PowerRarity.CURSE.color();
                        },
                        d -> cooldowns = cycle(WorldSettings.CooldownLength.values(), cooldowns, d)));
                // Starting powers cycle through 0 to 3; a right click on 0 gives floorMod(-1, 4) =
                // 3, and a left click on 3 wraps back to 0.
                list.add(new Option(
                        "starting_powers",
                        true,
                        () -> startingPowers == 0
                                ? Component.translatable("settings.syrono.starting.none")
                                : Component.translatable("settings.syrono.starting.count", startingPowers),
                        () -> startingPowers == 0 ? 0x9A9DA6 : GOLD,
                        d -> startingPowers = Math.floorMod(startingPowers + d, 4)));
                list.add(new Option(
                        "death_penalty",
                        true,
                        () -> Component.translatable(
                                "settings.syrono.death_penalty." + deathPenalty.getSerializedName()),
                        () -> switch (deathPenalty) {
                            case KEEP -> 0x7CD67C;
                            case LOSE_ONE -> 0xFFA94D;
                            case LOSE_ALL -> PowerRarity.CURSE.color();
                        },
                        d -> deathPenalty = cycle(WorldSettings.DeathPenalty.values(), deathPenalty, d)));
                list.add(toggle("power_theft", true, () -> powerTheft, v -> powerTheft = v));
                list.add(toggle("golden_cleansing", true, () -> goldenCleansing, v -> goldenCleansing = v));
                list.add(new Option(
                        "dragon",
                        true,
                        () -> Component.translatable(
                                "settings.syrono.dragon." + dragon.getSerializedName()),
                        () -> switch (dragon) {
                            case OFF -> 0x9A9DA6;
                            case NORMAL -> PowerRarity.EPIC.color();
                            case BRUTAL -> PowerRarity.CURSE.color();
                        },
                        d -> dragon = cycle(WorldSettings.DragonMode.values(), dragon, d)));
            }
            case DISPLAY -> {
                list.add(new Option(
                        "reveal_cards",
                        false,
                        () -> Component.translatable(
                                autoClose
                                        ? "settings.syrono.reveal_cards.auto"
                                        : "settings.syrono.reveal_cards.manual"),
                        () -> 0xFFFFFF,
                        d -> autoClose = !autoClose));
                list.add(new Option(
                        "power_bar",
                        false,
                        () -> Component.translatable(
                                barOnRight
                                        ? "settings.syrono.power_bar.right"
                                        : "settings.syrono.power_bar.left"),
                        () -> 0xFFFFFF,
                        d -> barOnRight = !barOnRight));
                list.add(toggle("screen_effects", false, () -> screenEffects, v -> screenEffects = v));
                list.add(toggle("discovery_toasts", false, () -> discoveryToasts, v -> discoveryToasts = v));
            }
            // POWERS falls here and returns no rows.
            default -> {
            }
        }
        return list;
    }

    /**
     * A two-state option; either mouse button flips it, because the direction argument is ignored.
     */
    private Option toggle(String key, boolean world, Supplier<Boolean> get, Consumer<Boolean> set) {
        return new Option(
                key,
                world,
                () -> Component.translatable(get.get()
                        ? "settings.syrono.on"
                        : "settings.syrono.off"),
                () -> get.get() ? 0x7CD67C : 0x9A9DA6,
                d -> set.accept(!get.get()));
    }

    /**
     * Steps through enum constants with wrap-around in both directions: moving -1 from the first
     * constant gives the last one.
     */
    private static <E extends Enum<E>> E cycle(E[] values, E current, int dir) {
        return values[Math.floorMod(current.ordinal() + dir, values.length)];
    }

    // ------------------------------------------------------------------ Actions

    private long seed() {
        // Empty or blank text keeps the original seed; a number is used as is; any other text
        // becomes its String.hashCode, so the same word always gives the same seed.
        String s = seedText.trim();
        if (s.isEmpty()) {
            return originalSeed;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return s.hashCode();
        }
    }

    /** Whether the host changed anything that re-draws the power distribution. */
    private boolean distributionChanged() {
        // Non-hosts can never trigger a change, since their edits are not sent. The disabled ids
        // are compared as sets, so toggling a power off and back on counts as unchanged.
        return canEdit
                && (seed() != originalSeed
                        || luck != original.luck()
                        || curses != original.curses()
                        || !disabled.equals(original.disabledSet()));
    }

    /** A re-roll is only needed once powers have been discovered. */
    private boolean rerollNeeded() {
        // Evaluated live on every frame, so undoing an edit clears the warning and the re-roll
        // labels straight away.
        return hasDiscoveries && distributionChanged();
    }

    /**
     * Builds the settings to send from the edited fields; List.copyOf gives the payload a snapshot
     * of the disabled set.
     */
    private WorldSettings buildSettings() {
        return new WorldSettings(
                luck,
                curses,
                cooldowns,
                startingPowers,
                deathPenalty,
                powerTheft,
                goldenCleansing,
                sharedDiscoveries,
                rarityHints,
                dragon,
                List.copyOf(disabled));
    }

    private void save() {
        // Prevents a second send if both the button and Escape reach here before the screen
        // closes.
        if (saved) {
            return;
        }
        saved = true;

        // Client preferences are saved for hosts and non-hosts alike.
        ClientConfig config = ClientConfig.get();
        config.revealAutoClose = autoClose;
        config.barOnRight = barOnRight;
        config.screenEffects = screenEffects;
        config.discoveryToasts = discoveryToasts;
        config.save();

        // The re-roll flag travels with the settings so the server knows whether discovered powers
        // will be redrawn.
        if (canEdit) {
            ClientPlayNetworking.send(
                    new ApplySettingsPayload(buildSettings(), seed(), rerollNeeded()));
        }
        // save() only starts the fade; tick() removes the screen once it has finished.
        startClosing();
    }

    private void primaryAction() {
        // confirmUntil starts at -1, so the first press always arms; a second press within
        // CONFIRM_MS saves, and after that window the next press arms again.
        if (rerollNeeded() && Util.getMillis() > confirmUntil) {
            // First press only arms the confirmation.
            confirmUntil = Util.getMillis() + CONFIRM_MS;
            ClientSounds.play(SoundEvents.NOTE_BLOCK_BASS, 0.8F, 0.6F);
            return;
        }
        ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 1.0F, 0.8F);
        save();
    }

    private void startClosing() {
        if (closingAt < 0) {
            closingAt = Util.getMillis();
        }
    }

    @Override
    public void onClose() {
        // Ignores repeated Escape presses during the close fade.
        if (closingAt >= 0) {
            return;
        }
        // During first setup Escape acts like the primary button, so the setup screen cannot be
        // dismissed without saving or arming the confirmation.
        if (firstSetup) {
            primaryAction();
        } else {
            startClosing();
        }
    }

    @Override
    public void tick() {
        // Closes only after the full fade so the last frames still draw the shrinking panel.
        if (closingAt >= 0 && Util.getMillis() - closingAt >= CLOSE_MS) {
            minecraft.gui.setScreen(null);
        }
    }

    // ------------------------------------------------------------------ Rendering

    private float visibility(long now) {
        // Rises from 0 to 1 over OPEN_MS, then, once closing starts, is multiplied by a factor
        // that falls to 0 over CLOSE_MS; every alpha on the panel is scaled by it.
        float open = Easing.outCubic(Easing.progress(now, openedAt, OPEN_MS));
        if (closingAt >= 0) {
            open *= 1 - Easing.inCubic(Easing.progress(now, closingAt, CLOSE_MS));
        }
        return open;
    }

    /**
     * Moves the stored value a fraction follow of the way to 1 or 0 on each call; with follow
     * 0.23, a value at 0 reaches 0.23 after one frame and 0.41 after two.
     */
    private float hoverAmount(String key, boolean hovered, float follow) {
        float value = hover.getOrDefault(key, 0F);
        value += ((hovered ? 1F : 0F) - value) * follow;
        hover.put(key, value);
        return value;
    }

    /**
     * The dimming gradient fades in and out with the panel.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        float alpha = visibility(Util.getMillis());
        graphics.fillGradient(
                0, 0, width, height, UiDraw.fade(0xB0000000, alpha), UiDraw.fade(0xD8050608, alpha));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        long now = Util.getMillis();
        // Frame time is capped at 100 ms so a stall does not jump every animation to its end in
        // one frame.
        float step = Math.min(100F, now - lastFrame);
        lastFrame = now;
        // Frame-rate independent smoothing: a 16 ms frame gives follow = 1 − e^(−16/60) ≈ 0.23,
        // and the 100 ms cap limits it to about 0.81.
        float follow = 1 - (float) Math.exp(-step / 60F);

        // Re-clamped every frame because contentHeight changes with the tab and the window size.
        scrollTarget = Mth.clamp(scrollTarget, 0, maxScroll());
        // Same smoothing with a 70 ms constant, so scrolling settles a little slower than hover; a
        // 16 ms frame closes about 20% of the gap.
        scroll += (scrollTarget - scroll) * (1 - (float) Math.exp(-step / 70F));

        // Hits and the hovered power are rebuilt by the draw calls below, so they must be reset
        // first.
        hits.clear();
        hoveredPower = null;
        float alpha = visibility(now);
        // Hidden by default every frame; only drawSeedControl turns it back on, so it disappears
        // on other tabs and during the fade.
        if (seedBox != null) {
            seedBox.visible = false;
        }
        // A nearly invisible panel draws nothing and leaves the hit list empty, so clicks in that
        // state reach no Hit.
        if (alpha <= 0.01F) {
            return;
        }

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        float centerX = panelX + panelW / 2F;
        float centerY = panelY + panelH / 2F;
        // Opening grows the panel from 94% towards full size; closing shrinks it by up to 4% as
        // alpha falls.
        float scale = closingAt >= 0
                ? 1 - 0.04F * (1 - alpha)
                : 0.94F + 0.06F * Easing.outBack(Easing.progress(now, openedAt, OPEN_MS));
        // Scaling around the panel centre keeps it centred while it grows or shrinks.
        pose.translate(centerX, centerY);
        pose.scale(scale, scale);
        pose.translate(-centerX, -centerY);

        UiDraw.glow(graphics, panelX, panelY, panelW, panelH, RADIUS, GOLD, 0.45F * alpha, 5);
        UiDraw.panel(graphics, panelX, panelY, panelW, panelH, RADIUS, UiDraw.rgba(GOLD, 0.85F), alpha);

        drawHeader(graphics, mouseX, mouseY, follow, alpha);
        drawTabs(graphics, mouseX, mouseY, follow, alpha);

        // Tab content fades in again from zero over TAB_FADE_MS after each tab switch.
        float tabAlpha = alpha * Easing.outCubic(Easing.progress(now, tabChangedAt, TAB_FADE_MS));
        // Content is clipped to the strip between the tabs and the footer, so scrolled rows vanish
        // at its edges.
        graphics.enableScissor(panelX + 1, contentTop - 2, panelX + panelW - 1, contentBottom);
        if (tab == Tab.POWERS) {
            drawPowers(graphics, mouseX, mouseY, follow, tabAlpha);
        } else {
            // Rows become clickable only once the panel is nearly fully open and not closing; this
            // also gates the seed box and the random button.
            drawOptions(graphics, mouseX, mouseY, follow, tabAlpha, alpha > 0.95F && closingAt < 0);
        }
        graphics.disableScissor();
        drawScrollbar(graphics, alpha);

        drawFooter(graphics, mouseX, mouseY, follow, now, alpha);
        pose.popMatrix();

        // Widgets such as the seed box are drawn here, after the pose is popped, so the panel's
        // open and close scale does not apply to them.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // The power tooltip is drawn last so it sits above the panel and widgets.
        if (hoveredPower != null && alpha > 0.9F) {
            DetailsBubble.draw(
                    graphics,
                    font,
                    hoveredPower.rarity().color(),
                    PowerInfo.header(hoveredPower),
                    hoveredPower.description(),
                    List.of(),
                    hoveredX,
                    hoveredY,
                    hoveredX + hoveredW,
                    width,
                    height);
        }
    }

    /**
     * Draws the language chips, title, language label and subtitle, and registers a Hit for each
     * chip.
     */
    private void drawHeader(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float follow, float alpha) {
        int headerTop = panelY + PADDING;

        // Language chips on the right.
        int chipX = contentRight;
        List<String> langs = ModLanguage.CODES;
        // Chips are placed right to left from contentRight, so walking the list backwards shows
        // the languages in list order from left to right.
        for (int i = langs.size() - 1; i >= 0; i--) {
            String lang = langs.get(i);
            // fr_fr shows its own name and every other code shows English.
            Component label = Component.literal(lang.equals("fr_fr") ? "Français" : "English");
            int chipW = font.width(label) + 12;
            chipX -= chipW;
            boolean selected = lang.equals(ModLanguage.current());
            boolean hovered = isOver(mouseX, mouseY, chipX, headerTop - 1, chipW, CHIP_H);
            drawChip(graphics, chipX, headerTop - 1, chipW, CHIP_H, label, GOLD, selected, hoverAmount("lang." + lang, hovered, follow), alpha);
            // Clicking the current language does nothing, so it plays no sound and sets nothing.
            hits.add(new Hit(chipX, headerTop - 1, chipW, CHIP_H, true, button -> {
                if (!lang.equals(ModLanguage.current())) {
                    ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 1.2F, 0.6F);
                    ModLanguage.set(lang);
                }
            }));
            // A 3 px gap between chips; after the loop chipX is the left edge of the leftmost chip
            // minus that gap.
            chipX -= 3;
        }
        Component labelText = Component.translatable("settings.syrono.language");
        // The label ends 3 px further left, so it sits 6 px from the first chip.
        int labelX = chipX - 3 - font.width(labelText);

        // Shrink the title towards the language label; the label is dropped if it still overlaps.
        Component title = this.title.copy().withStyle(ChatFormatting.BOLD);
        float titleScale = 1.4F;
        // Starts at 1.4× and steps down by 0.1 while the title would come within 8 px of the
        // label, stopping at 1×.
        while (titleScale > 1F && contentLeft + font.width(title) * titleScale > labelX - 8) {
            titleScale -= 0.1F;
        }
        if (contentLeft + font.width(title) * titleScale <= labelX - 8) {
            graphics.text(
                    font, labelText, labelX, headerTop + 2, UiDraw.rgba(0xA8A8B4, alpha), false);
        }

        UiDraw.scaledText(graphics, font, title, contentLeft, headerTop, titleScale, UiDraw.rgba(GOLD, alpha), true);

        // Subtitle under the title.
        Component subtitle = Component.translatable(
                firstSetup ? "settings.syrono.subtitle.setup" : "settings.syrono.subtitle");
        float scale = 0.8F;
        // The subtitle is drawn at 0.8×, so its budget is measured in unscaled font units: a 456
        // px content width allows 570 units.
        int maxSpan = Math.round((contentRight - contentLeft) / scale);
        String raw = subtitle.getString();
        if (font.width(raw) > maxSpan) {
            // Cuts the text to leave room for the ellipsis so the total fits maxSpan.
            raw = font.plainSubstrByWidth(raw, maxSpan - font.width("…")) + "…";
        }
        UiDraw.scaledText(
                graphics, font, Component.literal(raw), contentLeft, headerTop + 17, scale, UiDraw.rgba(0xB8B8C0, alpha), false);
    }

    /**
     * Draws the tab chips left to right and a rule of rarity colours under them, registering a Hit
     * per tab.
     */
    private void drawTabs(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float follow, float alpha) {
        int x = contentLeft;
        for (Tab candidate : Tab.values()) {
            Component label = candidate.label();
            int width = font.width(label) + 18;
            boolean selected = candidate == tab;
            boolean hovered = isOver(mouseX, mouseY, x, tabsY, width, TAB_H);
            int accent = candidate.world ? GOLD : PowerRarity.RARE.color();
            drawChip(graphics, x, tabsY, width, TAB_H, label, accent, selected,
                    hoverAmount("tab." + candidate.key, hovered, follow), alpha);
            // Switching tabs restarts the fade, resets scrolling to the top and clears focus, so
            // the hidden seed box stops taking keys.
            hits.add(new Hit(x, tabsY, width, TAB_H, true, button -> {
                if (tab != candidate) {
                    tab = candidate;
                    tabChangedAt = Util.getMillis();
                    scroll = 0;
                    scrollTarget = 0;
                    setFocused(null);
                    ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 1.3F, 0.5F);
                }
            }));
            x += width + 4;
        }

        // Rarity-colored rule under the tabs.
        int ruleY = contentTop - 5;
        PowerRarity[] rarities = PowerRarity.values();
        // Splits the width into equal slots per rarity; the last slot runs to contentRight to
        // absorb the division remainder, e.g. 456 px over 5 rarities gives 91 px slots and a last
        // slot of 92.
        int slot = (contentRight - contentLeft) / rarities.length;
        for (int i = 0; i < rarities.length; i++) {
            int x0 = contentLeft + i * slot;
            int x1 = i == rarities.length - 1 ? contentRight : x0 + slot;
            graphics.fill(x0, ruleY, x1, ruleY + 1, UiDraw.rgba(rarities[i].color(), 0.7F * alpha));
        }
    }

    /**
     * Shared look for tabs, language chips and the power bulk buttons: selected chips fill with
     * the accent, others use a dark fill and brighten with hover.
     */
    private void drawChip(GuiGraphicsExtractor graphics, int x, int y, int width, int height, Component label,
                          int accent, boolean selected, float hover, float alpha) {
        int fill = selected
                ? UiDraw.rgba(accent, (0.30F + 0.10F * hover) * alpha)
                : UiDraw.rgba(0x14161D, (0.82F + 0.13F * hover) * alpha);
        int border = UiDraw.rgba(accent, (selected ? 1F : 0.4F + 0.5F * hover) * alpha);
        UiDraw.roundedRect(graphics, x + 1, y + 1, width - 2, height - 2, 3, fill);
        UiDraw.roundedBorder(graphics, x, y, width, height, 4, border);
        int color = selected
                ? UiDraw.rgba(0xFFFFFF, alpha)
                : UiDraw.lerpColor(UiDraw.rgba(0xC8CAD2, alpha), UiDraw.rgba(0xFFFFFF, alpha), hover);
        Component text = selected ? label.copy().withStyle(ChatFormatting.BOLD) : label;
        graphics.text(font, text, x + (width - font.width(text)) / 2, y + (height - 8) / 2, color, false);
    }

    /**
     * Draws the rows of a non-power tab and records their total height for scrolling.
     */
    private void drawOptions(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float follow, float alpha, boolean clickable) {
        List<Option> list = options(tab);
        // World tabs are locked for non-hosts; the locked note pushes the rows 13 px down.
        boolean locked = tab.world && !canEdit;
        int y = contentTop - Math.round(scroll);
        int start = y;

        if (locked) {
            Component note = Component.translatable("settings.syrono.host_only").withStyle(ChatFormatting.ITALIC);
            UiDraw.scaledText(graphics, font, note, contentLeft + 2, y + 1, 0.85F, UiDraw.rgba(0xFFA94D, alpha), false);
            y += 13;
        }

        int width = rowWidth();
        // Hover is only tracked while the pointer is inside the clipped content strip, so rows
        // hidden under the header or footer do not light up.
        boolean pointerReady = mouseY >= contentTop && mouseY < contentBottom;
        for (Option option : list) {
            // Display rows stay editable for everyone; world rows need a host.
            boolean optionEditable = !option.world() || canEdit;
            drawOption(graphics, option, contentLeft, y, width, optionEditable, mouseX, mouseY, pointerReady, follow, alpha, clickable);
            y += ROW_H + ROW_GAP;
        }
        // The trailing gap is not counted: five rows give 5 × 38 − 4 = 186 px.
        contentHeight = y - start - ROW_GAP;
    }

    /**
     * Draws one row: its card, label, up to two description lines and either the seed control or a
     * value pill with its Hit.
     */
    private void drawOption(GuiGraphicsExtractor graphics, Option option, int x, int y, int width, boolean editable,
                            int mouseX, int mouseY, boolean pointerReady, float follow, float alpha, boolean clickable) {
        boolean hovered = pointerReady && isOver(mouseX, mouseY, x, y, width, ROW_H);
        // Locked rows never animate hover, so they look inert.
        float hover = hoverAmount("row." + option.key(), hovered && editable, follow);

        // Row card with an accent bar.
        int base = UiDraw.lerpColor(0xFF1E212B, 0xFF262A36, hover);
        UiDraw.roundedGradient(graphics, x + 1, y + 1, width - 2, ROW_H - 2, 4,
                UiDraw.fade(base, 0.9F * alpha), UiDraw.fade(0xFF14161D, 0.9F * alpha));
        int accent = option.world() ? GOLD : PowerRarity.RARE.color();
        UiDraw.roundedBorder(graphics, x, y, width, ROW_H, 5, UiDraw.rgba(accent, (0.18F + 0.45F * hover) * alpha));
        graphics.fill(x + 1, y + 6, x + 3, y + ROW_H - 6, UiDraw.rgba(accent, (0.5F + 0.5F * hover) * alpha));

        // The seed row reserves room for the 92 px box plus the 48 px random button and gaps, 144
        // px in all.
        int pillW = option.key().equals("seed") ? SEED_BOX_W + 52 : PILL_W;
        int textWidth = width - pillW - 24;

        Component label = Component.translatable("settings.syrono.option." + option.key());
        graphics.text(font, label.copy().withStyle(ChatFormatting.BOLD), x + 9, y + 5,
                UiDraw.rgba(editable ? 0xFFFFFF : 0xB0B2BA, alpha), false);

        // Wrapped description, at most two lines.
        float descScale = 0.75F;
        Component desc = Component.translatable("settings.syrono.option." + option.key() + ".desc");
        // The description is drawn at 0.75×, so it is wrapped at textWidth / 0.75 unscaled units
        // to fill textWidth on screen.
        List<FormattedCharSequence> lines = font.split(desc, Math.round(textWidth / descScale));
        // Lines beyond the second are dropped.
        for (int i = 0; i < Math.min(2, lines.size()); i++) {
            graphics.pose().pushMatrix();
            graphics.pose().translate(x + 9, y + 16 + i * 8);
            graphics.pose().scale(descScale, descScale);
            UiDraw.line(graphics, font, lines.get(i), 0, 0, UiDraw.rgba(0x9A9DA6, alpha), false);
            graphics.pose().popMatrix();
        }

        // Control: seed box plus "random", or a value pill.
        int pillX = x + width - pillW - 8;
        int pillY = y + 9;
        // A row counts as reachable only if it lies fully inside the content strip, with 1 px
        // slack; partly scrolled-out rows get no Hit.
        boolean reachable = y >= contentTop - 1 && y + ROW_H <= contentBottom + 1;
        if (option.key().equals("seed")) {
            drawSeedControl(graphics, pillX, pillY, editable, mouseX, mouseY, follow, alpha, clickable && reachable);
            return;
        }

        // Hover is checked over the whole pill, which is also the clickable area.
        boolean pillHovered = pointerReady && isOver(mouseX, mouseY, pillX, pillY, pillW, PILL_H);
        float pillHover = hoverAmount("pill." + option.key(), pillHovered && editable, follow);
        int color = option.color().getAsInt();
        // Locked pills ignore the option's colour and use a fixed grey.
        if (!editable) {
            color = 0x6A6D78;
        }

        int fill = UiDraw.lerpColor(UiDraw.rgba(0x101219, 0.95F * alpha), UiDraw.rgba(color, 0.22F * alpha),
                editable ? 0.35F + 0.4F * pillHover : 0F);
        UiDraw.roundedRect(graphics, pillX + 1, pillY + 1, pillW - 2, PILL_H - 2, 4, fill);
        UiDraw.roundedBorder(graphics, pillX, pillY, pillW, PILL_H, 5,
                UiDraw.rgba(editable ? color : 0x6A6D78, (editable ? 0.55F + 0.45F * pillHover : 0.3F) * alpha));

        Component value = option.value().get();
        String raw = value.getString();
        int maxValue = pillW - 22;
        if (font.width(raw) > maxValue) {
            raw = font.plainSubstrByWidth(raw, maxValue - font.width("…")) + "…";
        }
        // Forces full alpha before brightening, since the option colours are plain RGB.
        int valueColor = UiDraw.rgba(editable ? UiDraw.brighten(0xFF000000 | color, 0.25F) : 0x8A8D96, alpha);
        UiDraw.centeredScaledText(graphics, font, Component.literal(raw).withStyle(ChatFormatting.BOLD),
                pillX + pillW / 2F, pillY + 4, 1F, valueColor, false);

        if (editable) {
            int arrow = UiDraw.rgba(0xFFFFFF, (0.35F + 0.5F * pillHover) * alpha);
            graphics.text(font, Component.literal("‹"), pillX + 5, pillY + 4, arrow, false);
            graphics.text(font, Component.literal("›"), pillX + pillW - 9, pillY + 4, arrow, false);
        }

        // Locked pills still get a Hit, disabled, so clicking them plays the deny sound.
        if (reachable) {
            hits.add(new Hit(pillX, pillY, pillW, PILL_H, editable, button -> {
                // Mouse button code 1 steps the value backwards, code 0 forwards, with a lower
                // click pitch for backwards.
                option.change().accept(button == 1 ? -1 : 1);
                ClientSounds.play(SoundEvents.UI_BUTTON_CLICK,
                        button == 1 ? 0.9F : 1.1F, 0.5F);
            }));
        }
    }

    /**
     * Either shows a hidden-seed placeholder, or positions the edit box and draws the random
     * button beside it.
     */
    private void drawSeedControl(GuiGraphicsExtractor graphics, int pillX, int pillY, boolean editable, int mouseX,
                                 int mouseY, float follow, float alpha, boolean clickable) {
        if (!editable || seedBox == null) {
            // Non-hosts never see the seed.
            int fill = UiDraw.rgba(0x101219, 0.95F * alpha);
            // The placeholder is 144 px wide, the same span as the box and button, so locked and
            // editable rows line up.
            UiDraw.roundedRect(graphics, pillX + 1, pillY + 1, PILL_W + 10, PILL_H - 2, 4, fill);
            UiDraw.roundedBorder(graphics, pillX, pillY, PILL_W + 12, PILL_H, 5, UiDraw.rgba(0x6A6D78, 0.3F * alpha));
            Component hidden = Component.translatable("settings.syrono.seed.hidden");
            UiDraw.centeredScaledText(graphics, font, hidden, pillX + (PILL_W + 12) / 2F, pillY + 4, 1F, UiDraw.rgba(0x8A8D96, alpha), false);
            return;
        }

        // The box follows the row as it scrolls because it is repositioned every frame.
        seedBox.setX(pillX);
        seedBox.setY(pillY + 1);
        // Visible only while clickable, so it never shows during the fade or when the row is
        // clipped.
        seedBox.visible = clickable;

        // "Random" button to the box's right.
        Component label = Component.translatable("settings.syrono.seed.random");
        int buttonW = 48;
        int buttonX = pillX + SEED_BOX_W + 4;
        boolean hovered = isOver(mouseX, mouseY, buttonX, pillY, buttonW, PILL_H);
        float hover = hoverAmount("seed.random", hovered, follow);
        UiDraw.roundedRect(graphics, buttonX + 1, pillY + 1, buttonW - 2, PILL_H - 2, 4,
                UiDraw.rgba(GOLD, (0.12F + 0.2F * hover) * alpha));
        UiDraw.roundedBorder(graphics, buttonX, pillY, buttonW, PILL_H, 5, UiDraw.rgba(GOLD, (0.5F + 0.5F * hover) * alpha));
        String text = label.getString();
        // The label is cut without an ellipsis to fit the fixed 48 px button.
        if (font.width(text) > buttonW - 6) {
            text = font.plainSubstrByWidth(text, buttonW - 6);
        }
        UiDraw.centeredScaledText(graphics, font, Component.literal(text), buttonX + buttonW / 2F, pillY + 4, 1F, UiDraw.rgba(0xFFE2A8, alpha), false);

        if (clickable) {
            hits.add(new Hit(buttonX, pillY, buttonW, PILL_H, true, button -> {
                // Fills both the box and seedText so seed() sees the new value at once.
                String random = Long.toString(new Random().nextLong());
                seedBox.setValue(random);
                seedText = random;
                ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 1.4F, 0.5F);
            }));
        }
    }

    /**
     * Draws the power pool grouped by rarity as a grid of toggle chips with a summary line and
     * bulk buttons, and records the total height for scrolling.
     */
    private void drawPowers(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float follow, float alpha) {
        boolean editable = canEdit;
        int y = contentTop - Math.round(scroll);
        int start = y;
        int x = contentLeft;
        int width = rowWidth();

        if (!editable) {
            Component note = Component.translatable("settings.syrono.host_only").withStyle(ChatFormatting.ITALIC);
            UiDraw.scaledText(graphics, font, note, x + 2, y + 1, 0.85F, UiDraw.rgba(0xFFA94D, alpha), false);
            y += 13;
        }

        List<Power> all = PowerRegistry.randomPool();
        // Counts powers that isEnabled accepts, so curse powers drop out of the count while curses
        // are set to none.
        long enabled = all.stream().filter(this::isEnabled).count();
        Component summary = Component.translatable("settings.syrono.powers.count", enabled, all.size());
        graphics.text(font, summary.copy().withStyle(ChatFormatting.BOLD), x + 2, y + 3, UiDraw.rgba(0xFFFFFF, alpha), false);

        int btnRight = x + width;
        // Laid out right to left, so disable all sits at the right edge and enable all to its
        // left.
        for (String action : List.of("disable_all", "enable_all")) {
            Component label = Component.translatable("settings.syrono.powers." + action);
            int btnW = font.width(label) + 12;
            btnRight -= btnW;
            // The extra top check keeps the buttons from lighting up while scrolled under the
            // tabs.
            boolean hovered = isOver(mouseX, mouseY, btnRight, y, btnW, CHIP_H) && mouseY >= contentTop;
            float amount = hoverAmount("powers." + action, hovered && editable, follow);
            drawChip(graphics, btnRight, y, btnW, CHIP_H, label, action.equals("enable_all") ? 0x7CD67C : PowerRarity.CURSE.color(), false, amount, editable ? alpha : alpha * 0.5F);
            boolean enable = action.equals("enable_all");
            // A bulk button that has scrolled above the strip gets no Hit.
            if (y >= contentTop - 1) {
                hits.add(new Hit(btnRight, y, btnW, CHIP_H, editable, button -> {
                    if (enable) {
                        // Enable all empties the disabled set; disable all adds every power id in
                        // the pool.
                        disabled.clear();
                    } else {
                        PowerRegistry.randomPool().forEach(p -> disabled.add(p.id()));
                    }
                    ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 1.0F, 0.5F);
                }));
            }
            btnRight -= 4;
        }
        y += CHIP_H + 4;

        Component hint = Component.translatable("settings.syrono.powers.hint");
        UiDraw.scaledText(graphics, font, hint, x + 2, y, 0.75F, UiDraw.rgba(0x9A9DA6, alpha), false);
        y += 11;

        // Columns follow the row width: 450 px gives 4, 300 gives 3, anything under 280 gives 2.
        int columns = width >= 400 ? 4 : width >= 280 ? 3 : 2;
        int gap = 4;
        // Chip width shares the row among the columns after the gaps: 450 px in 4 columns gives
        // (450 − 12) / 4 = 109 px.
        int chipW = (width - gap * (columns - 1)) / columns;
        boolean pointerReady = mouseY >= contentTop && mouseY < contentBottom;

        for (PowerRarity rarity : PowerRarity.values()) {
            List<Power> group = all.stream().filter(p -> p.rarity() == rarity).toList();
            if (group.isEmpty()) {
                continue;
            }
            graphics.text(font, rarity.displayName().withStyle(ChatFormatting.BOLD), x + 2, y + 2, UiDraw.rgba(rarity.color(), alpha), false);
            // Curse powers get a note while curses are set to none, because isEnabled already
            // treats them as off.
            if (rarity.isCurse() && curses == WorldSettings.CurseLevel.NONE) {
                Component off = Component.translatable("settings.syrono.powers.curses_off");
                UiDraw.scaledText(graphics, font, off, x + 8 + font.width(rarity.displayName().withStyle(ChatFormatting.BOLD)), y + 3, 0.75F, UiDraw.rgba(0x9A9DA6, alpha), false);
            }
            y += 13;

            for (int i = 0; i < group.size(); i++) {
                Power power = group.get(i);
                int chipX = x + (i % columns) * (chipW + gap);
                int chipY = y + (i / columns) * (POWER_CHIP_H + 3);
                boolean hovered = pointerReady && isOver(mouseX, mouseY, chipX, chipY, chipW, POWER_CHIP_H);
                drawPowerChip(graphics, power, chipX, chipY, chipW, hovered, follow, alpha);
                // Curse chips cannot be toggled while curses are none; their Hit is disabled and
                // plays the deny sound.
                boolean forbidden = rarity.isCurse() && curses == WorldSettings.CurseLevel.NONE;
                // Only chips fully inside the strip get a Hit, with 1 px slack as in drawOption.
                if (chipY >= contentTop - 1 && chipY + POWER_CHIP_H <= contentBottom + 1) {
                    hits.add(new Hit(chipX, chipY, chipW, POWER_CHIP_H, editable && !forbidden, button -> {
                        // Set.remove returns false when the id was absent, so one click toggles
                        // the power either way.
                        if (!disabled.remove(power.id())) {
                            disabled.add(power.id());
                        }
                        ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, disabled.contains(power.id()) ? 0.8F : 1.2F, 0.4F);
                    }));
                }
                if (hovered) {
                    hoveredPower = power;
                    hoveredX = chipX;
                    hoveredY = chipY;
                    hoveredW = chipW;
                }
            }
            // Advances by the number of chip rows, rounded up, plus a 6 px group gap: 5 powers in
            // 4 columns take 2 × 17 + 6 = 40 px.
            y += ((group.size() + columns - 1) / columns) * (POWER_CHIP_H + 3) + 6;
        }
        // Unlike drawOptions, the last group's trailing 6 px gap is counted here.
        contentHeight = y - start;
    }

    /**
     * A power is on unless its id is disabled, or it is a curse while curses are set to none.
     */
    private boolean isEnabled(Power power) {
        if (disabled.contains(power.id())) {
            return false;
        }
        return !power.rarity().isCurse() || curses != WorldSettings.CurseLevel.NONE;
    }

    /**
     * Enabled chips are tinted with the rarity colour; disabled ones are dark and their name is
     * struck through.
     */
    private void drawPowerChip(GuiGraphicsExtractor graphics, Power power, int x, int y, int width, boolean hovered, float follow, float alpha) {
        boolean enabled = isEnabled(power);
        float hover = hoverAmount("power." + power.id(), hovered, follow);
        int rarityColor = power.rarity().color();

        int fill = enabled
                ? UiDraw.rgba(rarityColor, (0.16F + 0.12F * hover) * alpha)
                : UiDraw.rgba(0x0E0F14, (0.85F + 0.1F * hover) * alpha);
        int border = enabled
                ? UiDraw.rgba(rarityColor, (0.7F + 0.3F * hover) * alpha)
                : UiDraw.rgba(0x5A5E6A, (0.4F + 0.4F * hover) * alpha);
        UiDraw.roundedRect(graphics, x + 1, y + 1, width - 2, POWER_CHIP_H - 2, 3, fill);
        UiDraw.roundedBorder(graphics, x, y, width, POWER_CHIP_H, 4, border);

        String name = power.displayName().getString();
        int maxName = width - 14;
        if (font.width(name) > maxName) {
            name = font.plainSubstrByWidth(name, maxName - font.width("…")) + "…";
        }
        Component text = enabled
                ? Component.literal(name)
                : Component.literal(name).withStyle(ChatFormatting.STRIKETHROUGH);
        // The mask drops the alpha added for brightening so rgba can apply the panel alpha.
        int color = enabled ? UiDraw.rgba(UiDraw.brighten(0xFF000000 | rarityColor, 0.3F) & 0xFFFFFF, alpha) : UiDraw.rgba(0x6A6D78, alpha);
        graphics.text(font, text, x + 5, y + 3, color, false);

        // Little switch dot.
        UiDraw.roundedRect(graphics, x + width - 8, y + 5, 4, 4, 2, enabled ? UiDraw.rgba(0x7CD67C, alpha) : UiDraw.rgba(0x4A4D58, alpha));
    }

    /**
     * Draws nothing when the content fits.
     */
    private void drawScrollbar(GuiGraphicsExtractor graphics, float alpha) {
        float max = maxScroll();
        if (max <= 0) {
            return;
        }
        int viewHeight = contentBottom - contentTop;
        // The thumb shows the visible fraction of the content, never under 14 px: a 200 px view
        // over 400 px of content gives a 100 px thumb.
        int thumb = Math.max(14, Math.round(viewHeight * (float) viewHeight / Math.max(1, contentHeight)));
        // The thumb travels the free track in proportion to scroll / max.
        int thumbY = contentTop + Math.round((viewHeight - thumb) * (scroll / max));
        int barX = contentRight - 3;
        UiDraw.roundedRect(graphics, barX, contentTop, 3, viewHeight, 1, UiDraw.rgba(0xFFFFFF, 0.06F * alpha));
        UiDraw.roundedRect(graphics, barX, thumbY, 3, thumb, 1, UiDraw.rgba(GOLD, 0.55F * alpha));
        // A soft fade at the bottom while more content is below.
        if (scroll < max - 1) {
            graphics.fillGradient(panelX + 1, contentBottom - 10, contentRight - 5, contentBottom, 0x000D0F14, UiDraw.fade(0xE00D0F14, alpha));
        }
    }

    /**
     * Draws the footer rule, the re-roll warning and the footer buttons.
     */
    private void drawFooter(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float follow, long now, float alpha) {
        int ruleY = contentBottom + 3;
        graphics.fill(contentLeft, ruleY, contentRight, ruleY + 1, UiDraw.rgba(0xFFFFFF, 0.08F * alpha));

        int buttonY = panelY + panelH - PADDING - BUTTON_H + 2;
        int centerX = panelX + panelW / 2;

        // Warning line while a re-roll is pending.
        if (rerollNeeded()) {
            Component warning = Component.translatable("settings.syrono.reroll_warning");
            UiDraw.centeredScaledText(graphics, font, warning, panelX + panelW / 2F, ruleY + 5, 0.75F,
                    UiDraw.rgba(PowerRarity.CURSE.color(), alpha), false);
        }

        // Requires rerollNeeded as well, so an armed confirmation does not show once the edits are
        // undone.
        boolean armed = now <= confirmUntil && rerollNeeded();
        int saveColor = GOLD;
        Component saveText;
        // Labels in priority order: start for a first setup with no re-roll, then the re-roll
        // labels in the curse colour, otherwise a plain save in green.
        if (firstSetup && !rerollNeeded()) {
            saveText = Component.translatable("settings.syrono.start");
        } else if (rerollNeeded()) {
            saveColor = PowerRarity.CURSE.color();
            saveText = Component.translatable(armed
                    ? "settings.syrono.confirm_reroll"
                    : "settings.syrono.save_reroll");
        } else {
            saveColor = 0x7CD67C;
            saveText = Component.translatable("settings.syrono.save");
        }

        // First setup has a single centred primary button and no cancel.
        if (firstSetup) {
            drawButton(graphics, centerX - BUTTON_W / 2, buttonY, saveText, saveColor, "primary", mouseX, mouseY, follow, alpha, this::primaryAction);
        } else {
            drawButton(graphics, centerX - BUTTON_W - 4, buttonY, Component.translatable("settings.syrono.cancel"),
                    0x9A9DA6, "cancel", mouseX, mouseY, follow, alpha, () -> {
                        ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 0.9F, 0.6F);
                        startClosing();
                    });
            drawButton(graphics, centerX + 4, buttonY, saveText, saveColor, "primary", mouseX, mouseY, follow, alpha, this::primaryAction);
        }
    }

    /**
     * Draws a fixed-size footer button whose glow, fill and text brighten towards its colour with
     * hover, and registers an always-enabled Hit that runs action.
     */
    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, Component label, int color, String key,
                            int mouseX, int mouseY, float follow, float alpha, Runnable action) {
        // No hover while closing, so buttons settle back during the fade.
        boolean hovered = closingAt < 0 && isOver(mouseX, mouseY, x, y, BUTTON_W, BUTTON_H);
        float hover = Easing.outCubic(hoverAmount("button." + key, hovered, follow));
        UiDraw.glow(graphics, x, y, BUTTON_W, BUTTON_H, 5, color, 0.5F * hover * alpha, 3);
        int base = UiDraw.lerpColor(0xFF242833, UiDraw.lerpColor(0xFF242833, 0xFF000000 | color, 0.25F), hover);
        UiDraw.roundedRect(graphics, x + 1, y + 1, BUTTON_W - 2, BUTTON_H - 2, 4, UiDraw.fade(base, alpha));
        UiDraw.roundedBorder(graphics, x, y, BUTTON_W, BUTTON_H, 5, UiDraw.rgba(color, (0.55F + 0.45F * hover) * alpha));
        String text = label.getString();
        if (font.width(text) > BUTTON_W - 8) {
            text = font.plainSubstrByWidth(text, BUTTON_W - 8 - font.width("…")) + "…";
        }
        int textColor = UiDraw.lerpColor(UiDraw.rgba(0xFFFFFF, alpha), UiDraw.rgba(UiDraw.brighten(0xFF000000 | color, 0.5F), alpha), hover);
        UiDraw.centeredScaledText(graphics, font, Component.literal(text).withStyle(ChatFormatting.BOLD), x + BUTTON_W / 2F, y + (BUTTON_H - 8) / 2, 1F, textColor, true);
        // The Hit ignores which mouse button was used, so a right click also runs the action.
        hits.add(new Hit(x, y, BUTTON_W, BUTTON_H, true, button -> action.run()));
    }

    /**
     * Same half-open test as Hit.contains.
     */
    private boolean isOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        int button = event.button();
        // Only the left (0) and right (1) buttons reach the hit list, and every Hit action takes
        // that code as its argument. The value pills step forward on 0 and backward on 1, so the
        // two codes must stay in step with the checks in drawOption.
        if (closingAt < 0 && (button == 0 || button == 1)) {
            // Hits are tried in drawing order and the first match takes the click, whether enabled
            // or not; clearing focus first keeps the seed box from holding keys after a click
            // elsewhere.
            for (Hit hit : hits) {
                if (hit.contains(event.x(), event.y())) {
                    if (hit.enabled()) {
                        setFocused(null);
                        hit.action().accept(button);
                    } else {
                        ClientSounds.deny();
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(event, isDoubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // Each wheel notch moves the target 24 px, clamped to the scrollable range; the event is
        // always consumed.
        scrollTarget = Mth.clamp(scrollTarget - (float) vertical * 24F, 0, maxScroll());
        return true;
    }
}
