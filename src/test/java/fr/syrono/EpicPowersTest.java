/*
 * Checks the epic powers by giving each to a fresh operator player and exercising it in the shared
 * world. Game.player places the player at (x, 64, 0) looking along +z, and each test uses its own
 * x, one hundred blocks apart, so mobs, blocks and explosions from one test stay out of another.
 * Effects are triggered through console lines such as attack and tick, or by calling
 * PowerManager.usePower directly.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.player.PowerManager;
import fr.syrono.power.Powers;
import fr.syrono.power.impl.GliderPower;
import fr.syrono.power.impl.LightningPower;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Input;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EpicPowersTest {
    /**
     * Client input with only the jump flag set, fed to the server player to stand for holding
     * jump.
     */
    private static final Input JUMP = new Input(false, false, false, false, true, false, false);

    @BeforeAll
    static void start() {
        Game.start();
    }

    private static ServerPlayer player(String power, double x) {
        return Game.player(power, x, 0);
    }


    @Test
    void lightningStrikesEveryThirdHit() {
        ServerPlayer p = player("lightning", 100);
        LivingEntity zombie = Game.spawn("zombie", 102, 64, 0);
        // Twenty ticks between hits let the attack recharge, so each plain hit deals 1: 20 → 18
        // after two. The third hit deals 6, bringing it to 12, and exactly one bolt accepted by
        // isPowerBolt lands next to the zombie.
        Game.run("attack " + zombie.getId(), "tick 20", "attack " + zombie.getId(), "tick 20");
        assertEquals(18.0F, zombie.getHealth());
        Game.run("attack " + zombie.getId());
        assertEquals(12.0F, zombie.getHealth());
        assertEquals(1, p.level().getEntitiesOfClass(LightningBolt.class, zombie.getBoundingBox().inflate(1),
                LightningPower::isPowerBolt).size());
    }

    @Test
    void explosiveKillsBlowUpTheKilledMobSparingThePlayer() {
        ServerPlayer p = player("explosive_kills", 200);
        LivingEntity victim = Game.spawn("zombie", 201, 64, 0);
        LivingEntity neighbour = Game.spawn("zombie", 202, 64, 0);
        // The victim and its neighbour, both at 1 health, are removed; the zombie 6.5 blocks from
        // the victim is hurt, and the attacking player takes nothing.
        LivingEntity far = Game.spawn("zombie", 207.5, 64, 0);
        victim.setHealth(1.0F);
        neighbour.setHealth(1.0F);
        Game.run("attack " + victim.getId());
        assertTrue(victim.isRemoved() && neighbour.isRemoved());
        assertTrue(far.getHealth() < 20.0F);
        assertEquals(20.0F, p.getHealth());
    }

    @Test
    void gliderCancelsFallDamageWhileJumpIsHeld() {
        ServerPlayer p = player("glider", 300);
        p.setLastClientInput(JUMP);
        // The player is lifted to y 80 off the ground, dropped to 64 and landed, a 16-block fall:
        // holding jump it costs nothing, without jump it hurts.
        Game.run("pos 300 80 0", "ground false", "pos 300 64 0", "tick", "ground true");
        assertEquals(20.0F, p.getHealth());
        p.setLastClientInput(Input.EMPTY);
        Game.run("pos 300 80 0", "ground false", "pos 300 64 0", "tick", "ground true");
        assertTrue(p.getHealth() < 20.0F);
    }

    @Test
    void glidingNeedsJumpAirAndNoFlight() {
        ServerPlayer p = player("glider", 400);
        // Each check changes one condition: no jump, flying, standing in water, and finally the
        // power revoked after moving out of the water to y 70.
        Game.run("ground false");
        assertTrue(GliderPower.canGlide(p, true));
        assertFalse(GliderPower.canGlide(p, false));
        p.getAbilities().flying = true;
        assertFalse(GliderPower.canGlide(p, true));
        p.getAbilities().flying = false;
        Game.run("block water 400 64 0", "pos 400 64 0");
        assertFalse(GliderPower.canGlide(p, true));
        Game.run("pos 400 70 0", "/syrono revoke " + p.getName().getString() + " glider");
        assertFalse(GliderPower.canGlide(p, true));
    }

    @Test
    void miniatureHalvesThePlayer() {
        ServerPlayer p = player("miniature", 500);
        // 0.9 is half the standard standing height of 1.8.
        assertEquals(0.9F, p.getBbHeight(), 1e-4);
    }

    @Test
    void teleportLandsOnTheAimedBlock() {
        ServerPlayer p = player("teleport", 600);
        // Looking along +z, the aim hits the two-block stone column at z 10; the player lands on
        // its top at the block centre, y 66 = 65 + 1.
        Game.run("block stone 600 64 10", "block stone 600 65 10");
        PowerManager.usePower(p, Powers.TELEPORT.id());
        assertEquals(600.5, p.getX(), 1e-6);
        assertEquals(66.0, p.getY(), 1e-6);
        assertEquals(10.5, p.getZ(), 1e-6);
    }

    @Test
    void fireballFliesAtTheAimedMob() {
        ServerPlayer p = player("fireball", 700);
        // The zombie is 6 blocks straight ahead; after 10 ticks the fireball has hurt it and not
        // its caster.
        LivingEntity zombie = Game.spawn("zombie", 700, 64, 6);
        PowerManager.usePower(p, Powers.FIREBALL.id());
        Game.run("tick 10");
        assertTrue(zombie.getHealth() < 20.0F);
        assertEquals(20.0F, p.getHealth());
    }

    @Test
    void recallReturnsToTheOldPlaceAndHealth() {
        ServerPlayer p = player("recall", 800);
        // After 40 ticks at x 800 with full health, the player moves 20 blocks and takes 6 damage;
        // recall brings back both the earlier position and health.
        Game.run("tick 40", "pos 820 64 0", "hurt 6", "tick");
        PowerManager.usePower(p, Powers.RECALL.id());
        assertEquals(800.0, p.getX(), 1e-6);
        assertEquals(20.0F, p.getHealth());
    }
}
