// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer play-phase payloads are written to.
package net.minecraft.network;

import io.netty.buffer.ByteBufAllocator;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBufAllocator alloc, int initialCapacity, int maxCapacity) {
        super(alloc, initialCapacity, maxCapacity);
    }

    /** Stand-in internal: an empty growable buffer. */
    public RegistryFriendlyByteBuf() { super(); }
}
