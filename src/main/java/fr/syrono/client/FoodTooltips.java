package fr.syrono.client;

import fr.syrono.food.FoodCatalog;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;

import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Ajoute une ligne de tooltip à toute nourriture du catalogue :
 * - pouvoir connu → son nom ;
 * - sinon, rareté connue → le nom de la rareté seule, à sa couleur, jamais le nom du pouvoir.
 *
 * Placée en deuxième ligne, juste sous le nom de l'objet.
 */
public final class FoodTooltips {

    private FoodTooltips() {}

    public static void init() {
        ItemTooltipCallback.EVENT.register((stack, context, flag, lines) -> {
            // Discoveries and eaten state belong to the local player; with no player there is
            // nothing to read, so the tooltip is left untouched.
            if (Minecraft.getInstance().player == null || stack.isEmpty()) return;
            if (FoodCatalog.isFood(stack.getItem())) insert(lines, line(stack));
        });
    }

    private static Component line(ItemStack stack) {
        Identifier food = FoodCatalog.idOf(stack.getItem());
        Power power = ClientDiscoveries.powerOf(food);
        PowerRarity hint = ClientDiscoveries.rarityHint(food);

        Component name;
        // A known power takes priority. A rarity hint shows only the rarity, in its colour, so the
        // power stays secret until discovered.
        if (power != null) {
            name = power.displayName();
        } else if (hint != null) {
            name = Component.translatable("tooltip.syrono.hidden", hint.displayName()).withColor(hint.color());
        } else {
            // Ni pouvoir ni rareté connus : rien à divulguer.
            name = Component.literal("???").withStyle(ChatFormatting.DARK_GRAY);
        }

        MutableComponent line = Component.translatable("tooltip.syrono.power", name).withStyle(ChatFormatting.GRAY);
        // The eaten marker is added regardless of which of the three names was chosen.
        if (ClientPowerState.hasEaten(food)) {
            line.append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.translatable("tooltip.syrono.eaten").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        return line;
    }

    /**
     * Index 0 holds the item name, so the power line goes at index 1. An empty list has no index
     * 1, so the line is appended there instead of throwing.
     */
    private static void insert(List<Component> lines, Component line) {
        if (lines.isEmpty()) lines.add(line); else lines.add(1, line);
    }
}
