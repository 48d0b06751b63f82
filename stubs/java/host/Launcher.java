// Stand-in for Fabric Loader's start: reads fabric.mod.json, runs the entrypoints, starts the integrated server and the console.
package host;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import com.google.gson.*;
import host.mixin.MixinAgent;
import net.fabricmc.api.*;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    /** The name of the local (single-player) player. */
    public static final String LOCAL_PLAYER = "Player";
    private static boolean modsLoaded;

    /** {@code host.Launcher [--world <dir>]}: console lines from stdin until end of input or {@code quit}. */
    public static void main(String[] args) throws IOException {
        Path world = Path.of("run", "world");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--world") && i + 1 < args.length) world = Path.of(args[++i]);
        }
        Console console = start(world);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!console.isStopped() && (line = in.readLine()) != null) {
            if (echo && !line.isBlank()) System.out.println("> " + line);
            console.run(line);
        }
        console.stop();
    }

    /** Loads the mods once per JVM, starts a server on the world folder and joins the local player. */
    public static Console start(Path world) {
        loadMods();
        return new Console(world, startServer(world));
    }

    /** Stand-in internal: a started server with the local player joined. */
    static MinecraftServer startServer(Path world) {
        MinecraftServer server = new MinecraftServer(world);
        System.out.println("[server] starting on " + world);
        server.start();
        if (server.getPlayerList().join(LOCAL_PLAYER, true, false) == null) {
            System.out.println("[error] the local player could not join");
        }
        return server;
    }

    /** Runs every mod's main entrypoints, then the client boot and every client entrypoint (once per JVM). */
    public static synchronized void loadMods() {
        if (modsLoaded) return;
        modsLoaded = true;
        List<JsonObject> mods = new ArrayList<>();
        List<String> mixinConfigs = new ArrayList<>();
        try {
            for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    mods.add(mod);
                    System.out.println("[launcher] mod " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
                    if (mod.has("mixins")) {
                        for (JsonElement e : mod.getAsJsonArray("mixins")) {
                            mixinConfigs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
        if (mods.isEmpty()) throw new IllegalStateException("no fabric.mod.json on the class path");
        System.out.println("[launcher] mixin configs " + mixinConfigs + " (applied by the agent; " + MixinAgent.errors().size() + " errors)");
        for (JsonObject mod : mods) {
            // Only the "main" and "client" entrypoint lists are run, and each class is made
            // through its no-argument constructor. Fabric Loader also runs other entrypoint kinds,
            // accepts Class::member references and honours a declared language adapter, none of
            // which is handled here.
            for (String cls : entrypoints(mod, "main")) ((ModInitializer) instantiate(cls)).onInitialize();
        }
        ClientHost.boot();
        for (JsonObject mod : mods) {
            for (String cls : entrypoints(mod, "client")) ((ClientModInitializer) instantiate(cls)).onInitializeClient();
        }
        ClientHost.initialized();
    }

    private static List<String> entrypoints(JsonObject mod, String side) {
        List<String> out = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all == null || !all.has(side)) return out;
        for (JsonElement e : all.getAsJsonArray(side)) {
            out.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
        }
        return out;
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + className, e);
        }
    }
}
