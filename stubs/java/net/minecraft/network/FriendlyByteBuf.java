// Stand-in for Minecraft's FriendlyByteBuf: a heap byte buffer that payloads are written to.
package net.minecraft.network;

import io.netty.buffer.*;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    /** Stand-in internal: an empty growable buffer. */
    public FriendlyByteBuf() { super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE); }
}
