package fr.syrono.client.hud;

import fr.syrono.SyroNo;
import fr.syrono.client.ClientDiscoveries;
import fr.syrono.client.ClientPowerState;
import fr.syrono.client.ClientWorldSettings;
import fr.syrono.client.gui.Durations;
import fr.syrono.client.gui.Easing;
import fr.syrono.client.gui.UiDraw;
import fr.syrono.client.input.PowerKeys;
import fr.syrono.client.inventory.InventoryPowersPanel;
import fr.syrono.client.reveal.RevealQueue;
import fr.syrono.client.settings.ClientConfig;
import fr.syrono.power.Power;
import fr.syrono.power.PowerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Barre des powers en HUD (bord droit ou gauche selon l'option barOnRight) — slots animés, voile
 * de cooldown, lueur sur le power sélectionné, stacks en bas à droite. Chaque slot conserve son
 * propre état d'animation dans {@link #ANIMATIONS} : position fluide même quand la liste change,
 * apparition en rebond pour les nouveaux powers, flash « prêt » quand un cooldown se termine.
 * Quand beaucoup de powers sont débloqués, la barre passe en colonnes compactes (cf. {@link #layout}).
 */
public final class PowerBarHud implements HudElement {
    public static final Identifier ID = SyroNo.id("power_bar");

    private static final int MARGIN_X = 5;
    /** Marges verticales réservées au-dessus et au-dessous de la barre. */
    private static final int TOP_RESERVE = 10;
    private static final int BOTTOM_RESERVE = 64;
    /** Taille et écart des slots ; en mode compact, on les réduit. */
    private static final int SLOT = 22;
    private static final int GAP = 3;
    private static final int COMPACT_SLOT = 18;
    private static final int COMPACT_GAP = 2;
    private static final int MAX_ROWS = 10;
    private static final int APPEAR_MS = 380;
    /** Décalage entre deux nouveaux slots dans le même frame, pour ne pas apparaître tous ensemble. */
    private static final int APPEAR_STAGGER_MS = 45;
    private static final int READY_FLASH_MS = 450;
    private static final float FOLLOW_MS = 90F;

    private static final Map<Identifier, SlotAnimation> ANIMATIONS = new HashMap<>();
    private static long lastFrame = Util.getMillis();

    private static final class SlotAnimation {
        float x;
        float y;
        float size;
        long appearAt;
        boolean wasCooling;
        /** Début du flash « prêt » ; −1 si aucun flash. */
        long readyAt = -1;
    }

    /**
     * Grille remplie colonne par colonne. Une seule colonne de slots normaux si tout tient ;
     * sinon slots compacts sur au plus MAX_ROWS lignes, en autant de colonnes que nécessaire.
     * La grille est centrée verticalement dans l'espace disponible.
     */
    public record Layout(int slot, int gap, int columns, int rows, int originX, int originY) {
        public int slotX(int index) {
            // Indexes fill down a column first, then move to the next column.
            return originX + (index / rows) * (slot + gap);
        }

        public int slotY(int index) {
            return originY + (index % rows) * (slot + gap);
        }
    }

    /** Actifs, puis passifs, puis malédictions. */
    public static List<Power> orderedPowers() {
        List<Power> ordered = new ArrayList<>();
        for (PowerType type : List.of(PowerType.ACTIVE, PowerType.PASSIVE, PowerType.CURSE)) {
            for (Power power : ClientPowerState.powers()) {
                if (power.type() == type) {
                    ordered.add(power);
                }
            }
        }
        return ordered;
    }

    private static boolean onRight() {
        return ClientConfig.get().barOnRight;
    }

    public static Layout layout(int count, int screenWidth, int screenHeight) {
        int available = Math.max(0, screenHeight - TOP_RESERVE - BOTTOM_RESERVE);
        // Rows that fit, counting gaps only between slots: 200 px available gives (200 + 3) / 25 =
        // 8 rows.
        int maxRows = Math.max(1, (available + GAP) / (SLOT + GAP));

        int slot;
        int gap;
        int rows;
        int columns;
        // A single column of full-size slots is kept while the count fits both the screen and
        // MAX_ROWS; otherwise everything switches to compact slots.
        if (count <= Math.min(MAX_ROWS, maxRows)) {
            slot = SLOT;
            gap = GAP;
            rows = Math.max(1, count);
            columns = 1;
        } else {
            slot = COMPACT_SLOT;
            gap = COMPACT_GAP;
            int maxCompactRows = Math.max(1, Math.min(MAX_ROWS, (available + gap) / (slot + gap)));
            // Columns are rounded up, then rows are recomputed to spread slots evenly: 23 powers
            // with 10 rows gives 3 columns of 8 rows.
            columns = (count + maxCompactRows - 1) / maxCompactRows;
            rows = (count + columns - 1) / columns;
        }

        int height = rows * (slot + gap) - gap;
        int width = columns * (slot + gap) - gap;
        int originY = TOP_RESERVE + Math.max(0, (available - height) / 2);
        int originX = onRight() ? screenWidth - MARGIN_X - width : MARGIN_X;
        return new Layout(slot, gap, columns, rows, originX, originY);
    }

    public static int slotSize(int screenHeight) {
        // Only the slot size is needed, so the width is irrelevant; at least one power is assumed
        // so the layout stays defined.
        return layout(Math.max(1, orderedPowers().size()), 0, screenHeight).slot();
    }

    /** Une carte révélée vient d'arriver dans sa case : on déclenche le flash « prêt ». */
    public static void onCardLanded(Identifier power) {
        SlotAnimation animation = ANIMATIONS.get(power);
        if (animation != null) {
            animation.readyAt = Util.getMillis();
        }
    }

    /** Centre du slot (coordonnées GUI) du power donné, à sa position cible dans la grille. */
    public static float @Nullable [] slotCenter(Identifier power, int screenWidth, int screenHeight) {
        List<Power> powers = orderedPowers();
        for (int i = 0; i < powers.size(); i++) {
            if (powers.get(i).id().equals(power)) {
                Layout layout = layout(powers.size(), screenWidth, screenHeight);
                return new float[]{layout.slotX(i) + layout.slot() / 2F, layout.slotY(i) + layout.slot() / 2F};
            }
        }
        return null;
    }

    /** Oublie les animations : les slots rejoueront leur apparition. */
    public static void reset() {
        ANIMATIONS.clear();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null
                || minecraft.player.isSpectator()
                || InventoryPowersPanel.supports(minecraft.gui.screen())) {
            return;
        }

        List<Power> powers = orderedPowers();
        long now = Util.getMillis();
        // The frame step is capped at 100 ms so a pause or stall does not make slots jump straight
        // to their targets.
        float frameMs = Math.min(100F, now - lastFrame);
        lastFrame = now;

        // Les animations des powers disparus sont élaguées. Un power en attente de révélation
        // (cf. RevealQueue) n'est pas dessiné mais garde son animation.
        Set<Identifier> present = new HashSet<>();
        for (Power power : powers) {
            present.add(power.id());
        }
        // Pruning happens before the empty check so that losing every power also clears every
        // animation.
        ANIMATIONS.keySet().retainAll(present);

        if (powers.isEmpty()) {
            return;
        }

        // Frame-rate independent exponential follow: at 16 ms per frame about 16% of the remaining
        // distance is covered.
        float follow = 1F - (float) Math.exp(-frameMs / FOLLOW_MS);
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        Layout layout = layout(powers.size(), graphics.guiWidth(), graphics.guiHeight());
        Power quick = ClientPowerState.quickPower();

        int newSlots = 0;
        for (int i = 0; i < powers.size(); i++) {
            Power power = powers.get(i);
            if (RevealQueue.isPending(power.id())) {
                continue; // révélation en cours
            }
            int targetX = layout.slotX(i);
            int targetY = layout.slotY(i);

            SlotAnimation animation = ANIMATIONS.get(power.id());
            if (animation == null) {
                animation = new SlotAnimation();
                animation.x = targetX;
                animation.y = targetY;
                animation.size = layout.slot();
                // Only slots created in this frame are staggered, each 45 ms after the previous
                // one.
                animation.appearAt = now + newSlots * (long) APPEAR_STAGGER_MS;
                newSlots++;
                ANIMATIONS.put(power.id(), animation);
            } else {
                animation.x += (targetX - animation.x) * follow;
                animation.y += (targetY - animation.y) * follow;
                animation.size += (layout.slot() - animation.size) * follow;
            }

            drawSlot(graphics, minecraft.font, power, animation, now, partialTick, power == quick);
        }
    }

    private void drawSlot(
            GuiGraphicsExtractor graphics,
            Font font,
            Power power,
            SlotAnimation animation,
            long now,
            float partialTick,
            boolean selected) {
        float appear = Easing.progress(now, animation.appearAt, APPEAR_MS);
        if (appear <= 0F) {
            return; // encore dans le décalage en cascade
        }
        float scale = Easing.outBack(appear); // dépasse 1 un instant = le rebond
        float alpha = Easing.outCubic(Math.min(1F, appear * 1.6F));

        int size = Math.round(animation.size);
        int rarityColor = power.rarity().color();
        int cooldownTicks = ClientWorldSettings.cooldownTicks(power);
        // With no configured cooldown, any remaining value is ignored and the slot is never shown
        // as cooling.
        float cooldown = cooldownTicks > 0 ? ClientPowerState.cooldownRemaining(power.id(), partialTick) : 0F;
        boolean cooling = cooldown > 0F;
        // The flash starts on the frame the cooldown ends, detected from the previous frame's
        // state.
        if (animation.wasCooling && !cooling) {
            animation.readyAt = now;
        }
        animation.wasCooling = cooling;
        float flash = animation.readyAt >= 0
                ? 1F - Easing.outCubic(Easing.progress(now, animation.readyAt, READY_FLASH_MS))
                : 0F;

        graphics.pose().pushMatrix();
        graphics.pose().translate(animation.x + size / 2F, animation.y + size / 2F);
        graphics.pose().scale(scale, scale);
        // Scaling is applied around the slot center so the bounce grows outward from the middle.
        graphics.pose().translate(-size / 2F, -size / 2F);

        if (selected) {
            UiDraw.glow(graphics, 0, 0, size, size, 4, rarityColor, 0.6F * alpha, 3);
        }
        if (flash > 0F) {
            UiDraw.glow(graphics, 0, 0, size, size, 4, 0xFFFFFF, 0.9F * flash * alpha, 3);
        }

        UiDraw.roundedGradient(graphics, 1, 1, size - 2, size - 2, 3, UiDraw.fade(0xD0252A36, alpha), UiDraw.fade(0xD00E1016, alpha));
        int border = selected ? UiDraw.brighten(0xFF000000 | rarityColor, 0.3F) : UiDraw.rgba(rarityColor, 0.85F);
        UiDraw.roundedBorder(graphics, 0, 0, size, size, 4, UiDraw.fade(border, alpha));

        ItemStack icon = ClientDiscoveries.iconFor(power);
        int iconOffset = (size - 16) / 2;
        if (!icon.isEmpty()) {
            if (alpha > 0.35F) { // l'icône n'est dessinée qu'une fois le slot assez opaque
                graphics.item(icon, iconOffset, iconOffset);
            }
        } else {
            UiDraw.centeredScaledText(graphics, font, Component.literal("?"), size / 2F, size / 2F - 5F, 1.25F, UiDraw.rgba(rarityColor, alpha), true);
        }

        if (cooling) {
            // Le voile rétrécit vers le haut à mesure que le cooldown se termine (scissor).
            float fraction = Math.min(1F, cooldown / cooldownTicks);
            // The dark veil covers the slot in proportion to the remaining cooldown and shrinks as
            // it runs down.
            int veil = Math.round((size - 2) * fraction);
            graphics.enableScissor(0, 1, size, 1 + veil);
            UiDraw.roundedRect(graphics, 1, 1, size - 2, size - 2, 3, UiDraw.fade(0xB8000000, alpha));
            graphics.disableScissor();
            String remaining = Durations.compact(cooldown);
            float textScale = size >= SLOT ? 1F : 0.75F;
            UiDraw.centeredScaledText(graphics, font, Component.literal(remaining), size / 2F,
                    size / 2F - 4F * textScale, textScale, UiDraw.fade(0xFFFFFFFF, alpha), true);
        }

        if (flash > 0F) {
            UiDraw.roundedRect(graphics, 1, 1, size - 2, size - 2, 3, UiDraw.rgba(0xFFFFFF, 0.45F * flash * alpha));
        }

        int stacks = ClientPowerState.stacks(power);
        if (stacks > 1) {
            Component text = Component.literal("×" + stacks);
            float textScale = 0.75F;
            float textX = size - 1 - font.width(text) * textScale;
            UiDraw.scaledText(graphics, font, text, textX, size - 7F, textScale, UiDraw.fade(0xFFFFFFFF, alpha), true);
        }

        // Touche : badge discret à côté du slot, seulement sur la sélection et si le nom de la touche est court.
        if (selected && size >= SLOT) {
            Component key = PowerKeys.USE_POWER.getTranslatedKeyMessage();
            int keyWidth = font.width(key);
            // Long key names are skipped so the badge stays small beside the slot.
            if (keyWidth <= 14) {
                int badgeW = keyWidth + 6;
                // The badge goes on the inner side of the bar, away from the screen edge.
                int badgeX = onRight() ? -badgeW - 3 : size + 3;
                int badgeY = (size - 11) / 2;
                UiDraw.roundedRect(graphics, badgeX, badgeY, badgeW, 11, 3, UiDraw.fade(0xD0181B22, alpha));
                UiDraw.roundedBorder(graphics, badgeX, badgeY, badgeW, 11, 3, UiDraw.rgba(rarityColor, 0.7F * alpha));
                graphics.text(font, key, badgeX + 3, badgeY + 2, UiDraw.rgba(0xFFE2A8, alpha), false);
            }
        }

        graphics.pose().popMatrix();
    }
}
