// Stand-in for Minecraft's Identifier: a namespaced id such as minecraft:apple.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.*;

public final class Identifier implements Comparable<Identifier> {
    /**
     * Invalid text makes parse throw here, where the game's codec returns an error result instead.
     */
    public static final Codec<Identifier> CODEC = Codec.STRING.xmap(Identifier::parse, Identifier::toString);
    public static final StreamCodec<ByteBuf, Identifier> STREAM_CODEC =
            ByteBufCodecs.STRING_UTF8.map(Identifier::parse, Identifier::toString);

    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Throws IllegalArgumentException for characters outside [a-z0-9_.-] (path also '/'). */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        if (!valid(namespace, false) || !valid(path, true)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        return new Identifier(namespace, path);
    }

    /** "ns:path", or "path" in the minecraft namespace; throws IllegalArgumentException when invalid. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? fromNamespaceAndPath("minecraft", id)
                : fromNamespaceAndPath(colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }

    /** Like parse, but null when invalid. */
    public static Identifier tryParse(String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/')) {
                return false;
            }
        }
        return true;
    }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    /** Orders by path, then namespace, as the game does. */
    @Override
    public int compareTo(Identifier other) {
        int c = path.compareTo(other.path);
        return c != 0 ? c : namespace.compareTo(other.namespace);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public String toString() { return namespace + ":" + path; }
}
