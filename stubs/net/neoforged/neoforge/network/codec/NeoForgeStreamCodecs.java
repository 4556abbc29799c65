// Stand-in for NeoForge's NeoForgeStreamCodecs: a byte array behind its length.
package net.neoforged.neoforge.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class NeoForgeStreamCodecs {
    public static final StreamCodec<ByteBuf, byte[]> UNBOUNDED_BYTE_ARRAY = new StreamCodec<>() {
        @Override
        public byte[] decode(ByteBuf buffer) {
            // Plain int length prefix; the real codec writes a VarInt length.
            byte[] bytes = new byte[buffer.readInt()];
            buffer.readBytes(bytes);
            return bytes;
        }

        public void encode(ByteBuf buffer, byte[] value) { buffer.writeInt(value.length).writeBytes(value); }
    };
}
