// Stand-in for Minecraft's server: its players, and whether it runs the mod.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    public final boolean hasMod;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(boolean hasMod) { this.hasMod = hasMod; }
    public PlayerList getPlayerList() { return playerList; }
}
