// Stand-in for Minecraft's client: one player, one thread, no window; the host ticks, presses keys, clicks and renders.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.File;
import java.util.UUID;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    public final File gameDirectory;
    public ClientLevel level;
    public Screen screen;
    private final User user;
    private final RenderTarget mainRenderTarget;
    private final TextureManager textureManager = new TextureManager();
    private ClientPacketListener connection;

    public Minecraft(File gameDirectory, User user, int width, int height) {
        this.gameDirectory = gameDirectory;
        this.user = user;
        this.mainRenderTarget = new RenderTarget(width, height);
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    /**
     * Runs the task at once on the calling thread; real Minecraft queues it when called off the
     * render thread.
     */
    public void execute(Runnable task) { task.run(); }
    public TextureManager getTextureManager() { return textureManager; }
    public ClientPacketListener getConnection() { return connection; }
    public User getUser() { return user; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Sizes are framebuffer pixels, as if the GUI scale were 1; real Minecraft uses the
            // scaled window size.
            screen.init(this, mainRenderTarget.width, mainRenderTarget.height);
        }
    }

    public void joinServer(MinecraftServer server) {
        connection = new ClientPacketListener(new ServerPlayer(server, new GameProfile(UUID.nameUUIDFromBytes(user.getName().getBytes()), user.getName()), true));
        level = new ClientLevel();
    }

    public void tick() {
        gui.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void keyPress(int keyCode) {
        if (screen != null) {
            // Only the event is posted; the open screen is never given the key, unlike real
            // Minecraft.
            NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, keyCode, 0));
            return;
        }
        options.keyMappings.stream().filter(mapping -> mapping.matches(keyCode, 0)).forEach(mapping -> mapping.clickCount++);
    }

    public void mouseClicked(double mouseX, double mouseY, int button) {
        if (screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button)).isCanceled()) {
            screen.mouseClicked(mouseX, mouseY, button);
        }
    }

    public void render(int mouseX, int mouseY) {
        GuiGraphics guiGraphics = new GuiGraphics(mainRenderTarget.height);
        gui.getChat().render(guiGraphics, gui.getGuiTicks(), mouseX, mouseY, screen instanceof ChatScreen);
        if (screen != null) {
            screen.render(guiGraphics, mouseX, mouseY, 0.0F);
        }
    }
}
