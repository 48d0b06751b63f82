// Stand-in for Minecraft's SavedDataType: id, factory and codec of a saved data kind.
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;
import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;

public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec) {
    /**
     * dataFixType is dropped here; Minecraft keeps it in the record.
     */
    public SavedDataType(Identifier id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) { this(id, constructor, codec); }
}
