// Stand-in for NeoForge's PayloadRegistrar: each payload's codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.*;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registered<?>> PAYLOADS = new ConcurrentHashMap<>();

    private record Registered<T>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}
    private record Context(PacketFlow flow, Player player) implements IPayloadContext {}

    /**
     * The version and optional() are ignored here; real NeoForge compares versions between both
     * sides when they connect and, without optional(), requires the other side to have the
     * payload.
     */
    public PayloadRegistrar(String version) {}
    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id(), new Registered<>(codec, handler));
        return this;
    }

    public static boolean has(CustomPacketPayload.Type<?> type) { return PAYLOADS.containsKey(type.id()); }

    // Encodes the payload and decodes it again, as the wire does.
    public static <T extends CustomPacketPayload> T wire(T payload) {
        StreamCodec<? super FriendlyByteBuf, T> codec = ((Registered<T>) PAYLOADS.get(payload.type().id())).codec();
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }

    public static <T extends CustomPacketPayload> void receive(T payload, PacketFlow flow, Player player) {
        ((Registered<T>) PAYLOADS.get(payload.type().id())).handler().handle(wire(payload), new Context(flow, player));
    }
}
