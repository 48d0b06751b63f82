// Stand-in for Minecraft's FriendlyByteBuf: a heap byte buffer that payloads are written to.
package net.minecraft.network;

import io.netty.buffer.*;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf(ByteBufAllocator alloc, int initialCapacity, int maxCapacity) {
        super(alloc, initialCapacity, maxCapacity);
    }

    /** Stand-in internal: an empty growable buffer. */
    public FriendlyByteBuf() { this(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE); }
}
