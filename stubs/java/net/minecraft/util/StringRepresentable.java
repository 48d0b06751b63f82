// Stand-in for Minecraft's StringRepresentable: an enum saved under a lowercase name.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /** Encodes a constant as its serialized name; an unknown name fails to decode. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        E[] constants = values.get();
        return Codec.STRING.xmap(name -> {
            for (E e : constants) if (e.getSerializedName().equals(name)) return e;
            throw new IllegalArgumentException("Unknown element name: " + name);
        }, StringRepresentable::getSerializedName);
    }
}
