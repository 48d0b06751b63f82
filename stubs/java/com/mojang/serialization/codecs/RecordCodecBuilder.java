// Stand-in for DataFixerUpper's RecordCodecBuilder: builds an object codec from named fields.
package com.mojang.serialization.codecs;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.List;
import java.util.function.*;

/** One field of the record O: how to read it from O, and its named codec. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        MapCodec<O> map = record.codec;
        return new Codec<>() {
            @Override
            public JsonElement encode(O value) {
                JsonObject obj = new JsonObject();
                map.encode(value, obj);
                return obj;
            }

            @Override
            public O decode(JsonElement json) {
                if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("Not an object: " + json);
                return map.decode(json.getAsJsonObject());
            }
        };
    }

    /** The whole record: encodes every field, decodes them all and calls the constructor. */
    @SuppressWarnings("unchecked")
    private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
            @Override
            public O decode(JsonObject obj) {
                Object[] args = new Object[fields.size()];
                for (int i = 0; i < args.length; i++) args[i] = fields.get(i).codec.decode(obj);
                return ctor.apply(args);
            }

            @Override
            public void encode(O value, JsonObject obj) {
                for (RecordCodecBuilder<O, ?> f : fields) {
                    RecordCodecBuilder<O, Object> field = (RecordCodecBuilder<O, Object>) f;
                    field.codec.encode(field.getter.apply(value), obj);
                }
            }
        });
    }

    /**
     * Only groups of 2, 6, 8 and 11 fields exist here, but DFU's Instance offers group for every
     * count from 1 to 16.
     */
    public static final class Instance<O> {
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new P2<>(List.of(f1, f2));
        }

        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return new P6<>(List.of(f1, f2, f3, f4, f5, f6));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8> P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8) {
            return new P8<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9,
                RecordCodecBuilder<O, T10> f10, RecordCodecBuilder<O, T11> f11) {
            return new P11<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11));
        }
    }

    @SuppressWarnings("unchecked")
    public record P2<O, T1, T2>(List<RecordCodecBuilder<O, ?>> fields) {
        /**
         * The instance argument is ignored here, but in DFU it is the applicative that combines
         * the field results.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> f) {
            return build(fields, a -> f.apply((T1) a[0], (T2) a[1]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P6<O, T1, T2, T3, T4, T5, T6>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> f) {
            return build(fields, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P8<O, T1, T2, T3, T4, T5, T6, T7, T8>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, O> f) {
            return build(fields, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5],
                    (T7) a[6], (T8) a[7]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance,
                Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, O> f) {
            return build(fields, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5],
                    (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10]));
        }
    }

    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    public interface Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);
    }

    public interface Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11);
    }
}
