// Stand-in for Minecraft's Gui: the chat and the GUI tick count.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

public class Gui {
    private final ChatComponent chat;
    private int tickCount;

    public Gui(Minecraft minecraft) { chat = new ChatComponent(minecraft); }
    public ChatComponent getChat() { return chat; }
    public int getGuiTicks() { return tickCount; }
    public void tick() { tickCount++; }
}
