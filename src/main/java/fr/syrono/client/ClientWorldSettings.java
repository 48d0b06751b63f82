/*
 * Holds the world settings last sent by the server in one static field, starting from and reset on
 * disconnect to WorldSettings.DEFAULT.
 */
package fr.syrono.client;

import fr.syrono.power.Power;
import fr.syrono.settings.WorldSettings;

/** Client replica of the server-authoritative {@link WorldSettings}. */
public final class ClientWorldSettings {
    private static WorldSettings settings = WorldSettings.DEFAULT;

    private ClientWorldSettings() {
    }

    public static WorldSettings get() {
        return settings;
    }

    public static void set(WorldSettings newSettings) {
        settings = newSettings;
    }

    /** Server-configured cooldown (ticks) for a power. */
    public static int cooldownTicks(Power power) {
        // Before any sync this reads the default settings' cooldown.
        return settings.cooldownTicks(power);
    }

    public static void clear() {
        settings = WorldSettings.DEFAULT;
    }
}
