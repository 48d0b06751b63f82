/*
 * Checks movement powers worked out by the client and confirmed by the server, and the freeze from
 * time stop. Before each test the jump key is released, the player is reset, and it stands on the
 * ground at y 64. airborne() then gives a power and lifts the player to y 80 off the ground.
 * Assertions read both the server player and the client's Minecraft.getInstance() player or level,
 * so each effect must show up on both sides.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientMovementTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void freshPlayer() {
        // Releasing jump first means no press carries over from the previous test.
        Game.run("as Player", "key key.jump up", "/syrono reset Player", "tick 200", "pos 0.5 64 0.5", "ground true");
    }

    private static ServerPlayer airborne(String power) {
        Game.run("/syrono give Player " + power, "tick 200", "pos 0.5 80 0.5", "ground false");
        return Game.console().player();
    }

    @Test
    void doubleJumpIsMadeByTheClientAndConfirmedByTheServer() {
        ServerPlayer player = airborne("double_jump");
        // Pressing jump in mid-air at y 75 must act within a single tick.
        String out = Game.run("pos 0.5 75 0.5", "key key.jump down", "tick");
        // The server sees an upward speed of exactly 0.52, ten cloud particles are printed, and
        // the fall distance is cleared so the earlier drop is not counted.
        assertEquals(0.52, player.getDeltaMovement().y, 1e-6);
        assertTrue(out.contains("[particles] minecraft:cloud x10"), out);
        assertEquals(0, player.fallDistance);
    }

    @Test
    void doubleJumpOnlyOncePerAirtimeAndNeverFromTheGround() {
        ServerPlayer player = airborne("double_jump");
        // The first press spends the double jump, and the release lets the next press count as a
        // new one.
        Game.run("key key.jump down", "tick", "key key.jump up", "tick");
        // A second press in the same airtime makes no cloud.
        assertFalse(Game.run("key key.jump down", "tick").contains("minecraft:cloud"));
        Game.run("key key.jump up", "ground true", "tick");
        // Zeroing the client's velocity means any upward push from the press on the ground would
        // show in the y check below.
        Minecraft.getInstance().player.setDeltaMovement(Vec3.ZERO);
        assertFalse(Game.run("key key.jump down", "tick").contains("minecraft:cloud"));
        assertEquals(0, player.getDeltaMovement().y);
        // Leaving the ground again makes the double jump available once more.
        assertTrue(Game.run("key key.jump up", "ground false", "tick", "key key.jump down", "tick").contains("minecraft:cloud"));
    }

    @Test
    void gliderCapsTheFallWhileJumpIsHeldAndSparesTheLanding() {
        ServerPlayer player = airborne("glider");
        Minecraft.getInstance().player.setDeltaMovement(0, -0.6, 0);
        Game.run("pos 0.5 68 0.5", "tick");
        // Without jump held, the -0.6 fall set on the client reaches the server unchanged.
        assertEquals(-0.6, player.getDeltaMovement().y, 1e-6);
        Game.run("key key.jump down", "tick 2");
        // With jump held, the fall is held at -0.08 within two ticks, and the fall distance stays
        // 0.
        assertEquals(-0.08, player.getDeltaMovement().y, 1e-6);
        assertEquals(0, player.fallDistance);
        float health = player.getHealth();
        Game.run("ground true", "tick");
        // Touching the ground after gliding costs no health.
        assertEquals(health, player.getHealth());
    }

    @Test
    void timeStopFreezesMobsAndProjectilesOnServerAndClientForFiveSeconds() {
        Game.run("/syrono give Player time_stop", "tick 200");
        var level = Game.console().player().level();
        Entity mob = Game.spawn("minecraft:zombie", 4, 64, 0);
        // An arrow at y 70 moving 0.2 per tick along z lets its position show whether time is
        // frozen.
        Entity arrow = EntityTypes.ARROW.create(level, EntitySpawnReason.COMMAND);
        arrow.snapTo(-4, 70, 0);
        arrow.setDeltaMovement(0, 0, 0.2);
        level.addFreshEntity(arrow);
        Game.run("key key.syrono.use_power tap", "tick");
        Entity seen = Minecraft.getInstance().level.getEntity(mob.getId());
        // Tick counts of the mob on the server and of its client copy, taken right after the tap.
        int[] ticks = {mob.tickCount, seen.tickCount};
        Vec3 at = arrow.position();
        // Ninety-five ticks fall within the five seconds (100 ticks), so neither count nor the
        // arrow moves; ten more ticks go past the end and all move again.
        Game.run("tick 95");
        assertEquals(ticks[0], mob.tickCount);
        assertEquals(ticks[1], seen.tickCount);
        assertEquals(at, arrow.position());
        Game.run("tick 10");
        assertTrue(mob.tickCount > ticks[0] && seen.tickCount > ticks[1]);
        assertTrue(arrow.getZ() > at.z);
    }
}
