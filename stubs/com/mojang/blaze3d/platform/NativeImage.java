// Stand-in for Minecraft's NativeImage: real pixels in a BufferedImage, as PNG.
package com.mojang.blaze3d.platform;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    public enum Format { RGBA }

    private final BufferedImage image;

    /**
     * The format and useCalloc arguments are ignored here; real NativeImage allocates its pixels
     * in native memory.
     */
    public NativeImage(Format format, int width, int height, boolean useCalloc) { this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)); }
    private NativeImage(BufferedImage image) { this.image = image; }

    public static NativeImage read(InputStream input) throws IOException {
        BufferedImage image = ImageIO.read(input);
        if (image == null) {
            throw new IOException("Not an image");
        }
        return new NativeImage(image);
    }

    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }

    public void resizeSubRectTo(int x, int y, int width, int height, NativeImage dest) {
        Graphics2D graphics = dest.image.createGraphics();
        graphics.drawImage(image, 0, 0, dest.getWidth(), dest.getHeight(), x, y, x + width, y + height, null);
        graphics.dispose();
    }

    public byte[] asByteArray() throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ImageIO.write(image, "png", output);
        return output.toByteArray();
    }

    public void writeToFile(File file) throws IOException { ImageIO.write(image, "png", file); }
    public void close() { image.flush(); }
}
