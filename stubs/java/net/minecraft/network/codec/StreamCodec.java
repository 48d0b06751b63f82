// Stand-in for Minecraft's StreamCodec: writes a value to a byte buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.*;

public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buf) { return decoder.apply(buf); }

            @Override public void encode(B buf, V value) { encoder.encode(buf, value); }
        };
    }

    /** Writes nothing; always decodes to the given value. */
    static <B, V> StreamCodec<B, V> unit(V value) {
        return of((buf, v) -> {
            if (!v.equals(value)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
        }, buf -> value);
    }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
        return operation.apply(this);
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        StreamCodec<B, V> self = this;
        return of((buf, o) -> self.encode(buf, from.apply(o)), buf -> to.apply(self.decode(buf)));
    }

    /** Encodes each (codec, getter) pair in order; decodes them all in order and calls the constructor. */
    @SuppressWarnings("unchecked")
    private static <B, C> StreamCodec<B, C> fields(Function<Object[], C> ctor, Object... codecsAndGetters) {
        return of((buf, v) -> {
            for (int i = 0; i < codecsAndGetters.length; i += 2) {
                ((StreamCodec<B, Object>) codecsAndGetters[i]).encode(buf, ((Function<C, Object>) codecsAndGetters[i + 1]).apply(v));
            }
        }, buf -> {
            Object[] a = new Object[codecsAndGetters.length / 2];
            for (int i = 0; i < a.length; i++) a[i] = ((StreamCodec<B, Object>) codecsAndGetters[2 * i]).decode(buf);
            return ctor.apply(a);
        });
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            Function<T1, C> ctor) {
        return fields(a -> ctor.apply((T1) a[0]), c1, g1);
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> ctor) {
        return fields(a -> ctor.apply((T1) a[0], (T2) a[1]), c1, g1, c2, g2);
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            Function3<T1, T2, T3, C> ctor) {
        return fields(a -> ctor.apply((T1) a[0], (T2) a[1], (T3) a[2]), c1, g1, c2, g2, c3, g3);
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4, Function4<T1, T2, T3, T4, C> ctor) {
        return fields(a -> ctor.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), c1, g1, c2, g2, c3, g3, c4, g4);
    }

    /**
     * This stub has no five-field overload, while the game's StreamCodec has composite overloads
     * for each field count in its range.
     */
    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1,
            Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3,
            Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5,
            Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            Function6<T1, T2, T3, T4, T5, T6, C> ctor) {
        return fields(a -> ctor.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]),
                c1, g1, c2, g2, c3, g3, c4, g4, c5, g5, c6, g6);
    }

    interface StreamEncoder<B, V> {
        void encode(B buf, V value);
    }

    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }
}
