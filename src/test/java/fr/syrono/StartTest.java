/*
 * Boots the program with Game.start, then checks for exactly 41 registered powers, an empty
 * MixinAgent error list, configured world settings on the console's server, and a screen command
 * reporting none.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.power.PowerRegistry;
import fr.syrono.settings.WorldSettingsState;

import host.mixin.MixinAgent;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startLoadsTheModAndConfiguresTheWorld() {
        Game.start();
        assertEquals(41, PowerRegistry.all().size());
        assertTrue(MixinAgent.errors().isEmpty(), MixinAgent.errors().toString());
        assertTrue(WorldSettingsState.get(Game.console().server()).configured());
        assertTrue(Game.run("screen").contains("[screen] current: none"));
    }
}
