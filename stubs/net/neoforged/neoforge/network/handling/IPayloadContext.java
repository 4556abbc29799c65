// Stand-in for NeoForge's IPayloadContext.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

/**
 * Offers only flow and player, while NeoForge's context can also queue work and send replies.
 */
public interface IPayloadContext {
    PacketFlow flow();
    Player player();
}
