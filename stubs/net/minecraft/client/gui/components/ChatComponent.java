// Stand-in for Minecraft's ChatComponent: keeps and logs the lines, newest first; draws nothing.
package net.minecraft.client.gui.components;

import com.mojang.logging.LogUtils;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.*;
import org.slf4j.Logger;

public class ChatComponent {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Minecraft minecraft;
    private final List<GuiMessage.Line> trimmedMessages = new ArrayList<>();
    private int chatScrollbarPos;

    public ChatComponent(Minecraft minecraft) { this.minecraft = minecraft; }
    public void render(GuiGraphics guiGraphics, int tickCount, int mouseX, int mouseY, boolean focused) {}
    public void addMessage(Component message) { addMessage(message, null, null); }

    public void addMessage(Component message, MessageSignature signature, GuiMessageTag tag) {
        LOGGER.info((tag != null && tag.logTag() != null ? "[" + tag.logTag() + "] " : "") + "[CHAT] {}", message.getString());
        // Each message becomes one line, with no wrapping and no cap on count; real ChatComponent
        // wraps to the chat width and keeps at most 100 lines.
        trimmedMessages.add(0, new GuiMessage.Line(minecraft.gui.getGuiTicks(), message, tag, true));
    }

    public List<GuiMessage.Line> getMessages() { return trimmedMessages; }
    public double getScale() { return 1.0D; }
    public int getLinesPerPage() { return (minecraft.screen instanceof ChatScreen ? 180 : 90) / getLineHeight(); }
    public int getWidth() { return 320; }
    private int getLineHeight() { return 9; }
}
