// Stand-in for Minecraft's ServerPlayer: joins the server when created.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, GameProfile profile, boolean hasMod) {
        super(profile);
        this.server = server;
        connection = new ServerGamePacketListenerImpl(this, hasMod);
        // Minecraft's constructor leaves the player list alone, and players are added to it when
        // they log in.
        server.getPlayerList().getPlayers().add(this);
    }
}
