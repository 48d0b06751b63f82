// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Stand-in internal: reads this field (or fields) from the object. */
    public abstract A decode(JsonObject obj);

    /** Stand-in internal: writes the value into the object. */
    public abstract void encode(A value, JsonObject obj);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }
}
