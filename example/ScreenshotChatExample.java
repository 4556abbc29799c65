/*
 * Drives the mod through a scripted session on a simulated client and server, printing what
 * happens. It builds the client, loads the two mod classes, joins an in-process server and adds
 * two server players. It then presses P and ticks until a chat line carries a tag or 40 ticks
 * pass. Next it opens chat, renders and clicks at one point, then clicks the middle of the
 * 1920x1080 frame, printing the open screen's title after each click. Last it hands a PNG to the
 * server as Steve's shared screenshot and prints, for both players, how many screenshots their
 * connection kept, with each one's sender and decoded size.
 */
import com.bridatix.screenshotchat.*;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.NativeImage;
import java.io.*;
import java.nio.file.Files;
import java.util.UUID;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

// The game around the mod, on the stand-in host.
public final class ScreenshotChatExample {
    public static void main(String[] args) throws Exception {
        // The first argument is the game directory, "run" by default; config files and screenshots
        // are written under it.
        File gameDirectory = new File(args.length > 0 ? args[0] : "run");
        Minecraft minecraft = new Minecraft(gameDirectory, new User("Alex"), 1920, 1080);
        // The client must be built first, because ModLoader posts key registration with
        // Minecraft.getInstance().options.
        ModLoader.load(gameDirectory, ScreenshotChat.class, ScreenshotChatClient.class);
        MinecraftServer server = new MinecraftServer(true);
        minecraft.joinServer(server);
        ServerPlayer steve = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "Steve"), true);
        ServerPlayer val = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "Val"), false);

        minecraft.keyPress(GLFW.GLFW_KEY_P);
        for (int tick = 0; tick < 40 && minecraft.gui.getChat().getMessages().stream().noneMatch(line -> line.tag() != null); tick++) {
            minecraft.tick();
        }
        minecraft.keyPress(GLFW.GLFW_KEY_P);
        minecraft.tick();

        minecraft.setScreen(new ChatScreen(""));
        minecraft.render(40, 1000);
        minecraft.mouseClicked(40, 1000, 0);
        System.out.println("Screen after clicking the preview: " + (minecraft.screen == null ? "none" : minecraft.screen.getTitle().getString()));
        minecraft.mouseClicked(960, 540, 0);
        System.out.println("Screen after clicking the large view: " + (minecraft.screen == null ? "none" : minecraft.screen.getTitle().getString()));

        // A second argument names an image file to share; without one, a blank 640x360 image is
        // encoded as PNG.
        byte[] png = args.length > 1 ? Files.readAllBytes(new File(args[1]).toPath()) : new NativeImage(NativeImage.Format.RGBA, 640, 360, false).asByteArray();
        steve.connection.handleCustomPayload(new SharedScreenshotPayload("Steve", png));
        for (ServerPlayer player : new ServerPlayer[] {steve, val}) {
            System.out.println("Server relayed to " + player.getGameProfile().getName() + ": " + player.connection.received.size() + " screenshot(s)");
            for (CustomPacketPayload payload : player.connection.received) {
                SharedScreenshotPayload shared = (SharedScreenshotPayload) payload;
                NativeImage image = NativeImage.read(new ByteArrayInputStream(shared.pngBytes()));
                System.out.println("  from " + shared.senderName() + ", " + image.getWidth() + "x" + image.getHeight());
            }
        }
    }
}
