// Stand-in for Minecraft's GuiGraphics: GUI height and pose; draws nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final int height;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int height) { this.height = height; }
    public int guiHeight() { return height; }
    public PoseStack pose() { return pose; }
    /**
     * Every drawing call here does nothing; real GuiGraphics draws to the screen.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}
    public void enableScissor(int minX, int minY, int maxX, int maxY) {}
    public void disableScissor() {}
    public void setColor(float red, float green, float blue, float alpha) {}
    public void blit(ResourceLocation atlas, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {}
}
