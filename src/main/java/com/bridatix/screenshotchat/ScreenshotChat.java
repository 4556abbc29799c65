/*
 * Registers the mod's common config and one optional payload type that travels in both directions.
 * On the server, each incoming screenshot is size-checked, rate-limited per player and resent to
 * every other player whose connection has the channel. On a client, incoming copies are passed to
 * ScreenshotChatClient for display.
 */
package com.bridatix.screenshotchat;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(ScreenshotChat.MODID)
public final class ScreenshotChat {
    public static final String MODID = "screenshotchat";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes. The same cap is checked before sending, on the server,
     * and again on receiving clients.
     */
    public static final int MAX_SHARED_IMAGE_BYTES = 4 * 1024 * 1024;

    /**
     * Holds the earliest time, in milliseconds, at which each player's next share is accepted,
     * keyed by player UUID.
     */
    private static final Map<UUID, Long> NEXT_SERVER_SHARE_MILLIS = new ConcurrentHashMap<>();

    public ScreenshotChat(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, ScreenshotChatConfig.SPEC);
        modEventBus.addListener(this::registerPayloads);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playBidirectional(
                SharedScreenshotPayload.TYPE,
                SharedScreenshotPayload.STREAM_CODEC,
                (payload, context) -> {
                    // The flow picks the role. Serverbound means a client is sharing; anything
                    // else is a copy arriving at this client, and only a client dist displays it.
                    if (context.flow() == PacketFlow.SERVERBOUND) {
                        // A context player that is not a ServerPlayer becomes null, and the
                        // handler drops the payload.
                        handleServerboundScreenshot(payload, context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null);
                    } else if (FMLEnvironment.dist == Dist.CLIENT) {
                        ScreenshotChatClient.receiveSharedScreenshot(payload);
                    }
                }
        );
    }

    private static void handleServerboundScreenshot(SharedScreenshotPayload payload, ServerPlayer sender) {
        if (sender == null || payload.pngBytes().length > MAX_SHARED_IMAGE_BYTES) {
            return;
        }
        long now = System.currentTimeMillis();
        // Missing entries default to 0, so a player's first share always passes.
        long nextAllowed = NEXT_SERVER_SHARE_MILLIS.getOrDefault(sender.getUUID(), 0L);
        if (now < nextAllowed) {
            return;
        }
        // Rejected shares return earlier and leave the deadline unchanged. With a 5000 ms
        // cooldown, a share at time 1000 blocks the next one until 6000.
        NEXT_SERVER_SHARE_MILLIS.put(sender.getUUID(), now + ScreenshotChatConfig.captureCooldownMillis());

        // The sender name comes from the server's profile, not from the payload.
        SharedScreenshotPayload rebroadcast = new SharedScreenshotPayload(sender.getGameProfile().getName(), payload.pngBytes());
        for (ServerPlayer player : sender.server.getPlayerList().getPlayers()) {
            // The sender is skipped because its own client already shows the preview locally.
            if (player != sender && player.connection.hasChannel(SharedScreenshotPayload.TYPE)) {
                PacketDistributor.sendToPlayer(player, rebroadcast);
            }
        }
    }
}
