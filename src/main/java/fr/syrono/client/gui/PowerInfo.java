/*
 * Builds the text lines of a power's details card from the power's own data and from client-side
 * state. header gives a bold name, tinted a little lighter than the rarity color, followed by a
 * "rarity · type" subtitle. footer adds, in order, an optional source line, a cooldown/ready line,
 * a stack count and a power-specific progress line. Each call returns a new list, so the caller
 * can append its own lines.
 */
package fr.syrono.client.gui;

import fr.syrono.client.ClientDiscoveries;
import fr.syrono.client.ClientPowerState;
import fr.syrono.client.ClientWorldSettings;
import fr.syrono.power.Power;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/**
 * Lignes communes des fiches power ({@link DetailsBubble}) : sous-titre rareté, source, cooldown
 * et état dynamique.
 */
public final class PowerInfo {
    private PowerInfo() {}

    /** Nom stylisé + rareté et type. */
    public static List<DetailsBubble.Line> header(Power power) {
        List<DetailsBubble.Line> lines = new ArrayList<>();
        // OR-ing in full alpha keeps lerpColor at alpha 255. It then moves each channel 20% toward
        // 255, and the mask removes alpha because withColor takes RGB. Example: 0x804020 gives
        // 128→153, 64→102, 32→77, so 0x99664D.
        int nameColor = UiDraw.brighten(0xFF000000 | power.rarity().color(), 0.2F) & 0xFFFFFF;
        // getString flattens the display name to plain text, so only the bold style and tint set
        // here apply.
        lines.add(DetailsBubble.Line.of(
                Component.literal(power.displayName().getString()).withStyle(ChatFormatting.BOLD).withColor(nameColor)));
        lines.add(DetailsBubble.Line.of(Component.empty()
                .append(power.rarity().displayName())
                .append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
                .append(power.type().displayName().withStyle(ChatFormatting.GRAY))));
        return lines;
    }

    /**
     * Pied de fiche : source (si connue, avec son icône sur la ligne), cooldown et état du
     * rechargement, stacks et l'état dynamique propre au power.
     */
    public static List<DetailsBubble.Line> footer(Power power, boolean showSource) {
        List<DetailsBubble.Line> lines = new ArrayList<>();
        if (showSource) {
            ItemStack source = ClientDiscoveries.iconFor(power);
            // An empty stack means no known source, so an italic placeholder is shown; otherwise
            // the line also carries the stack so its icon is drawn beside it.
            if (source.isEmpty()) {
                lines.add(DetailsBubble.Line.of(Component.translatable("inventory.syrono.source_unknown")
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)));
            } else {
                lines.add(new DetailsBubble.Line(
                        Component.translatable("inventory.syrono.source",
                                        source.getHoverName().copy().withStyle(ChatFormatting.WHITE))
                                .withStyle(ChatFormatting.GRAY),
                        source));
            }
        }
        int cooldown = ClientWorldSettings.cooldownTicks(power);
        // The whole line is skipped when the world cooldown is zero or when the power does not
        // show a recharge line.
        if (cooldown > 0 && power.showsRechargeLine()) {
            int remaining = ClientPowerState.cooldownRemaining(power.id());
            // A positive remaining count shows a gold countdown; zero or less shows green "ready".
            Component state = remaining > 0
                    ? duration("inventory.syrono.cooldown_left", remaining).withStyle(ChatFormatting.GOLD)
                    : Component.translatable("inventory.syrono.ready").withStyle(ChatFormatting.GREEN);
            lines.add(DetailsBubble.Line.of(duration("inventory.syrono.cooldown", cooldown)
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(state)));
        }
        // The count is shown only for an owned power holding more than one stack.
        if (ClientPowerState.has(power) && ClientPowerState.stacks(power) > 1) {
            lines.add(DetailsBubble.Line.of(Component.translatable(
                            "inventory.syrono.stacks", ClientPowerState.stacks(power))
                    .withStyle(ChatFormatting.GRAY)));
        }
        int counter = ClientPowerState.counter(power);
        // A negative counter means no progress, and progressLine may return null; in either case
        // no line is added. copy() styles a copy, not the power's own component.
        if (ClientPowerState.has(power) && counter >= 0) {
            Component progress = power.progressLine(counter);
            if (progress != null) {
                lines.add(DetailsBubble.Line.of(progress.copy().withStyle(ChatFormatting.GRAY)));
            }
        }
        return lines;
    }

    /** Durée en texte court — en minutes (arrondi au supérieur) à partir de 2 min, en secondes sinon. */
    private static MutableComponent duration(String key, int ticks) {
        int seconds = Durations.seconds(ticks);
        // At or above 120 s the "_minutes" key is used with minutes rounded up: 150 s gives
        // (150+59)/60 = 3. Otherwise, for example 119 s, the plain key gets seconds.
        return seconds >= 120
                ? Component.translatable(key + "_minutes", (seconds + 59) / 60)
                : Component.translatable(key, seconds);
    }
}
