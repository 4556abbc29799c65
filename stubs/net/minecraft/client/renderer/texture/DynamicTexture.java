// Stand-in for Minecraft's DynamicTexture: holds its image (no GPU upload).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture implements AutoCloseable {
    private final NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }
    public void close() { pixels.close(); }
}
