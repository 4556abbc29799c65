// Stand-in for Minecraft's ChatVisiblity option.
package net.minecraft.world.entity.player;

public enum ChatVisiblity { FULL, SYSTEM, HIDDEN }
