/*
 * Checks what eating a food does on the server: a first bite finds the food, grants its power and
 * reveals it, while later bites or bites of an already owned power give nothing new. Tests share
 * one world, so freshFood picks a food nobody has found yet each time, and apply changes the
 * shared-discoveries and golden-cleansing settings by sending them from the host's client as the
 * settings screen does. Output lines tagged "[to name]" show which player received which payload.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.network.ApplySettingsPayload;
import fr.syrono.player.PowerManager;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRegistry;
import fr.syrono.power.Powers;
import fr.syrono.settings.WorldSettings;
import fr.syrono.world.WorldPowerState;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EatingTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    private static WorldPowerState world() {
        // Looked up on each call rather than cached.
        return WorldPowerState.get(Game.console().server());
    }

    private static ServerPlayer player(String name) {
        return Game.console().server().getPlayerList().getPlayerByName(name);
    }

    /** An undiscovered food holding a plain power (no curse, no stack), eaten from the hand. */
    private static Identifier freshFood() {
        // Takes the first entry, in the distribution's iteration order, that passes the filters,
        // and throws NoSuchElementException when no plain undiscovered food is left.
        return world().distribution().entrySet().stream()
                .filter(e -> !world().discovered().contains(e.getKey()) && !e.getKey().getPath().equals("cake")
                        && !PowerRegistry.get(e.getValue()).rarity().isCurse()
                        && !PowerRegistry.get(e.getValue()).isStackable())
                .findFirst().orElseThrow().getKey();
    }

    /** Saves the world settings from the host's client, as its settings screen does. */
    private static void apply(boolean shared, boolean cleansing) {
        // Starts from the defaults rather than the current settings, so every other option is
        // reset on each call as well.
        WorldSettings d = WorldSettings.DEFAULT;
        ClientPlayNetworking.send(new ApplySettingsPayload(new WorldSettings(d.luck(), d.curses(), d.cooldowns(),
                d.startingPowers(), d.deathPenalty(), d.powerTheft(), cleansing, shared, d.rarityHints(), d.dragon(),
                d.disabledPowers()), world().seed(), false));
    }

    @Test
    void firstBiteDiscoversGrantsAndReveals() {
        String eater = Game.newPlayer();
        Identifier food = freshFood();
        Power power = PowerRegistry.get(world().powerFor(food));
        // The three ticks run inside the same captured output, so the reveal payload and dust
        // particles they produce can be checked below.
        String out = Game.run("eat " + food, "tick 3");
        assertTrue(PowerManager.hasPower(player(eater), power));
        assertTrue(world().discovered().contains(food));
        assertTrue(out.contains("[to " + eater + "] RevealPowerPayload[power=" + power.id()
                + ", food=Optional[" + food + "]]"), out);
        assertTrue(out.contains("[particles] minecraft:dust"), out);
    }

    @Test
    void secondFoodOfAnOwnedPowerSaysAlreadyOwned() {
        String name = Game.newPlayer();
        Identifier food = freshFood();
        Power power = PowerRegistry.get(world().powerFor(food));
        // Giving the power first makes it already owned, so the bite is recorded as eaten but
        // neither grants nor reveals.
        Game.run("/syrono give " + name + " " + power.id().getPath());
        String out = Game.run("eat " + food);
        assertTrue(out.contains("[to " + name + "] [overlay] You already have "
                + power.displayName().getString()), out);
        assertFalse(out.contains("RevealPowerPayload"), out);
        assertTrue(PowerManager.data(player(name)).hasEaten(food));
    }

    @Test
    void onlyTheFirstBiteOfAFoodGrants() {
        String name = Game.newPlayer();
        Identifier food = freshFood();
        Power power = PowerRegistry.get(world().powerFor(food));
        // Revoking after the first bite shows that a second bite of the same food does not grant
        // the power again.
        Game.run("eat " + food, "/syrono revoke " + name + " " + power.id().getPath());
        String out = Game.run("eat " + food);
        assertFalse(PowerManager.hasPower(player(name), power));
        assertFalse(out.contains("RevealPowerPayload"), out);
    }

    @Test
    void sharedDiscoveriesReachEveryoneIndividualOnesOnlyTheEater() {
        // The other player joins before the eater so it is online to receive the discoveries or
        // not. With sharing on it gets the new discovery and a notice naming the eater; with
        // sharing off only the eater hears of it, and a player joining later gets an empty full
        // replacement.
        apply(true, false);
        String other = Game.newPlayer();
        String eater = Game.newPlayer();
        Identifier first = freshFood();
        String shared = Game.run("eat " + first);
        assertTrue(shared.contains("[to " + other + "] DiscoveriesPayload[replaceAll=false, discoveries={" + first),
                shared);
        assertTrue(shared.contains("[to " + other + "] DiscoveryNoticePayload[playerName=" + eater), shared);
        try {
            apply(false, false);
            Identifier second = freshFood();
            String individual = Game.run("eat " + second);
            assertTrue(individual.contains("[to " + eater + "] DiscoveriesPayload[replaceAll=false, discoveries={"
                    + second), individual);
            assertFalse(individual.contains("[to " + other + "]"), individual);
            String late = Game.run("join Late" + eater);
            assertTrue(late.contains("DiscoveriesPayload[replaceAll=true, discoveries={}]"), late);
        } finally {
            apply(true, false);
        }
    }

    @Test
    void goldenAppleCleansesACurseOnlyWhenEnabled() {
        String name = Game.newPlayer();
        Game.run("/syrono give " + name + " glutton");
        // With cleansing off the golden apple leaves Glutton in place; with cleansing on it
        // removes it and names the curse in the overlay.
        apply(true, false);
        Game.run("eat minecraft:golden_apple");
        assertTrue(PowerManager.hasPower(player(name), Powers.GLUTTON));
        apply(true, true);
        String out = Game.run("eat minecraft:golden_apple");
        assertFalse(PowerManager.hasPower(player(name), Powers.GLUTTON));
        assertTrue(out.contains("[overlay] The golden apple lifts a curse: Glutton"), out);
    }
}
