// Stand-in for Mixin's class transformer: a Java agent that merges the mixins listed in fabric.mod.json into their targets.
package host.mixin;

import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

/**
 * Start with {@code -javaagent:<agent.jar>}. Reads every {@code fabric.mod.json} on the system class path, their mixin
 * configs ({@code package}, {@code mixins} + the side's array) and each mixin class's bytes (never loading the mixin
 * class), then merges the mixins into their targets when the targets load. See {@link Merge} for what is supported.
 * System properties: {@code host.mixin.side} = {@code client} (default, like single-player) or {@code server};
 * {@code host.mixin.debug=true} prints each applied injection. Errors go to stderr as {@code [mixin] ERROR ...}
 * and are kept in {@link #errors()}.
 */
public final class MixinAgent implements ClassFileTransformer {
    static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    static final boolean DEBUG = Boolean.getBoolean("host.mixin.debug");
    /** Target internal name -> mixin classes (read with expanded frames), in config order. */
    private static final Map<String, List<ClassNode>> BY_TARGET = new LinkedHashMap<>();
    private static final List<String> ERRORS = Collections.synchronizedList(new ArrayList<>());

    public static void premain(String args, Instrumentation inst) {
        try {
            discover(System.getProperty("host.mixin.side", "client"));
        } catch (Exception e) {
            error("(configs)", "-", "cannot read the mixin configs: " + e);
            e.printStackTrace();
        }
        inst.addTransformer(new MixinAgent());
    }

    /** Errors met so far (config reading and merging); empty when every mixin applied cleanly. */
    public static List<String> errors() { return List.copyOf(ERRORS); }

    static void error(String mixin, String target, String message) {
        String line = "[mixin] ERROR applying " + mixin.replace('/', '.') + " to " + target.replace('/', '.') + ": " + message;
        ERRORS.add(line);
        System.err.println(line);
    }

    static void debug(String message) { if (DEBUG) System.err.println("[mixin] " + message); }

    private static JsonElement json(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    static void discover(String side) throws IOException {
        // Only the system class path is searched for fabric.mod.json; Fabric Loader also finds
        // mods in its mods folder.
        Enumeration<URL> mods = ClassLoader.getSystemResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            URL url = mods.nextElement();
            JsonObject mod = json(url.openStream()).getAsJsonObject();
            if (!mod.has("mixins")) continue;
            for (JsonElement e : mod.getAsJsonArray("mixins")) {
                String config = e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("config").getAsString();
                String env = e.isJsonObject() && e.getAsJsonObject().has("environment")
                        ? e.getAsJsonObject().get("environment").getAsString() : "*";
                if (!env.equals("*") && !env.equals(side)) {
                    debug("skipping " + config + " (environment " + env + ", side " + side + ")");
                    continue;
                }
                readConfig(config, side);
            }
        }
        BY_TARGET.forEach((t, ms) -> debug(t + " <- " + ms.stream().map(m -> m.name).toList()));
    }

    private static void readConfig(String config, String side) throws IOException {
        InputStream in = ClassLoader.getSystemResourceAsStream(config);
        if (in == null) {
            error(config, "-", "mixin config not found on the class path");
            return;
        }
        JsonObject cfg = json(in).getAsJsonObject();
        // Only package and the mixins, client and server arrays are read; the refmap, plugin,
        // priority and injector settings that Mixin honours are ignored.
        String pkg = cfg.has("package") ? cfg.get("package").getAsString() + "." : "";
        for (String key : List.of("mixins", side)) {
            if (!cfg.has(key)) continue;
            for (JsonElement m : cfg.getAsJsonArray(key)) readMixin(pkg + m.getAsString(), config);
        }
    }

    private static void readMixin(String className, String config) throws IOException {
        String path = className.replace('.', '/') + ".class";
        InputStream in = ClassLoader.getSystemResourceAsStream(path);
        if (in == null) {
            error(className, "-", "mixin class listed in " + config + " not found (" + path + ")");
            return;
        }
        ClassNode mixin = new ClassNode();
        try (in) {
            new ClassReader(in.readAllBytes()).accept(mixin, ClassReader.EXPAND_FRAMES);
        }
        AnnotationNode ann = Merge.ann(mixin.visibleAnnotations, mixin.invisibleAnnotations, MIXIN);
        List<String> targets = new ArrayList<>();
        if (ann != null) {
            for (Object t : Merge.list(Merge.val(ann, "value"))) targets.add(((Type) t).getInternalName());
            for (Object t : Merge.list(Merge.val(ann, "targets"))) targets.add(((String) t).replace('.', '/'));
        }
        if (targets.isEmpty()) error(className, "-", "no @Mixin target on the class");
        for (String t : targets) BY_TARGET.computeIfAbsent(t, k -> new ArrayList<>()).add(mixin);
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
        List<ClassNode> mixins = name == null ? null : BY_TARGET.get(name);
        if (mixins == null) return null;
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, ClassReader.EXPAND_FRAMES);
            Merge merge = new Merge(target);
            for (ClassNode mixin : mixins) merge.apply(mixin);
            ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS); // frames are kept/written by Merge, no class loading
            target.accept(out);
            return out.toByteArray();
        } catch (Throwable t) {
            error(String.join(", ", mixins.stream().map(m -> m.name).toList()), name, "merge failed, class left unchanged: " + t);
            t.printStackTrace();
            return null;
        }
    }
}
