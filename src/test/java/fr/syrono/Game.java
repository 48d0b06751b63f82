package fr.syrono;

import host.Console;
import host.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * The game as the player starts it (host launcher, mixins applied by the agent), on a fresh world for
 * each test class, set up through the host's first-setup screen. Tests drive it with console lines.
 */
final class Game {
    /**
     * One world at a time; start replaces it.
     */
    private static Console console;
    /**
     * Never reset, so player names stay unique across worlds started in the same run.
     */
    private static int players;

    private Game() {
    }

    /** Starts a new world (stopping the previous one), configured with the default settings. */
    static Console start() {
        if (console != null) console.stop();
        try {
            console = Launcher.start(Files.createTempDirectory("syrono-world"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The host of a new world gets the setup screen; "Start" saves the defaults, then the guide
        // opens once and is closed.
        run("tick 10", "click 240 242", "tick 10", "press 256", "tick 20");
        return console;
    }

    /** Runs console lines as the acting player; returns what they printed. Fails on an [error] line or an exception trace. */
    static String run(String... lines) {
        PrintStream original = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Stderr is captured so stack traces can fail the run.
        System.setErr(new PrintStream(captured, true, StandardCharsets.UTF_8));
        String out;
        try {
            out = runExpectingError(lines);
        } finally {
            System.setErr(original);
            // Echoes the captured stderr after restoring it so nothing is lost.
            original.print(captured.toString(StandardCharsets.UTF_8));
        }
        String err = captured.toString(StandardCharsets.UTF_8);
        // "\tat " is the indent of stack trace frames.
        if (out.lines().anyMatch(line -> line.startsWith("[error]")) || err.contains("\tat ")) throw new AssertionError(out + err);
        return out;
    }

    /** Runs console lines that the test expects to end in an error; returns what they printed. */
    static String runExpectingError(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(console.run(line));
        return out.toString();
    }

    /** A new operator player without a client, made the acting player; returns its name. */
    static String newPlayer() {
        // Pre-increment: the first player is Tester1.
        String name = "Tester" + ++players;
        run("join " + name, "op " + name, "as " + name);
        return name;
    }

    /** A new acting player (see {@link #newPlayer()}) given a power, at (x, 64, z) looking along +z. */
    static ServerPlayer player(String power, double x, double z) {
        String name = newPlayer();
        run("/syrono give " + name + " " + power, "pos " + x + " 64 " + z, "look 0 0");
        return console.player();
    }

    /** Spawns an entity with the console and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Entity> T spawn(String type, double x, double y, double z) {
        String out = run("spawn " + type + " " + x + " " + y + " " + z);
        // Takes the id after the last '#' in the output, so the spawn output must end with the id.
        return (T) console.player().level().getEntity(Integer.parseInt(out.substring(out.lastIndexOf('#') + 1).trim()));
    }

    static Console console() {
        return console;
    }
}
