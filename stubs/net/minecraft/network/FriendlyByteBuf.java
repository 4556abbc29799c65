// Stand-in for Minecraft's FriendlyByteBuf: a netty heap buffer.
package net.minecraft.network;

import io.netty.buffer.*;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf() { super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE); }
}
