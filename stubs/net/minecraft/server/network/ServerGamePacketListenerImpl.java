// Stand-in for the server's end of a player's connection; a remote one keeps what it is sent.
package net.minecraft.server.network;

import java.util.*;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    public final List<CustomPacketPayload> received = new ArrayList<>();
    public ClientPacketListener client;
    private final ServerPlayer player;
    private final boolean hasMod;

    public ServerGamePacketListenerImpl(ServerPlayer player, boolean hasMod) { this.player = player; this.hasMod = hasMod; }
    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return hasMod && PayloadRegistrar.has(type); }
    public void handleCustomPayload(CustomPacketPayload payload) { PayloadRegistrar.receive(payload, PacketFlow.SERVERBOUND, player); }

    /**
     * Real send writes to the network; here the payload is handled at once or stored as a
     * wire-copied payload.
     */
    public void send(CustomPacketPayload payload) {
        if (client != null) {
            PayloadRegistrar.receive(payload, PacketFlow.CLIENTBOUND, player);
        } else {
            received.add(PayloadRegistrar.wire(payload));
        }
    }
}
