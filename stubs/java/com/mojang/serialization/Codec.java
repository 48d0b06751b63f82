// Stand-in for DataFixerUpper's Codec: a two-way conversion between a value and Gson JSON.
package com.mojang.serialization;

import com.google.gson.*;
import java.util.*;
import java.util.function.Function;

/**
 * Tied to Gson JSON here, but DFU's Codec works on any format through a DynamicOps argument.
 */
public interface Codec<A> {
    /** Stand-in internal: the value as JSON. Throws IllegalArgumentException when it cannot be encoded. */
    JsonElement encode(A value);

    /** Stand-in internal: the value read from JSON. Throws IllegalArgumentException on bad input. */
    A decode(JsonElement json);

    Codec<Boolean> BOOL = Codec.<Boolean>of(JsonPrimitive::new, json -> {
        JsonPrimitive p = Codec.primitive(json, "boolean");
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsNumber().intValue() != 0;
        throw new IllegalArgumentException("Not a boolean: " + json);
    });
    Codec<Integer> INT = Codec.<Integer>of(JsonPrimitive::new, json -> Codec.number(json).intValue());
    Codec<Long> LONG = Codec.<Long>of(JsonPrimitive::new, json -> Codec.number(json).longValue());
    Codec<String> STRING = Codec.<String>of(JsonPrimitive::new, json -> {
        JsonPrimitive p = Codec.primitive(json, "string");
        if (!p.isString()) throw new IllegalArgumentException("Not a string: " + json);
        return p.getAsString();
    });

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, Integer> check = v -> {
            if (v < min || v > max) throw new IllegalArgumentException("Value " + v + " outside of range [" + min + ":" + max + "]");
            return v;
        };
        return INT.xmap(check, check);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            JsonObject obj = new JsonObject();
            for (Map.Entry<K, V> e : map.entrySet()) {
                JsonElement key = keyCodec.encode(e.getKey());
                if (!key.isJsonPrimitive() || !key.getAsJsonPrimitive().isString()) {
                    throw new IllegalArgumentException("Map key is not a string: " + key);
                }
                obj.add(key.getAsString(), valueCodec.encode(e.getValue()));
            }
            return obj;
        }, json -> {
            if (!json.isJsonObject()) throw new IllegalArgumentException("Not a map: " + json);
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                map.put(keyCodec.decode(new JsonPrimitive(e.getKey())), valueCodec.decode(e.getValue()));
            }
            return Collections.unmodifiableMap(map);
        });
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return of(list -> {
            JsonArray array = new JsonArray();
            for (A a : list) array.add(element.encode(a));
            return array;
        }, json -> {
            if (!json.isJsonArray()) throw new IllegalArgumentException("Not a list: " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) list.add(element.decode(e));
            return Collections.unmodifiableList(list);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(s -> self.encode(from.apply(s)), json -> to.apply(self.decode(json)));
    }

    /** An absent (or null) field decodes to empty; empty is not written. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public Optional<A> decode(JsonObject obj) {
                JsonElement e = obj.get(name);
                if (e == null || e.isJsonNull()) return Optional.empty();
                try {
                    return Optional.of(self.decode(e));
                } catch (RuntimeException ex) {
                    throw new IllegalArgumentException(name + ": " + ex.getMessage(), ex);
                }
            }

            @Override
            public void encode(Optional<A> value, JsonObject obj) {
                value.ifPresent(v -> obj.add(name, self.encode(v)));
            }
        };
    }

    /** An absent field decodes to the default; a value equal to the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> optional = optionalFieldOf(name);
        return new MapCodec<>() {
            @Override public A decode(JsonObject obj) { return optional.decode(obj).orElse(defaultValue); }

            @Override
            public void encode(A value, JsonObject obj) {
                optional.encode(value == null || value.equals(defaultValue) ? Optional.empty() : Optional.of(value), obj);
            }
        };
    }

    /**
     * Every failure in this stub is an IllegalArgumentException, but DFU's codecs return an error
     * DataResult, which can still carry a partial result.
     */
    private static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                if (value == null) throw new IllegalArgumentException("Cannot encode null");
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                if (json == null) throw new IllegalArgumentException("Missing value");
                return decoder.apply(json);
            }
        };
    }

    private static JsonPrimitive primitive(JsonElement json, String what) {
        if (!json.isJsonPrimitive()) throw new IllegalArgumentException("Not a " + what + ": " + json);
        return json.getAsJsonPrimitive();
    }

    private static Number number(JsonElement json) {
        JsonPrimitive p = primitive(json, "number");
        if (!p.isNumber()) throw new IllegalArgumentException("Not a number: " + json);
        return p.getAsNumber();
    }
}
