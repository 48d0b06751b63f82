// Stand-in for Fabric API's PayloadTypeRegistry: the StreamCodec of each payload type, per phase and direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {
    private static final PayloadTypeRegistry<FriendlyByteBuf> CONFIGURATION_S2C = new PayloadTypeRegistry<>("clientbound configuration");
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_C2S = new PayloadTypeRegistry<>("serverbound play");
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistry<>("clientbound play");

    private final String name;
    private final Map<Identifier, StreamCodec<? super B, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String name) { this.name = name; }

    public static PayloadTypeRegistry<FriendlyByteBuf> clientboundConfiguration() { return CONFIGURATION_S2C; }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() { return PLAY_C2S; }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return PLAY_S2C; }

    public <T extends CustomPacketPayload> PayloadTypeRegistry<B> register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " already registered for " + name);
        }
        // Returns the registry for chaining here, whereas Fabric API's register returns the type
        // paired with its codec.
        return this;
    }

    /** Stand-in internal: whether a codec is registered for this type. */
    public boolean has(Identifier id) { return codecs.containsKey(id); }

    /** Stand-in internal: encodes the payload with its registered codec and decodes a new copy, as the wire would. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T transfer(T payload) {
        Identifier id = payload.type().id();
        StreamCodec<B, T> codec = (StreamCodec<B, T>) codecs.get(id);
        if (codec == null) throw new IllegalStateException("Payload " + id + " is not registered for " + name);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode((B) buf, payload);
        T copy = codec.decode((B) buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + id + ": " + buf.readableBytes() + " bytes left after decoding");
        }
        return copy;
    }
}
