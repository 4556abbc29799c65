// Stand-in for Minecraft's ClientLevel: marks that the player is in a world.
package net.minecraft.client.multiplayer;

public class ClientLevel {}
