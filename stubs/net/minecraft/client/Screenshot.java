// Stand-in for Minecraft's Screenshot: writes the frame to screenshots/<date_time>.png.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import java.io.*;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class Screenshot {
    public static void grab(File gameDirectory, RenderTarget buffer, Consumer<Component> messageConsumer) {
        File directory = new File(gameDirectory, "screenshots");
        directory.mkdirs();
        String name = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
        File file = new File(directory, name + ".png");
        for (int i = 1; file.exists(); i++) {
            file = new File(directory, name + "_" + i + ".png");
        }
        // Writes a blank image the buffer's size; real Screenshot reads the frame's pixels and
        // saves on a worker thread.
        try (NativeImage image = new NativeImage(NativeImage.Format.RGBA, buffer.width, buffer.height, false)) {
            image.writeToFile(file);
            messageConsumer.accept(Component.literal("Saved screenshot as " + file.getName()));
        } catch (IOException exception) {
            messageConsumer.accept(Component.literal("Couldn't save screenshot: " + exception.getMessage()));
        }
    }
}
