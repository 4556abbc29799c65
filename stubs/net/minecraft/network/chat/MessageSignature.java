// Stand-in for Minecraft's MessageSignature: a type only.
package net.minecraft.network.chat;

public class MessageSignature {}
