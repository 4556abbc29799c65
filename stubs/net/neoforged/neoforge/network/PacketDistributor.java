// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) { Minecraft.getInstance().getConnection().send(payload); }
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { player.connection.send(payload); }
}
