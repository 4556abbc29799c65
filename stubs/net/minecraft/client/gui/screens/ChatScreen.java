// Stand-in for Minecraft's ChatScreen: the open chat.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    /**
     * Initial text ignored, unlike Minecraft.
     */
    public ChatScreen(String initial) { super(Component.literal("Chat screen")); }
}
