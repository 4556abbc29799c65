// Stand-in for Minecraft's PoseStack: changes nothing (no renderer).
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {}
    public void popPose() {}
    public void scale(float x, float y, float z) {}
    public void translate(float x, float y, float z) {}
}
