/*
 * Runs the screenshot-chat mod through whole game flows. One client is built once, with a config
 * that sets a one-second capture cooldown. Before each test it joins a fresh server that has the
 * mod, along with Steve, who has the mod, and Val, who does not. Tests press P, post screen key
 * events or feed payloads into a server player's connection through share. They then check chat
 * lines, saved files, received payloads and preview textures, reading chat index 0 as the newest
 * line.
 */
package com.bridatix.screenshotchat;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.NativeImage;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.ChatVisiblity;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;
import org.lwjgl.glfw.GLFW;

// The mod loaded once, as the game does, with a cooldown of 1 second.
class ScreenshotChatTest {
    /**
     * Reused across tests and runs, so screenshot checks compare file counts before and after
     * instead of expecting a fixed number.
     */
    private static final File GAME = new File("target/test-game");
    /**
     * Preview rows carry a log tag of this prefix plus a number, and that number also names the
     * preview's texture, as oldestPreviewTextureIsReleasedPastTwelve parses it.
     */
    private static final String PREVIEW_TAG = "screenshotchat:preview:";
    /**
     * Static and shared, so options, key mappings and any client-side cooldown carry over between
     * tests, which is why capturing code sleeps first.
     */
    private static Minecraft minecraft;
    private MinecraftServer server;
    private ServerPlayer steve;
    private ServerPlayer val;

    @BeforeAll
    static void load() throws Exception {
        new File(GAME, "config").mkdirs();
        // Written before the mod loads so it reads one second, which loadsKeyPayloadAndConfig
        // expects back as 1000 ms.
        Files.writeString(new File(GAME, "config/screenshotchat-common.toml").toPath(), "captureCooldownSeconds = 1\n");
        minecraft = new Minecraft(GAME, new User("Alex"), 1920, 1080);
        ModLoader.load(GAME, ScreenshotChat.class, ScreenshotChatClient.class);
    }

    @BeforeEach
    void join() {
        server = new MinecraftServer(true);
        minecraft.joinServer(server);
        // Steve has the mod and Val has not, so relays should reach only Steve.
        steve = player("Steve", true);
        val = player("Val", false);
        // Earlier tests leave a chat screen open or chat hidden, and both are undone here.
        minecraft.setScreen(null);
        minecraft.options.chatVisibility().set(ChatVisiblity.FULL);
    }

    @Test
    void loadsKeyPayloadAndConfig() {
        assertTrue(minecraft.options.keyMappings.stream().anyMatch(key -> key.getName().equals("key.screenshotchat.capture") && key.getKey().getValue() == GLFW.GLFW_KEY_P));
        // True only when the server has the mod and the payload type is registered.
        assertTrue(minecraft.getConnection().hasChannel(SharedScreenshotPayload.TYPE));
        assertEquals(1000, ScreenshotChatConfig.captureCooldownMillis());
    }

    @Test
    void captureSavesAndAddsPreviewWithLinks() throws Exception {
        capture();
        // The saved-file line sits at 10, below the link line at 9 and the nine preview rows at 0
        // to 8, and its text after the prefix is the file name.
        File file = new File(GAME, "screenshots/" + text(10).substring("Saved screenshot as ".length()));
        String path = file.getAbsolutePath();
        assertTrue(file.isFile());
        List<Component> links = lines().get(9).content().getSiblings();
        assertEquals("[Screenshot Chat] Screenshot preview added to chat | Open file | Copy path", text(9));
        // Siblings 2 and 4 are the Open file and Copy path links, and both carry the absolute
        // path.
        assertEquals(path, links.get(2).getStyle().getClickEvent().getValue());
        assertEquals(path, links.get(4).getStyle().getClickEvent().getValue());
        String tag = lines().get(0).tag().logTag();
        // All nine rows share one tag, so together they form one preview entry.
        assertTrue(tag.startsWith(PREVIEW_TAG) && lines().subList(0, 9).stream().allMatch(line -> line.tag().logTag().equals(tag)));
    }

    @Test
    void secondPressWithinCooldownTakesNoScreenshot() throws Exception {
        capture();
        int saved = screenshots();
        // Pressed right after a capture, well inside the one-second cooldown.
        minecraft.keyPress(GLFW.GLFW_KEY_P);
        minecraft.tick();
        // Expects a notice such as "0.8s remaining." as the newest line, with no new file saved.
        assertTrue(text(0).matches("Screenshot Chat cooldown: \\d\\.\\ds remaining\\."));
        assertEquals(saved, screenshots());
    }

    @Test
    void serverRelaysScaledPreviewToOtherPlayersWithTheMod() throws Exception {
        capture();
        SharedScreenshotPayload relayed = (SharedScreenshotPayload) steve.connection.received.get(0);
        NativeImage image = NativeImage.read(new ByteArrayInputStream(relayed.pngBytes()));
        // The 1920x1080 frame arrives as 1280x720, two thirds of each side, and Steve gets exactly
        // one payload.
        assertEquals("Alex 1280x720 1", relayed.senderName() + " " + image.getWidth() + "x" + image.getHeight() + " " + steve.connection.received.size());
        assertTrue(val.connection.received.isEmpty());
        assertTrue(lines().stream().noneMatch(line -> line.content().getString().startsWith("<Alex>")));
    }

    @Test
    void receivedScreenshotBecomesPreview() throws Exception {
        share(steve, png(640, 360));
        // The heading line sits at 9, above the nine preview rows at 0 to 8.
        assertEquals("<Steve> shared a screenshot", text(9));
        assertTrue(lines().get(0).tag().logTag().startsWith(PREVIEW_TAG));
    }

