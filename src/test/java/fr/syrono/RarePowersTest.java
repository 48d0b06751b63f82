/*
 * Covers rare powers in the shared game started once in the BeforeAll. Most tests place a player
 * with one power at its own x, set up blocks, mobs or a held item through Game.run commands, and
 * assert on health, position, motion or blocks afterward. The dash test instead drives the client
 * player through a key tap, and the collector test adds a second power so two effects combine.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.player.PowerManager;
import fr.syrono.power.Powers;

import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RarePowersTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    /** A new player at x (y 64, z 0.5) holding the power. */
    private static ServerPlayer player(String power, double x) {
        return Game.player(power, x, 0.5);
    }


    @Test
    void vampireHealsOnHit() {
        ServerPlayer p = player("vampire", 100.5);
        LivingEntity zombie = Game.spawn("minecraft:zombie", 101.5, 64, 0.5);
        // "hurt 10" leaves the player at 10, and a hit of 1 on the zombie returns 0.15 health, so
        // the power heals 15 percent of the damage dealt.
        Game.run("hurt 10", "attack " + zombie.getId());
        assertEquals(10 + 0.15f, p.getHealth(), 1e-4);
    }

    @Test
    void thornsHurtsTheAttackerTwice() {
        ServerPlayer thorny = player("thorns", 200.5);
        // Game.console().player() is the newly created player after this call, and that player
        // becomes the attacker.
        Game.newPlayer();
        ServerPlayer attacker = Game.console().player();
        Game.run("attack " + thorny.getId());
        // The defender loses 1 and the attacker 2, twice the damage of the hit.
        assertEquals(19, thorny.getHealth());
        assertEquals(18, attacker.getHealth());
    }

    @Test
    void drillBreaksTheSquareAcrossTheLook() {
        ServerPlayer p = player("drill", 300.5);
        // Looking straight down makes the broken square lie flat at y 63, so the 3 by 3 around x
        // 300, z 0 is cleared while the block below at y 62 stays.
        Game.run("hold minecraft:iron_pickaxe", "look 0 90", "break 300 63 0");
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) assertTrue(p.level().getBlockState(new BlockPos(300 + dx, 63, dz)).isAir());
        }
        assertFalse(p.level().getBlockState(new BlockPos(300, 62, 0)).isAir());
    }

    @Test
    void divineWalkStandsOnWater() {
        ServerPlayer p = player("divine_walk", 400.5);
        // "ground false" clears the on-ground flag, so the tick itself must set it again from the
        // water under the player.
        Game.run("block minecraft:water 400 64 0", "ground false", "tick");
        assertEquals(64.5, p.getY(), 1e-6);
        assertTrue(p.onGround());
    }

    @Test
    void fireproofIgnoresLava() {
        ServerPlayer p = player("fireproof", 500.5);
        Game.run("block minecraft:lava 500 64 0", "tick");
        assertEquals(20, p.getHealth());
        assertEquals(0, p.getRemainingFireTicks());
    }

    @Test
    void spiderClimbsWalls() {
        // x 600.7 puts the player against the two-block stone column at x 601, which forms a wall
        // to climb.
        ServerPlayer p = player("spider", 600.7);
        Game.run("block minecraft:stone 601 64 0", "block minecraft:stone 601 65 0", "tick");
        assertTrue(p.onClimbable());
        // The climb sets an upward speed of exactly 0.2.
        assertEquals(0.2, p.getDeltaMovement().y, 1e-6);
    }

    @Test
    void ricochetBouncesTheArrowToTheNextMob() {
        player("ricochet", 700.5);
        // Both zombies stand on the player's line along z, the first at 4 blocks and the next 5
        // further.
        LivingEntity first = Game.spawn("minecraft:zombie", 700.5, 64, 4.5);
        LivingEntity next = Game.spawn("minecraft:zombie", 700.5, 64, 9.5);
        Game.run("shoot", "tick 10");
        assertTrue(first.getHealth() < first.getMaxHealth());
        assertTrue(next.getHealth() < next.getMaxHealth());
    }

    @Test
    void collectorPutsDropsInTheInventoryOnceFoundrySmeltedThem() {
        ServerPlayer p = player("collector", 800.5);
        // Mining stone with a pickaxe normally drops cobblestone, so finding stone among slots 0
        // to 35 shows the drop was smelted by foundry and then collected.
        Game.run("/syrono give " + p.getName().getString() + " foundry", "hold minecraft:iron_pickaxe", "break 801 63 0");
        assertTrue(IntStream.range(0, 36).anyMatch(i -> p.getInventory().getItem(i).is(Items.STONE)));
    }

    @Test
    void dashThrowsThePlayerForwardOnItsClient() {
        // Runs as the client player: yaw 0 faces positive z, and the tap goes through the mod's
        // key binding, so the motion is read from the client-side player.
        Game.run("as Player", "/syrono give Player dash", "pos 900.5 64 0.5", "look 0 0", "tick", "key key.syrono.use_power tap", "tick 2");
        Vec3 motion = Minecraft.getInstance().player.getDeltaMovement();
        assertEquals(1.8, motion.z, 1e-6);
        assertEquals(0.25, motion.y, 1e-6);
    }

    @Test
    void shockwaveHurtsAndPushesMobsAround() {
        ServerPlayer p = player("shockwave", 1000.5);
        LivingEntity zombie = Game.spawn("minecraft:zombie", 1003.5, 64, 0.5);
        PowerManager.usePower(p, Powers.SHOCKWAVE.id());
        // The zombie 3 blocks east loses 6 health and moves in positive x, away from the player.
        assertEquals(zombie.getMaxHealth() - 6, zombie.getHealth());
        assertTrue(zombie.getDeltaMovement().x > 0);
    }
}
