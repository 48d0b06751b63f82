/*
 * Checks how an ender dragon in the End is scaled by the number of foods whose power nobody has
 * found yet, driving one shared world through Game.run console lines. Each test spawns a dragon,
 * reads the power level from DragonScaling.uneatenFoods or forces it with "/syrono dragon set",
 * and asserts on the dragon's health, damage and title, or on the effects expected at 10, 20 and
 * 30. spawned turns a console "spawned … #id" line back into an entity. tickPast advances to the
 * next multiple of an interval; the enderman and lightning tests use it with 600 and 300.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.dragon.DragonScaling;
import fr.syrono.network.ApplySettingsPayload;
import fr.syrono.settings.WorldSettings;
import fr.syrono.settings.WorldSettingsState;
import fr.syrono.world.WorldPowerState;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Enderman;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DragonTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void noDragonLeft() {
        // Discards every dragon left by an earlier test, since the world outlives each test and
        // the recompute check below expects exactly one dragon.
        DragonScaling.livingDragons(Game.console().server()).forEach(Entity::discard);
    }

    @Test
    void dragonFollowsTheUneatenFoods() {
        MinecraftServer server = Game.console().server();
        String name = Game.newPlayer();
        // The level is read after this setup instead of assumed, since earlier tests in the class
        // may already have found foods.
        Game.run("eat minecraft:bread", "/syrono reset " + name, "dim the_end", "pos 0 64 0");
        int level = DragonScaling.uneatenFoods(server);
        // The level is the count of foods in the distribution minus those discovered, e.g. 40
        // foods with 3 found gives 37.
        assertEquals(WorldPowerState.get(server).distribution().size() - WorldPowerState.get(server).discovered().size(), level);
        String out = Game.run("tick", "spawn minecraft:ender_dragon 0 90 0");
        assertTrue(out.contains("[to " + name + "] [title] The Dragon awakens"), out);
        assertTrue(out.contains("[to " + name + "] [title] subtitle: Power level " + level), out);
        EnderDragon dragon = (EnderDragon) spawned(out);
        // Max health is 200 raised by 2% per level: at level 37 that is 200 × 1.74 = 348, and the
        // dragon spawns at full health.
        assertEquals(200 * (1 + level * 0.02), dragon.getMaxHealth(), 0.01);
        assertEquals(dragon.getMaxHealth(), dragon.getHealth(), 0.01);
        assertTrue(dragon.getName().getString().endsWith("· Power " + level));

        ServerPlayer player = Game.console().player();
        // A 10-point mob attack whose source is the dragon is raised by 1% per level, so at level
        // 37 the player takes 13.7 and keeps 6.3 of 20.
        player.hurtServer(player.level(), player.level().damageSources().source(DamageTypes.MOB_ATTACK, dragon, dragon), 10);
        assertEquals(20 - 10 * (1 + level * 0.01), player.getHealth(), 0.01);

        // Carrot is expected to be a newly found food here. Leaving and re-entering the End shows
        // the title again with the old level, because the spawned dragon keeps its level until the
        // recompute command lowers it by one.
        Game.run("eat minecraft:carrot", "dim overworld", "dim the_end");
        assertTrue(Game.run("tick").contains("[to " + name + "] [title] subtitle: Power level " + level));
        assertTrue(Game.run("/syrono dragon recompute").contains("Recomputed 1 dragon(s): power level " + (level - 1)));
        assertEquals(200 * (1 + (level - 1) * 0.02), dragon.getMaxHealth(), 0.01);
    }

    @Test
    void offLeavesTheDragonAsInTheGame() {
        Game.run("as Player", "dim the_end");
        EnderDragon dragon = (EnderDragon) spawned(Game.run("spawn minecraft:ender_dragon 0 90 0"));
        // OFF is applied to a dragon that is already alive, and it must go back to plain values:
        // 200 health, no power suffix, powersOf -1 and damage passed through unchanged.
        applyDragonMode(WorldSettings.DragonMode.OFF);
        assertEquals(200, dragon.getMaxHealth(), 0.01);
        assertFalse(dragon.getName().getString().contains("Power"));
        assertEquals(-1, DragonScaling.powersOf(dragon));
        assertEquals(10, DragonScaling.scaleDamage(dragon, 10), 0.001);
        // A dragon spawned while OFF gets no title and stays at 200.
        String out = Game.run("spawn minecraft:ender_dragon 30 90 0");
        assertFalse(out.contains("The Dragon awakens"), out);
        assertEquals(200, ((EnderDragon) spawned(out)).getMaxHealth(), 0.01);

        // Switching to BRUTAL rescales the same living dragon at 4% per level, e.g. level 10 gives
        // 280. NORMAL is put back and the player leaves the End so later tests start from the
        // usual mode.
        applyDragonMode(WorldSettings.DragonMode.BRUTAL);
        int level = DragonScaling.uneatenFoods(Game.console().server());
        assertEquals(200 * (1 + level * 0.04), dragon.getMaxHealth(), 0.01);
        applyDragonMode(WorldSettings.DragonMode.NORMAL);
        Game.run("dim overworld");
    }

    @Test
    void endermenTurnOnPlayersFromTenUneatenFoods() {
        Game.newPlayer();
        // The player stands 10 blocks from the enderman. Level 9 is one short of the threshold, so
        // after the next 600-tick boundary the enderman still has no target; at 10 it targets the
        // acting player.
        Game.run("dim the_end", "pos 100 64 0", "spawn minecraft:ender_dragon 0 90 0", "/syrono dragon set 9");
        Enderman enderman = (Enderman) spawned(Game.run("spawn minecraft:enderman 110 64 0"));
        tickPast(600);
        assertNull(enderman.getTarget());
        Game.run("/syrono dragon set 10");
        tickPast(600);
        assertSame(Game.console().player(), enderman.getTarget());
    }

    @Test
    void destroyedCrystalsComeBackFromTwentyUneatenFoods() {
        Game.newPlayer();
        // Two crystals are destroyed, the first at level 19 and the second at level 20. Only the
        // second returns, at its own position (z 40) and tagged syrono_respawned, and only after
        // 1200 ticks: none at tick 1199, one by tick 1201.
        Game.run("dim the_end", "pos -200 64 0", "spawn minecraft:ender_dragon 0 90 0", "/syrono dragon set 19");
        Game.run("attack " + spawned(Game.run("spawn minecraft:end_crystal 40 70 0")).getId());
        Game.run("/syrono dragon set 20");
        Game.run("attack " + spawned(Game.run("spawn minecraft:end_crystal 0 70 40")).getId());
        Game.run("tick 1199");
        assertTrue(crystals().isEmpty());
        Game.run("tick 2");
        List<EndCrystal> back = crystals();
        assertEquals(1, back.size());
        assertEquals(40, back.getFirst().getZ(), 0.01);
        assertTrue(back.getFirst().entityTags().contains("syrono_respawned"));
    }

    @Test
    void lightningStrikesFromThirtyUneatenFoods() {
        Game.newPlayer();
        ServerPlayer player = Game.console().player();
        // At level 29 the respawn anchor charge sound, used as the warning, is absent at the next
        // 300-tick boundary; at 30 it plays while the player is still unhurt, and 21 ticks later
        // the player has lost health.
        Game.run("dim the_end", "pos 300 64 0", "spawn minecraft:ender_dragon 0 90 0", "/syrono dragon set 29");
        assertFalse(tickPast(300).contains("respawn_anchor.charge"));
        Game.run("/syrono dragon set 30");
        assertTrue(tickPast(300).contains("respawn_anchor.charge"));
        assertEquals(20, player.getHealth(), 0.01);
        Game.run("tick 21");
        assertTrue(player.getHealth() < 20, "struck after the warning");
    }

    /**
     * Rebuilds the current settings with only the dragon mode changed and sends them from the
     * host's client with the world's current seed, as saving the settings screen would.
     */
    private static void applyDragonMode(WorldSettings.DragonMode mode) {
        WorldSettings s = WorldSettingsState.settings(Game.console().server());
        ClientPlayNetworking.send(new ApplySettingsPayload(new WorldSettings(s.luck(), s.curses(), s.cooldowns(),
                s.startingPowers(), s.deathPenalty(), s.powerTheft(), s.goldenCleansing(), s.sharedDiscoveries(),
                s.rarityHints(), mode, s.disabledPowers()), WorldPowerState.get(Game.console().server()).seed(), false));
    }

    /**
     * Parses the first "spawned <type> #<id>" in the output, failing the test when there is none,
     * and looks the id up in the acting player's level, so the entity must be in that player's
     * dimension.
     */
    private static Entity spawned(String out) {
        Matcher id = Pattern.compile("spawned \\S+ #(\\d+)").matcher(out);
        assertTrue(id.find(), out);
        return Game.console().player().level().getEntity(Integer.parseInt(id.group(1)));
    }

    /**
     * Live end crystals in the acting player's level; destroyed ones are dropped by the isAlive
     * filter.
     */
    private static List<EndCrystal> crystals() {
        ServerLevel end = Game.console().player().level();
        return end.getAllEntities().stream().filter(e -> e instanceof EndCrystal && e.isAlive())
                .map(e -> (EndCrystal) e).toList();
    }

    /**
     * Advances to the next multiple of interval in game time, e.g. at time 1250 with 600 it runs
     * 550 ticks to reach 1800; at an exact multiple it runs a whole interval, never zero. Returns
     * the printed output.
     */
    private static String tickPast(int interval) {
        long now = Game.console().player().level().getGameTime();
        return Game.run("tick " + (interval - now % interval));
    }
}
