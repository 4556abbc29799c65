// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public class Mth {
    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static int floor(float value) { return (int) Math.floor(value); }
}
