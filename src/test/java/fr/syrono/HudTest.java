/*
 * Checks the host player's client HUD: the reveal card, the power bar's cooldown count, discovery
 * toasts and the time-stop tint. The "screen" console line prints what is drawn as "[screen]
 * text:" and "[screen] item:" lines, and pixel reads one colour from a rendered frame. Before each
 * test the host's player Player is reset and 200 ticks pass so leftover cards and toasts close,
 * and ClientConfig options a test changes are put back in finally blocks.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.client.settings.ClientConfig;
import fr.syrono.food.FoodCatalog;
import fr.syrono.player.PowerManager;
import fr.syrono.power.PowerRegistry;

import host.ClientHost;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void freshPlayer() {
        // Cards and toasts left by another test close by themselves within 10 s.
        Game.run("as Player", "/syrono reset Player", "tick 200");
    }

    static String powerOf(String food) {
        // Display name of the power the current world assigns to the food, as the card and toast
        // show it.
        Identifier power = PowerManager.world(Game.console().server()).powerFor(Identifier.parse(food));
        return PowerRegistry.get(power).displayName().getString();
    }

    static String foundIn(String food) {
        // The card's "Found in" line, built from the food item's hover name so it matches the
        // game's language.
        return "[screen] text: Found in: " + new ItemStack(FoodCatalog.itemOf(Identifier.parse(food))).getHoverName().getString();
    }

    private static int pixel(int x, int y) {
        // Renders a frame and reads an ARGB pixel from it; this class reads only (240, 200).
        return ClientHost.paint(1).image().getRGB(x, y);
    }

    @Test
    void revealCardShowsTheNewPowerUntilDismissed() {
        String name = powerOf("minecraft:apple");
        Game.run("eat minecraft:apple", "tick 40");
        String card = Game.run("screen");
        // Joining the screen text lines with spaces lets a power name split over several lines
        // still match between spaces.
        assertTrue(card.replace("\n[screen] text: ", " ").contains(" " + name + " "), card);
        assertTrue(card.contains(foundIn("minecraft:apple")), card);
        assertTrue(card.contains("[screen] text: Enter to close"), card);
        // Key 257 is Enter; once the card is gone the apple item is still drawn.
        Game.run("press 257", "tick 40");
        String bar = Game.run("screen");
        assertFalse(bar.contains(foundIn("minecraft:apple")), bar);
        assertTrue(bar.contains("[screen] item: minecraft:apple"), bar);
    }

    @Test
    void cardsWaitInLineForTheDismissKey() {
        String first = foundIn("minecraft:cookie");
        String second = foundIn("minecraft:melon_slice");
        // After 100 ticks only the first card shows; the second waits until the dismiss key is
        // tapped.
        String out = Game.run("eat minecraft:cookie", "eat minecraft:melon_slice", "tick 100", "screen");
        assertTrue(out.contains(first), out);
        assertFalse(out.contains(second), out);
        out = Game.run("key key.syrono.dismiss_card tap", "tick 40", "screen");
        assertFalse(out.contains(first), out);
        assertTrue(out.contains(second), out);
    }

    @Test
    void cardWaitsForTheKeyWhenAutoCloseIsOff() {
        // With auto-close off the card is still up after 200 ticks. The option is restored and the
        // card dismissed so it does not carry into the next test.
        ClientConfig.get().revealAutoClose = false;
        try {
            assertTrue(Game.run("eat minecraft:sweet_berries", "tick 200", "screen").contains(foundIn("minecraft:sweet_berries")));
        } finally {
            ClientConfig.get().revealAutoClose = true;
            Game.run("key key.syrono.dismiss_card tap", "tick 40");
        }
    }

    @Test
    void powerBarCountsDownTheCooldown() {
        // The reveal card for dash is dismissed before key 82 uses the power. One tick later the
        // bar shows 4, 20 ticks later 3, and after 60 more no single digit is drawn.
        Game.run("/syrono give Player dash", "tick 40", "key key.syrono.dismiss_card tap", "tick 40",
                "press 82", "tick 1");
        assertTrue(Game.run("screen").contains("[screen] text: 4\n"));
        Game.run("tick 20");
        assertTrue(Game.run("screen").contains("[screen] text: 3\n"));
        Game.run("tick 60");
        assertFalse(Game.run("screen").matches("(?s).*\\[screen\\] text: \\d\n.*"));
    }

    @Test
    void toastsOnlyForAFirstDiscoveryAndWhenTheOptionIsOn() {
        String name = Game.newPlayer();
        // The first eater of carrot gets a toast naming them; a second new player eating the same,
        // already found food gets none, and none appears for potato while toasts are off.
        String out = Game.run("eat minecraft:carrot", "tick 2");
        assertTrue(out.contains("[toast] " + name + " found a power! | " + powerOf("minecraft:carrot")), out);
        Game.newPlayer();
        assertFalse(Game.run("eat minecraft:carrot", "tick 2").contains("[toast] "));
        ClientConfig.get().discoveryToasts = false;
        try {
            assertFalse(Game.run("eat minecraft:potato", "tick 2").contains("[toast] "));
        } finally {
            ClientConfig.get().discoveryToasts = true;
        }
    }

    @Test
    void timeStopTintsTheScreenForFiveSeconds() {
        Game.run("/syrono give Player time_stop", "tick 40", "key key.syrono.dismiss_card tap", "tick 40");
        // Pixel (240, 200) is read before the power, 10 ticks after, with screen effects off, and
        // after 95 more ticks, 105 in all, past five seconds at 20 ticks per second. The tint must
        // raise the lowest byte, the blue channel.
        int sky = pixel(240, 200);
        Game.run("key key.syrono.use_power tap", "tick 10");
        int tinted = pixel(240, 200);
        assertNotEquals(sky, tinted);
        assertTrue((tinted & 0xFF) > (sky & 0xFF), Integer.toHexString(tinted));
        ClientConfig.get().screenEffects = false;
        try {
            assertEquals(sky, pixel(240, 200));
        } finally {
            ClientConfig.get().screenEffects = true;
        }
        Game.run("tick 95");
        assertEquals(sky, pixel(240, 200));
    }
}
