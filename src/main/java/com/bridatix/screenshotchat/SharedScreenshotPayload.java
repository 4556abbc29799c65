/*
 * Defines the custom network payload that carries a sender's name and a PNG image's bytes. Its
 * stream codec writes the name as a UTF-8 string followed by the image as a byte array, and reads
 * them back in the same order into a new payload. type() returns the shared TYPE so the networking
 * layer can identify it.
 */
package com.bridatix.screenshotchat;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;

public record SharedScreenshotPayload(String senderName, byte[] pngBytes) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SharedScreenshotPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(ScreenshotChat.MODID, "shared_screenshot")
    );

    /**
     * The field order here fixes the wire order, so the encoder and decoder agree only if this
     * list is changed as a whole.
     */
    public static final StreamCodec<FriendlyByteBuf, SharedScreenshotPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            SharedScreenshotPayload::senderName,
            NeoForgeStreamCodecs.UNBOUNDED_BYTE_ARRAY,
            SharedScreenshotPayload::pngBytes,
            SharedScreenshotPayload::new
    );

    @Override
    public CustomPacketPayload.Type<SharedScreenshotPayload> type() {
        return TYPE;
    }
}
