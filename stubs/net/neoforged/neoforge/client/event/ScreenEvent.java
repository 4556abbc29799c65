// Stand-in for NeoForge's ScreenEvent: a key or click on an open screen, before the screen.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.*;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }
    public Screen getScreen() { return screen; }

    /**
     * A plain holder here; real KeyPressed is itself a ScreenEvent, so a listener for KeyPressed
     * receives both Pre and Post.
     */
    public static class KeyPressed {
        public static class Pre extends ScreenEvent implements ICancellableEvent {
            private final int keyCode, scanCode;

            public Pre(Screen screen, int keyCode, int scanCode) { super(screen); this.keyCode = keyCode; this.scanCode = scanCode; }
            public int getKeyCode() { return keyCode; }
            public int getScanCode() { return scanCode; }
        }
    }

    public static class MouseButtonPressed {
        public static class Pre extends ScreenEvent implements ICancellableEvent {
            private final double mouseX, mouseY;
            private final int button;

            public Pre(Screen screen, double mouseX, double mouseY, int button) { super(screen); this.mouseX = mouseX; this.mouseY = mouseY; this.button = button; }
            public double getMouseX() { return mouseX; }
            public double getMouseY() { return mouseY; }
            public int getButton() { return button; }
        }
    }
}
