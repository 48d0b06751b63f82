/*
 * Exercises legendary powers in one shared running game that Game.start in the BeforeAll sets up
 * before any other Game call. Each test creates a player holding a single power at its own x
 * position and drives the world with Game.run commands such as tick, hurt, attack and craft. It
 * then reads entity, ability or item state directly to check the effect.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.player.PowerManager;
import fr.syrono.power.Powers;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LegendaryPowersTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    /**
     * Each test passes its own x, 100 apart, so the mobs it spawns sit near its own player in the
     * shared world.
     */
    private static ServerPlayer player(String power, double x) {
        return Game.player(power, x, 0);
    }


    @Test
    void timeStopFreezesNearbyMobsForFiveSeconds() {
        ServerPlayer p = player("time_stop", 100);
        LivingEntity zombie = Game.spawn("zombie", 105, 64, 0);
        // One tick before reading the baseline, so the count is taken from a zombie the world is
        // already ticking.
        Game.run("tick");
        int ticks = zombie.tickCount;
        PowerManager.usePower(p, Powers.TIME_STOP.id());
        // An unchanged count after 99 ticks that advances within 5 more brackets the freeze at
        // about 100 ticks, five seconds at 20 ticks per second.
        Game.run("tick 99");
        assertEquals(ticks, zombie.tickCount);
        Game.run("tick 5");
        assertTrue(zombie.tickCount > ticks);
    }

    @Test
    void flightIsGrantedAndTakenBack() {
        ServerPlayer p = player("flight", 200);
        assertTrue(p.getAbilities().mayfly);
        Game.run("/syrono revoke " + p.getName().getString() + " flight");
        assertFalse(p.getAbilities().mayfly);
    }

    @Test
    void secondLifeSavesFromDeathOnceThenRecharges() {
        ServerPlayer p = player("second_life", 300);
        // A hit of 100 exceeds full health, so staying alive at exactly 10 shows the power caught
        // the death, and a cooldown end beyond the current game time shows it is spent.
        Game.run("hurt 100");
        assertTrue(p.isAlive());
        assertEquals(10.0F, p.getHealth());
        assertTrue(PowerManager.data(p).cooldownEnd(Powers.SECOND_LIFE.id())
                > PowerManager.gameTime(p.level().getServer()));
        // Twenty ticks later the cooldown is still running, so the second lethal hit is not
        // caught.
        Game.run("tick 20", "hurt 100");
        assertFalse(p.isAlive());
    }

    @Test
    void giantSlayerHitsBiggerMobsHarder() {
        player("giant_slayer", 400);
        LivingEntity enderman = Game.spawn("enderman", 402, 64, 0);
        LivingEntity zombie = Game.spawn("zombie", 398, 64, 0);
        Game.run("attack " + enderman.getId(), "attack " + zombie.getId());
        // The zombie drops from 20 to 19 on a plain hit, while the enderman, with the larger
        // maximum health, loses 1.5.
        assertEquals(enderman.getMaxHealth() - 1.5F, enderman.getHealth());
        assertEquals(19.0F, zombie.getHealth());
    }

    @Test
    void divineForgeMakesCraftedToolsUnbreakable() {
        ServerPlayer p = player("divine_forge", 500);
        // By shift-click: the stack moves into the inventory before the result slot is taken.
        Game.run("craft iron_pickaxe shift");
        assertTrue(p.getMainHandItem().has(DataComponents.UNBREAKABLE));
    }
}
