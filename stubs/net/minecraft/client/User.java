// Stand-in for Minecraft's User: the player's name (no sign-in service).
package net.minecraft.client;

public record User(String name) {
    public String getName() { return name; }
}
