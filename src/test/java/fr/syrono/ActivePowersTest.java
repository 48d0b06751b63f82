/*
 * Drives the use-power key through the game harness and checks both what it prints and the
 * server's PowerManager data for the same player. The tests cover picking a slice on the wheel,
 * tapping to use the chosen power, the server accepting only some selection requests, client-side
 * denial messages, and the outcomes usePower prints when it is called directly. All tests share
 * one game started before them. Most of them begin by acting as Player and resetting it.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.network.SelectPowerPayload;
import fr.syrono.player.PlayerPowerData;
import fr.syrono.player.PowerManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ActivePowersTest {
    /**
     * Command prefix for the use-power key; the tests append down, up or tap to it.
     */
    private static final String USE = "key key.syrono.use_power ";

    @BeforeAll
    static void start() {
        Game.start();
    }

    @Test
    void wheelSelectsASliceAndATapUsesIt() {
        // A 30 degree downward look from z 0.5 aims at the floor ahead, which the teleport later
        // reaches; two owned powers give the wheel two slices.
        Game.run("as Player", "/syrono reset Player", "pos 0.5 64 0.5", "look 0 30",
                "/syrono give Player dash", "/syrono give Player teleport", "tick 2");
        // Holding the key for six ticks must produce the click sound at pitch 1.80.
        assertTrue(Game.run(USE + "down", "tick 6").contains("ui.button.click pitch=1.80"));
        // Moving the mouse 200 units from the center before release picks the slice under the
        // pointer, here Teleport.
        assertTrue(Game.run("mouse 0 200", "tick", USE + "up", "tick").contains("Selected: Teleport"));
        ServerPlayer player = Game.console().player();
        // The choice must also be stored on the server as the last active power, not only shown on
        // the client.
        assertEquals(SyroNo.id("teleport"), PowerManager.data(player).lastActive());

        Game.run(USE + "tap", "tick 2");
        // Facing +z from z 0.5, ending past z 2 shows the teleport moved the player along the aim.
        assertTrue(player.getZ() > 2, "teleported onto the aimed floor: " + player.position());
        // The use starts teleport's cooldown, so its end lies after the current game time.
        assertTrue(PowerManager.data(player).cooldownEnd(SyroNo.id("teleport")) > PowerManager.gameTime(player.level().getServer()));
    }

    @Test
    void wheelReleasedInItsCenterSelectsNothing() {
        Game.run("as Player", "/syrono reset Player", "/syrono give Player dash", "/syrono give Player fireball", "tick 2");
        // Releasing without any mouse movement leaves the pointer in the center.
        String out = Game.run(USE + "down", "tick 6", USE + "up", "tick 2");
        assertFalse(out.contains("Selected"), out);
        PlayerPowerData data = PowerManager.data(Game.console().player());
        assertNull(data.lastActive());
        // Dash's cooldown end is not after 0, so nothing was used either.
        assertTrue(data.cooldownEnd(SyroNo.id("dash")) <= 0);
    }

    @Test
    void serverSelectsOnlyAnOwnedActivePower() {
        Game.run("as Player", "/syrono reset Player", "/syrono give Player dash", "/syrono give Player sprinter");
        // Fireball is not owned and sprinter, though owned, is not accepted, so both requests
        // leave lastActive null.
        ClientPlayNetworking.send(new SelectPowerPayload(SyroNo.id("fireball")));
        ClientPlayNetworking.send(new SelectPowerPayload(SyroNo.id("sprinter")));
        assertNull(PowerManager.data(Game.console().player()).lastActive());
        ClientPlayNetworking.send(new SelectPowerPayload(SyroNo.id("dash")));
        assertEquals(SyroNo.id("dash"), PowerManager.data(Game.console().player()).lastActive());
    }

    @Test
    void tapIsDeniedOnTheClientWithoutActivePowerOrDuringCooldown() {
        Game.run("as Player", "/syrono reset Player", "tick");
        // After the reset the player has no power, so the tap is refused with an overlay message.
        assertTrue(Game.run(USE + "tap", "tick").contains("[overlay] You have no active power."));
        Game.run("/syrono give Player dash", "tick", USE + "tap", "tick 2");
        long end = PowerManager.data(Game.console().player()).cooldownEnd(SyroNo.id("dash"));
        // The second tap falls inside dash's cooldown and is refused with the time left.
        assertTrue(Game.run(USE + "tap", "tick").contains("[overlay] Dash is recharging: 3.9 s"));
        // An unchanged end shows the refused tap started no new cooldown.
        assertEquals(end, PowerManager.data(Game.console().player()).cooldownEnd(SyroNo.id("dash")));
    }

    @Test
    void usePowerChecksOwnershipCooldownAndRefusal() {
        Game.newPlayer();
        ServerPlayer player = Game.console().player();
        // Before dash is owned, usePower prints result 2 and no remaining ticks.
        assertTrue(use(player, "dash").contains("result=2, remainingTicks=0"));
        Game.run("/syrono give " + player.getName().getString() + " dash");
        // Once owned, the first use prints result 0 with 80 ticks, and the next, with no tick in
        // between, prints result 1 with the same 80.
        assertTrue(use(player, "dash").contains("result=0, remainingTicks=80"));
        assertTrue(use(player, "dash").contains("result=1, remainingTicks=80"));
        // After 80 ticks the cooldown is over, and a use prints result 0 with a fresh 80.
        Game.run("tick 80");
        assertTrue(use(player, "dash").contains("result=0, remainingTicks=80"));

        Game.run("/syrono give " + player.getName().getString() + " teleport", "look 0 -90");
        // Aimed straight up, teleport prints result 3, and its cooldown end stays at or before
        // now.
        assertTrue(use(player, "teleport").contains("result=3, remainingTicks=0"));
        assertTrue(PowerManager.data(player).cooldownEnd(SyroNo.id("teleport")) <= PowerManager.gameTime(player.level().getServer()));
    }

    /**
     * Reads usePower's outcome from its printed text: System.out is swapped for a buffer during
     * the call, and the finally block puts the real stream back even when usePower throws.
     */
    private static String use(ServerPlayer player, String power) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            PowerManager.usePower(player, SyroNo.id(power));
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
