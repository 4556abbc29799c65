// Stand-in for Minecraft's ByteBufCodecs: a UTF-8 string behind its length.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;

public interface ByteBufCodecs {
    /**
     * Int length prefix and no size cap; real STRING_UTF8 uses a VarInt and a 32767-character
     * limit.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public String decode(ByteBuf buffer) { return new String(NeoForgeStreamCodecs.UNBOUNDED_BYTE_ARRAY.decode(buffer), StandardCharsets.UTF_8); }
        public void encode(ByteBuf buffer, String value) { NeoForgeStreamCodecs.UNBOUNDED_BYTE_ARRAY.encode(buffer, value.getBytes(StandardCharsets.UTF_8)); }
    };
}
