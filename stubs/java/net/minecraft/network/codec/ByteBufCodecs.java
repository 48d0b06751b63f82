// Stand-in for Minecraft's ByteBufCodecs: the basic stream codecs (varints, strings, lists, maps...).
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.IntFunction;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buf, v) -> writeVarLong(buf, v & 0xFFFFFFFFL), buf -> (int) readVarLong(buf, 5));
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(
            ByteBufCodecs::writeVarLong, buf -> readVarLong(buf, 10));
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buf, s) -> writeUtf(buf, s, 32767), buf -> readUtf(buf, 32767));

    /** A varint count, then each element. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buf, list) -> {
            VAR_INT.encode(buf, list.size());
            for (V v : list) element.encode(buf, v);
        }, buf -> {
            int size = readCount(buf);
            List<V> list = new ArrayList<>(Math.min(size, 65536));
            for (int i = 0; i < size; i++) list.add(element.decode(buf));
            return list;
        });
    }

    /** A boolean, then the value if present. */
    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    /** A varint count, then each key and value. */
    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory,
            StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return StreamCodec.of((buf, map) -> {
            VAR_INT.encode(buf, map.size());
            map.forEach((k, v) -> {
                keyCodec.encode(buf, k);
                valueCodec.encode(buf, v);
            });
        }, buf -> {
            int size = readCount(buf);
            M map = factory.apply(Math.min(size, 65536));
            for (int i = 0; i < size; i++) {
                K k = keyCodec.decode(buf);
                map.put(k, valueCodec.decode(buf));
            }
            return map;
        });
    }

    /** The value's JSON (through the codec) as a UTF-8 string. */
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        // Writes the value as a JSON string with no length cap, where the game's fromCodec writes
        // it as NBT.
        return StreamCodec.of((buf, v) -> writeUtf(buf, codec.encode(v).toString(), Integer.MAX_VALUE),
                buf -> codec.decode(JsonParser.parseString(readUtf(buf, Integer.MAX_VALUE))));
    }

    private static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; ; i++) {
            if (i >= maxBytes) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
    }

    private static int readCount(ByteBuf buf) {
        int size = VAR_INT.decode(buf);
        if (size < 0) throw new IllegalStateException("Negative count " + size);
        return size;
    }

    private static void writeUtf(ByteBuf buf, String s, int maxChars) {
        if (s.length() > maxChars) throw new IllegalStateException("String too big (" + s.length() + " > " + maxChars + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    private static String readUtf(ByteBuf buf, int maxChars) {
        int length = readCount(buf);
        if (length > buf.readableBytes()) throw new IllegalStateException("String length " + length + " exceeds the buffer");
        String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (s.length() > maxChars) throw new IllegalStateException("String too big (" + s.length() + " > " + maxChars + ")");
        return s;
    }
}
