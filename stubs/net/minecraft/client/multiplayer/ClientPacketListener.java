// Stand-in for the client's end of its connection to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    private final ServerPlayer player;

    public ClientPacketListener(ServerPlayer player) { this.player = player; player.connection.client = this; }
    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return player.server.hasMod && PayloadRegistrar.has(type); }
    /**
     * Calls the server's handler directly, with no encoding or network in between.
     */
    public void send(CustomPacketPayload payload) { player.connection.handleCustomPayload(payload); }
}
