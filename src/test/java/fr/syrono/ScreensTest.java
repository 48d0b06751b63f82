/*
 * Drives the client screens of the running game and checks them through text dumps. Game.run sends
 * input commands (key presses, clicks at fixed screen coordinates, scrolls) and "screen" returns
 * lines such as "[screen] text: ...". Before each test, Escape closes any open screen and the
 * player is reset, so tests start from no powers and no eaten foods. Several tests change shared
 * client or world state and put it back in finally blocks.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.client.mixin.AbstractContainerScreenAccessor;
import fr.syrono.client.settings.ClientConfig;
import fr.syrono.client.settings.ModLanguage;
import fr.syrono.player.PowerManager;
import fr.syrono.power.PowerRegistry;
import fr.syrono.settings.WorldSettings;
import fr.syrono.settings.WorldSettingsState;

import host.ClientHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreensTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void freshPlayer() {
        // 256 is the GLFW code for Escape, closing whatever screen a previous test left open.
        Game.run("as Player", "press 256", "/syrono reset Player", "tick 200");
    }

    private static String codex(String... clicks) {
        // 71 (GLFW G) opens the codex; each click is followed by 5 ticks so the screen can update
        // before the next one.
        Game.run("press 71", "tick 10");
        for (String click : clicks) Game.run("click " + click, "tick 5");
        return Game.run("screen");
    }

    @Test
    void codexListsFoodsWithFiltersCountsAndDetails() {
        Game.run("eat minecraft:apple", "tick 200");
        // The expected count is read from the server's world state, so the text check follows
        // whatever has been discovered so far.
        int discovered = PowerManager.world(Game.console().server()).discovered().size();
        String all = codex();
        assertTrue(all.contains("[screen] current: CodexScreen"), all);
        assertTrue(all.contains("[screen] text: 1 / 41\n"), all);
        assertTrue(all.contains("[screen] text: " + discovered + " powers discovered"), all);
        assertTrue(all.contains("[screen] text: ✔") && all.contains("[screen] text: ???"), all);
        // Coordinates are fixed layout positions: 100 66 is the eaten filter and 78 104 the first
        // listed food, so moving widgets breaks these clicks.
        String eaten = Game.run("click 100 66", "tick 5", "click 78 104", "tick 5", "screen");
        assertTrue(eaten.contains("[screen] text: ✔"), eaten);
        assertFalse(eaten.contains("[screen] text: ???"), eaten);
        assertTrue(eaten.contains("You have eaten this food."), eaten);
        String unknown = Game.run("click 193 66", "tick 5", "screen");
        assertFalse(unknown.contains("[screen] text: ✔"), unknown);
        assertTrue(Game.run("press 71", "tick 10").contains("[screen] closed"));
    }

    @Test
    void codexShowsOthersFindsToEatAndAnEmptyFilter() {
        // A second player eats the potato and "as Player" switches back, so its power is known to
        // Player without Player having eaten it.
        Game.newPlayer();
        Game.run("eat minecraft:baked_potato", "as Player", "tick 200");
        String toEat = codex("143 66", "78 104");
        assertTrue(toEat.contains("[screen] text: To eat"), toEat);
        assertTrue(toEat.contains("Its power is known: eat it to get it."), toEat);
        // Adding the filter at 100 66 to the one at 143 66 leaves no food that matches both.
        assertTrue(Game.run("click 100 66", "tick 5", "screen").contains("[screen] text: No food matches these filters."));
        Game.run("press 256", "tick 10");
    }

    @Test
    void guideShowsItsSectionsAndTheAuthors() {
        // The author name is read from the mod metadata, so the expected line follows whatever
        // authors are declared there.
        String authors = FabricLoader.getInstance().getModContainer("syrono").orElseThrow()
                .getMetadata().getAuthors().iterator().next().getName();
        String out = Game.run("/syrono guide", "tick 10", "screen");
        assertTrue(out.contains("[screen] current: GuideScreen"), out);
        assertTrue(out.contains("[screen] text: By " + authors), out);
        assertTrue(out.contains("[screen] text: English") && out.contains("[screen] text: Français"), out);
        assertTrue(out.contains("[screen] text: The principle"), out);
        assertFalse(out.contains("[screen] text: Playing together"), out);
        // The later section sits below the first view and appears only after scrolling the page
        // down.
        assertTrue(Game.run("scroll 240 150 -20", "tick 10", "screen").contains("[screen] text: Playing together"));
        assertTrue(Game.run("click 240 230", "tick 10").contains("[screen] closed"));
        // 257 is the GLFW code for Enter, which also closes the guide.
        assertTrue(Game.run("/syrono guide", "tick 10", "press 257", "tick 10").contains("[screen] closed"));
    }

    @Test
    void languageSwitchIsTheModsOwnAndKeptInTheConfig() throws Exception {
        try {
            Game.run("/syrono guide", "tick 10");
            // Clicking the French button switches the mod's text while the game language stays
            // en_us.
            assertTrue(Game.run("click 413 18", "tick 5", "screen").contains("[screen] text: Le principe"));
            assertEquals("en_us", Minecraft.getInstance().getLanguageManager().getSelected());
            var instance = ClientConfig.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Clearing the cached static instance forces ClientConfig.get to reload from disk,
            // proving the French choice was saved.
            instance.set(null, null);
            assertEquals(ModLanguage.FRENCH, ClientConfig.get().language);
            assertTrue(Game.run("click 372 18", "tick 5", "screen").contains("[screen] text: The principle"));
            Minecraft.getInstance().getLanguageManager().setSelected("fr_fr");
            Minecraft.getInstance().getLanguageManager().onResourceManagerReload(Minecraft.getInstance().getResourceManager());
            // After the game language itself is switched to French and reloaded, the guide stays
            // in English, the mod's own setting.
            assertTrue(Game.run("press 256", "tick 10", "/syrono guide", "tick 10", "screen").contains("[screen] text: The principle"));
        } finally {
            // Restores the game language, the mod language and a closed screen so later tests
            // start in English.
            Minecraft.getInstance().getLanguageManager().setSelected("en_us");
            ModLanguage.set(ModLanguage.ENGLISH);
            Minecraft.getInstance().getLanguageManager().onResourceManagerReload(Minecraft.getInstance().getResourceManager());
            Game.run("press 256", "tick 10");
        }
    }

    @Test
    void clientConfigFallsBackToDefaultsOnABadFile() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("syrono-client.json");
        var instance = ClientConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Saves the current config first so the original file contents can be written back in
        // finally.
        ClientConfig.get().save();
        String saved = Files.readString(file);
        try {
            // An unsupported language falls back to English while the valid barOnRight field is
            // still kept.
            Files.writeString(file, "{\"language\": \"de_de\", \"barOnRight\": true}");
            instance.set(null, null);
            assertEquals(ModLanguage.ENGLISH, ModLanguage.current());
            assertTrue(ClientConfig.get().barOnRight);
            // Truncated JSON discards the whole file, so every field returns to its default.
            Files.writeString(file, "{\"language\": null");
            instance.set(null, null);
            assertFalse(ClientConfig.get().barOnRight);
            assertEquals(ModLanguage.ENGLISH, ClientConfig.get().language);
        } finally {
            Files.writeString(file, saved);
            // Clearing the cache again makes the next get reread the restored file.
            instance.set(null, null);
        }
    }

    @Test
    void inventoryShowsThePowersPanelAndLocksHoleyPockets() {
        Game.run("/syrono give Player holey_pockets", "/syrono give Player dash", "tick 200", "open inventory", "tick 5");
        String out = Game.run("screen");
        for (String text : new String[] {"Powers (1)", "Dash", "Curses (1)", "Holey Pockets"}) {
            assertTrue(out.contains("[screen] text: " + text + "\n"), out);
        }
        var screen = (AbstractContainerScreenAccessor) Minecraft.getInstance().gui.screen();
        // Samples one pixel inside each of inventory slots 9 and 18 from the rendered frame, 8 and
        // 4 pixels in from the slot's corner.
        int[] colors = new int[2];
        for (Slot slot : Game.console().player().inventoryMenu.slots) {
            // Only container slots 9 and 18 of the player's own inventory are kept; other menu
            // slots map to -1 and are skipped.
            int row = slot.getContainerSlot() == 9 ? 0 : slot.getContainerSlot() == 18 ? 1 : -1;
            if (row < 0 || slot.container != Game.console().player().getInventory()) continue;
            colors[row] = ClientHost.paint(1).image().getRGB(screen.syrono$leftPos() + slot.x + 8, screen.syrono$topPos() + slot.y + 4);
        }
        // Different colours show slot 9 is drawn as locked, and the placement checks below confirm
        // 9 refuses items while 18 accepts them.
        assertNotEquals(colors[0], colors[1]);
        assertTrue(Game.runExpectingError("place 9 minecraft:bread").contains("[error] slot 9 refuses"));
        assertTrue(Game.run("place 18 minecraft:bread").contains("[console] placed"));
        Game.run("press 256", "tick 10");
    }

    @Test
    void foodTooltipNamesThePowerOnceKnownAndMarksItEaten() {
        assertTrue(Game.run("tooltip minecraft:pumpkin_pie").contains("[tooltip] Power: ???\n"));
        Game.run("eat minecraft:pumpkin_pie", "tick 2");
        String name = PowerRegistry.get(PowerManager.world(Game.console().server())
                .powerFor(Identifier.parse("minecraft:pumpkin_pie"))).displayName().getString();
        // The tooltip then names the power resolved from the world's distribution and adds the
        // eaten mark.
        assertTrue(Game.run("tooltip minecraft:pumpkin_pie").contains("[tooltip] Power: " + name + " · eaten\n"));
    }

    @Test
    void inventoryPanelInvitesToEatWithoutPowers() {
        assertTrue(Game.run("open inventory", "tick 5", "screen").contains("[screen] text: No power yet."));
        assertFalse(Game.run("screen").contains("[screen] text: Holey Pockets"));
        Game.run("press 256", "tick 10");
    }

    @Test
    void tooltipShowsOnlyTheRarityHintOrAnothersFindNotEaten() {
        // An item with no power gets no Power line at all.
        assertFalse(Game.run("tooltip minecraft:stick").contains("Power:"));
        var server = Game.console().server();
        WorldSettings d = WorldSettingsState.settings(server);
        // Copies the current settings with only the rarity-hints flag, the ninth argument, set to
        // true.
        WorldSettingsState.get(server).update(new WorldSettings(d.luck(), d.curses(), d.cooldowns(), d.startingPowers(),
                d.deathPenalty(), d.powerTheft(), d.goldenCleansing(), d.sharedDiscoveries(), true, d.dragon(), d.disabledPowers()));
        try {
            // Hints are pushed to the local player explicitly after the settings change.
            PowerManager.sendRarityHints(server.getLocalPlayer());
            var power = PowerRegistry.get(PowerManager.world(server).powerFor(Identifier.parse("minecraft:beetroot")));
            assertTrue(Game.run("tooltip minecraft:beetroot")
                    .contains("[tooltip] Power: " + power.rarity().displayName().getString() + " (unknown)\n"));
            Game.newPlayer();
            Game.run("eat minecraft:beetroot", "as Player");
            // Once another player has eaten beetroot the name is shown, without the eaten mark,
            // because Player has not eaten it.
            assertTrue(Game.run("tooltip minecraft:beetroot").contains("[tooltip] Power: " + power.displayName().getString() + "\n"));
        } finally {
            // Restores the original settings and resends hints so later tooltip tests see the
            // defaults.
            WorldSettingsState.get(server).update(d);
            PowerManager.sendRarityHints(server.getLocalPlayer());
        }
    }
}
