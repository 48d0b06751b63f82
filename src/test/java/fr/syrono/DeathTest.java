/*
 * Checks the death penalties and power theft on PvP kills under settings the host applies from its
 * client. apply() sends the same payload the settings screen sends: every default value except the
 * penalty and the theft flag. cursedAndFed() gives a player a curse and a common power taken from
 * its food. Each test kills a player and reads powers held and overlay messages.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.network.ApplySettingsPayload;
import fr.syrono.player.PowerManager;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerRegistry;
import fr.syrono.power.Powers;
import fr.syrono.settings.WorldSettings;
import fr.syrono.settings.WorldSettings.DeathPenalty;
import fr.syrono.world.WorldPowerState;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DeathTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    /**
     * Looks the player up by name on each call, so a player object taken before a respawn is not
     * reused.
     */
    private static ServerPlayer player(String name) {
        return Game.console().server().getPlayerList().getPlayerByName(name);
    }

    /** Saves the world settings from the host's client, as its settings screen does. */
    private static void apply(DeathPenalty penalty, boolean theft) {
        WorldSettings d = WorldSettings.DEFAULT;
        // The world's current seed is passed on with the new settings.
        ClientPlayNetworking.send(new ApplySettingsPayload(new WorldSettings(d.luck(), d.curses(), d.cooldowns(),
                d.startingPowers(), penalty, theft, d.goldenCleansing(), d.sharedDiscoveries(), d.rarityHints(),
                d.dragon(), d.disabledPowers()), WorldPowerState.get(Game.console().server()).seed(), false));
    }

    /** The acting player gets the curse Glutton and the common power of a food it eats; returns that food. */
    private static Identifier cursedAndFed(String name) {
        WorldPowerState world = WorldPowerState.get(Game.console().server());
        // Picks the first food in the world's deal whose power is common and not stackable,
        // leaving out cake; orElseThrow fails the test if no food fits.
        Identifier food = world.distribution().entrySet().stream()
                .filter(e -> !e.getKey().getPath().equals("cake") && !PowerRegistry.get(e.getValue()).isStackable()
                        && PowerRegistry.get(e.getValue()).rarity() == PowerRarity.COMMON)
                .findFirst().orElseThrow().getKey();
        Game.run("/syrono give " + name + " glutton", "eat " + food);
        return food;
    }

    private static String pvpKill(String killer, String victim) {
        // hurt 19 leaves the victim 1 of 20 health, so the killer's single attack ends it; the
        // attack's output is returned so theft messages can be checked.
        Game.run("as " + victim, "hurt 19", "tick 25", "as " + killer);
        return Game.run("attack " + player(victim).getId());
    }

    @Test
    void deathKeepsPowersAndRespawnReappliesThem() {
        apply(DeathPenalty.KEEP, false);
        String name = Game.newPlayer();
        Game.run("/syrono give " + name + " long_arm");
        // With KEEP, the player must respawn still holding the power.
        String out = Game.run("kill");
        assertTrue(out.contains("[server] " + name + " respawned"), out);
        assertTrue(PowerManager.hasPower(player(name), Powers.LONG_ARM));
        // The 6.5 block reach shows long arm's effect is on the respawned player too.
        assertEquals(6.5, player(name).getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE), 1e-9);
    }

    @Test
    void losingOneTakesAPowerButNotACurseAndItsFoodGivesItBack() {
        apply(DeathPenalty.LOSE_ONE, false);
        String name = Game.newPlayer();
        Identifier food = cursedAndFed(name);
        Power power = PowerRegistry.get(PowerManager.world(Game.console().server()).powerFor(food));
        String out = Game.run("kill");
        // With LOSE_ONE, the common power is taken and the curse Glutton kept, with an overlay
        // naming what was lost.
        assertFalse(PowerManager.hasPower(player(name), power));
        assertTrue(PowerManager.hasPower(player(name), Powers.GLUTTON));
        assertTrue(out.contains("[overlay] Death took " + power.displayName().getString() + " from you."), out);
        // Eating the same food again gives that power back.
        Game.run("eat " + food);
        assertTrue(PowerManager.hasPower(player(name), power));
    }

    @Test
    void losingAllLeavesOnlyTheCurses() {
        apply(DeathPenalty.LOSE_ALL, false);
        String name = Game.newPlayer();
        cursedAndFed(name);
        Game.run("/syrono give " + name + " dash");
        String out = Game.run("kill");
        // With LOSE_ALL, only Glutton remains, and the overlay counts the two powers taken: the
        // common one and dash.
        assertEquals(List.of(Powers.GLUTTON), PowerManager.powersOf(player(name)));
        assertTrue(out.contains("[overlay] Death took all your powers (2)."), out);
    }

    @Test
    void aPvpKillStealsAPowerButNoCurseOnlyWhenTheftIsOn() {
        apply(DeathPenalty.KEEP, false);
        String killer = Game.newPlayer();
        String victim = Game.newPlayer();
        Game.run("/syrono give " + victim + " dash");
        pvpKill(killer, victim);
        // Theft is off, so the first kill gives the killer nothing.
        assertTrue(PowerManager.powersOf(player(killer)).isEmpty());
        apply(DeathPenalty.KEEP, true);
        Game.run("/syrono revoke " + victim + " dash", "/syrono give " + victim + " glutton");
        pvpKill(killer, victim);
        // Theft is on but the victim holds only a curse, so again nothing moves.
        assertTrue(PowerManager.powersOf(player(killer)).isEmpty());
        Game.run("/syrono give " + victim + " dash");
        String out = pvpKill(killer, victim);
        // With dash held as well, dash goes to the killer and Glutton stays with the victim.
        assertEquals(List.of(Powers.GLUTTON), PowerManager.powersOf(player(victim)));
        assertEquals(List.of(Powers.DASH), PowerManager.powersOf(player(killer)));
        assertTrue(out.contains("[to " + killer + "] [overlay] You stole Dash from " + victim), out);
    }
}