    @Test
    void clickOnPreviewOpensLargeViewAndClickThereClosesIt() throws Exception {
        openChatOnNewPreview();
        // Another preview and a text line are added while chat is open, then rendered before the
        // clicks.
        share(player("Bob", true), png(640, 360));
        minecraft.gui.getChat().addMessage(Component.literal("hi"));
        minecraft.render(0, 0);
        minecraft.mouseClicked(40, 900, 0);
        assertEquals("Screenshot Preview", minecraft.screen.getTitle().getString());
        minecraft.mouseClicked(40, 900, 0);
        assertNull(minecraft.screen);
    }

    @Test
    void clickOffPreviewWithOtherButtonOrWithChatHiddenOpensNothing() throws Exception {
        openChatOnNewPreview();
        // Each click changes one thing: x 400, then y 950, then button 1 instead of 0.
        minecraft.mouseClicked(400, 1000, 0);
        minecraft.mouseClicked(40, 950, 0);
        minecraft.mouseClicked(40, 1000, 1);
        minecraft.options.chatVisibility().set(ChatVisiblity.HIDDEN);
        minecraft.render(0, 0);
        // A left click at y 1000 with chat hidden, and the chat screen staying open shows that no
        // click opened the large view.
        minecraft.mouseClicked(40, 1000, 0);
        assertInstanceOf(ChatScreen.class, minecraft.screen);
    }

    @Test
    void serverWithoutTheModGetsNothing() throws Exception {
        // Steve and Val were added to the old server's list and stay there, while Bob joins this
        // one.
        server = new MinecraftServer(false);
        minecraft.joinServer(server);
        ServerPlayer bob = player("Bob", true);
        capture();
        // The client reports the missing channel, and Bob, though he has the mod, receives
        // nothing.
        assertTrue(text(10).contains("does not have Screenshot Chat packets enabled"));
        assertTrue(bob.connection.received.isEmpty());
    }

    @Test
    void serverDropsRepeatWithinCooldownAndOversizedShares() throws Exception {
        ServerPlayer bob = player("Bob", true);
        share(bob, png(640, 360));
        // The repeat comes at once, inside the server cooldown, and Eve's image is one byte over
        // the limit, so only Bob's first share reaches Steve.
        share(bob, png(640, 360));
        share(player("Eve", true), new byte[ScreenshotChat.MAX_SHARED_IMAGE_BYTES + 1]);
        assertEquals(1, steve.connection.received.size());
    }

    @Test
    void receiverIgnoresTooLargeImagesAndNonPng() throws Exception {
        int count = lines().size();
        // 1281 wide is one pixel wider than the 1280x720 frames the server relays, and "words" are
        // not PNG bytes.
        share(player("Bob", true), png(1281, 720));
        share(player("Ann", true), "words".getBytes());
        // The server relayed both, so it is the receiving client that drops them without adding a
        // chat line.
        assertEquals(2, steve.connection.received.size());
        assertEquals(count, lines().size());
    }

    @Test
    void pOnOtherScreensCapturesAndCancelsButNotInChat() throws Exception {
        int saved = screenshots();
        Thread.sleep(1500);
        // P on a plain screen is cancelled and captures, but P in chat through capture must not,
        // so exactly one file is added, not two.
        assertTrue(NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(new Screen(Component.literal("")) {}, GLFW.GLFW_KEY_P, 0)).isCanceled());
        minecraft.setScreen(new ChatScreen(""));
        capture();
        assertEquals(saved + 1, screenshots());
    }

    @Test
    void oldestPreviewTextureIsReleasedPastTwelve() throws Exception {
        for (int i = 0; i < 13; i++) {
            share(player("Player" + i, true), png(64, 36));
        }
        // If the newest is 20, textures 9 to 20 stay loaded and 8 has been released: twelve are
        // kept.
        int newest = Integer.parseInt(lines().get(0).tag().logTag().substring(PREVIEW_TAG.length()));
        assertNotNull(minecraft.getTextureManager().getTexture(ResourceLocation.withDefaultNamespace("dynamic/screenshotchat_preview_" + (newest - 11))));
        assertNull(minecraft.getTextureManager().getTexture(ResourceLocation.withDefaultNamespace("dynamic/screenshotchat_preview_" + (newest - 12))));
    }

    // Waits out both cooldowns, presses P and ticks until the preview is in.
    private static void capture() throws Exception {
        Thread.sleep(1500);
        minecraft.keyPress(GLFW.GLFW_KEY_P);
        for (int tick = 0; tick < 3; tick++) {
            minecraft.tick();
        }
    }

    private void openChatOnNewPreview() throws IOException {
        share(player("Sam", true), png(640, 360));
        minecraft.setScreen(new ChatScreen(""));
        minecraft.render(0, 0);
    }

    private ServerPlayer player(String name, boolean hasMod) {
        // The new player adds itself to the current server, so players must be created after any
        // server swap.
        return new ServerPlayer(server, new GameProfile(UUID.randomUUID(), name), hasMod);
    }

    private static void share(ServerPlayer player, byte[] png) {
        // Calls the server handler directly, as if this player's client had sent the image under
        // its profile name.
        player.connection.handleCustomPayload(new SharedScreenshotPayload(player.getGameProfile().getName(), png));
    }

    private static byte[] png(int width, int height) throws IOException {
        // A blank RGBA image of the given size, encoded as PNG bytes.
        return new NativeImage(NativeImage.Format.RGBA, width, height, false).asByteArray();
    }

    private static int screenshots() {
        String[] files = new File(GAME, "screenshots").list();
        // list returns null while the folder does not exist yet, before the first screenshot.
        return files == null ? 0 : files.length;
    }

    private static List<GuiMessage.Line> lines() {
        return minecraft.gui.getChat().getMessages();
    }

    private static String text(int line) {
        return lines().get(line).content().getString();
    }
}
