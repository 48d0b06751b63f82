// Stand-in for Minecraft's ResourceManager: finds pack files; here every classpath root is a pack.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.URL;
import java.util.*;
import net.minecraft.resources.Identifier;

public interface ResourceManager {
    /** All packs' copies of the file, lowest priority first. */
    List<Resource> getResourceStack(Identifier id);

    /** The top pack's copy. */
    default Optional<Resource> getResource(Identifier id) {
        List<Resource> stack = getResourceStack(id);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
    }

    /** Stand-in internal: files at {@code <root>/<namespace>/<path>} on the classpath (root "data" or "assets"). */
    static ResourceManager classpath(String root) {
        return id -> {
            String path = root + "/" + id.getNamespace() + "/" + id.getPath();
            List<Resource> out = new ArrayList<>();
            try {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                for (URL url : Collections.list(loader.getResources(path))) {
                    String where = url.toString();
                    out.add(new Resource(where.substring(0, where.length() - path.length()), url));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Collections.reverse(out); // the first classpath entry wins, so it goes on top
            return out;
        };
    }
}
