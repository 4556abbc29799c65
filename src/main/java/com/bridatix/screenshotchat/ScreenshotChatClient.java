/*
 * Client half of screenshot sharing. A key press, limited by a local cooldown, grabs a screenshot.
 * Once the saved PNG can be read, it becomes a texture-backed preview, a chat line with open and
 * copy links, nine tagged blank lines, and a downscaled copy sent to the server. Copies received
 * from the server take the same preview path after a size and PNG header check. PREVIEWS is the
 * shared store: addPreview fills it, previewId and renderTaggedPreview map tagged chat lines back
 * to an entry and record where it was drawn, and onMouseClick uses those bounds to open a full
 * view.
 */
package com.bridatix.screenshotchat;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.OptionalInt;

import net.minecraft.ChatFormatting;
import net.minecraft.client.GuiMessageTag;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.ChatVisiblity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = ScreenshotChat.MODID, value = Dist.CLIENT)
public final class ScreenshotChatClient {
    /**
     * Tag log strings are this prefix followed by the preview id; previewId parses the id back
     * out.
     */
    private static final String PREVIEW_TAG_PREFIX = "screenshotchat:preview:";
    /**
     * Length of the fade window for unfocused chat, and the upper limit of a preview's age
     * counter.
     */
    private static final int PREVIEW_TICKS = 200;
    /**
     * Together with MAX_PREVIEW_HEIGHT, this is the box that fixes each preview's previewWidth and
     * previewHeight.
     */
    private static final int MAX_PREVIEW_WIDTH = 96;
    private static final int MAX_PREVIEW_HEIGHT = 54;
    /**
     * Bounds used twice: outgoing screenshots are downscaled to fit them, and incoming PNGs whose
     * header exceeds them are rejected.
     */
    private static final int MAX_SHARED_WIDTH = 1280;
    private static final int MAX_SHARED_HEIGHT = 720;
    /**
     * Once this count is exceeded, the oldest preview is dropped and its texture released.
     */
    private static final int MAX_PREVIEWS = 12;
    /**
     * A failed attempt waits one tick before the next try, so retries land every other tick.
     * Twenty attempts therefore span about forty ticks.
     */
    private static final int MAX_SCREENSHOT_LOAD_ATTEMPTS = 20;
    private static final int PREVIEW_SPACER_LINES = 9;

    /**
     * Newest preview first; lookups and click hit tests scan in this order.
     */
    private static final Deque<ScreenshotPreview> PREVIEWS = new ArrayDeque<>();
    /**
     * Written from the task that grab's callback hands to the client thread, and drained in the
     * client tick.
     */
    private static final Deque<PendingScreenshot> PENDING_SCREENSHOTS = new ArrayDeque<>();
    /**
     * Defaults to the P key. The UNIVERSAL context lets it be matched while screens are open.
     */
    private static final KeyMapping SCREENSHOT_TO_CHAT = new KeyMapping(
            "key.screenshotchat.capture",
            KeyConflictContext.UNIVERSAL,
            InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_P),
            "key.categories.screenshotchat"
    );

    /**
     * Pre-incremented before use, so the first id is 1. Ids are never reused, so a stale tag
     * cannot match a newer preview.
     */
    private static int nextPreviewId;
    /**
     * Local deadline, separate from the server's per-player map. Both read the same configured
     * cooldown.
     */
    private static long nextCaptureMillis;

    private ScreenshotChatClient() {
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(SCREENSHOT_TO_CHAT);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Drains every queued press. Extra presses within one tick each go through the cooldown
        // check and only print the remaining-time message.
        while (SCREENSHOT_TO_CHAT.consumeClick()) {
            tryCaptureScreenshotToChat();
        }
        for (ScreenshotPreview preview : PREVIEWS) {
            preview.tick();
        }
        // Pending files are retried after the key presses of the same tick are handled.
        processPendingScreenshots();
    }

    @SubscribeEvent
    public static void onScreenKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        // Chat screens are skipped so the key can still be typed. On other screens the press
        // triggers a capture and is cancelled so the screen does not also act on it.
        if (!(event.getScreen() instanceof ChatScreen) && SCREENSHOT_TO_CHAT.matches(event.getKeyCode(), event.getScanCode())) {
            tryCaptureScreenshotToChat();
            event.setCanceled(true);
        }
    }

    private static void tryCaptureScreenshotToChat() {
        Minecraft minecraft = Minecraft.getInstance();
        long now = System.currentTimeMillis();
        if (now < nextCaptureMillis) {
            // For example, a deadline of 5000 at now = 3800 shows "1.2s remaining".
            double remainingSeconds = (nextCaptureMillis - now) / 1000.0D;
            minecraft.gui.getChat().addMessage(Component.literal(String.format(
                    "Screenshot Chat cooldown: %.1fs remaining.",
                    remainingSeconds
            )).withStyle(ChatFormatting.YELLOW));
            return;
        }
        // The cooldown starts before the capture runs, so it is consumed even when
        // captureScreenshotToChat returns early.
        nextCaptureMillis = now + ScreenshotChatConfig.captureCooldownMillis();
        captureScreenshotToChat();
    }

    private static void captureScreenshotToChat() {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a level or a render target there is nothing to grab.
        if (minecraft.level == null || minecraft.getMainRenderTarget() == null) {
            return;
        }
        File gameDirectory = minecraft.gameDirectory;
        // The result callback is moved onto the client thread with execute, where chat and
        // PENDING_SCREENSHOTS are also used.
        Screenshot.grab(gameDirectory, minecraft.getMainRenderTarget(), result ->
                minecraft.execute(() -> {
                    minecraft.gui.getChat().addMessage(result);
                    queueScreenshotPreview(minecraft, gameDirectory);
                })
        );
    }

    private static void queueScreenshotPreview(Minecraft minecraft, File gameDirectory) {
        File screenshotsDirectory = new File(gameDirectory, "screenshots");
        // The file is chosen by newest modification time, so any other PNG written to the folder
        // at about the same moment could be picked instead.
        File latestScreenshot = findLatestScreenshot(screenshotsDirectory);
        if (latestScreenshot == null) {
            minecraft.gui.getChat().addMessage(Component.literal("Screenshot saved, but the file could not be found.")
                    .withStyle(ChatFormatting.YELLOW));
            return;
        }

        // The file is not read here; loading is retried from the client tick until it succeeds or
        // the attempts run out.
        PENDING_SCREENSHOTS.addLast(new PendingScreenshot(latestScreenshot));
    }

    private static void processPendingScreenshots() {
        Minecraft minecraft = Minecraft.getInstance();
        Iterator<PendingScreenshot> iterator = PENDING_SCREENSHOTS.iterator();
        while (iterator.hasNext()) {
            PendingScreenshot pending = iterator.next();
            // Each entry first waits out its tick delay. A new entry starts at 1, so its first
            // load happens on the second tick after queueing.
            if (pending.waitTicks > 0) {
                pending.waitTicks--;
                continue;
            }

            // Success removes the entry. Its preview, share and chat lines have then all been
            // added.
            if (tryAddOpenScreenshotMessage(minecraft, pending.file)) {
                iterator.remove();
                continue;
            }

            // After a failure the attempt count rises and a one-tick wait is set. At the twentieth
            // failure the entry is removed with a warning.
            pending.attempts++;
            pending.waitTicks = 1;
            if (pending.attempts >= MAX_SCREENSHOT_LOAD_ATTEMPTS) {
                iterator.remove();
                minecraft.gui.getChat().addMessage(Component.literal("Screenshot saved, but the preview could not be loaded.")
                        .withStyle(ChatFormatting.YELLOW));
            }
        }
    }

    /**
     * Returns false, causing a retry, when the file is not yet a regular file or cannot be
     * decoded. On success it shares the file, then adds the link line, then the spacer lines below
     * it.
     */
    private static boolean tryAddOpenScreenshotMessage(Minecraft minecraft, File latestScreenshot) {
        if (!latestScreenshot.isFile()) {
            return false;
        }

        // addPreview returns null on an IOException, which covers a file still being written or
        // unreadable.
        ScreenshotPreview preview = addPreview(minecraft, latestScreenshot);
        if (preview == null) {
            return false;
        }
        // The share reads the file a second time and sends a downscaled copy, not the preview
        // texture.
        sendSharedScreenshot(minecraft, latestScreenshot);
        Component openMessage = Component.literal("[Screenshot Chat] ").withStyle(ChatFormatting.AQUA)
                .append(Component.literal("Screenshot preview added to chat").withStyle(ChatFormatting.WHITE))
                .append(Component.literal(" | "))
                .append(Component.literal("Open file").withStyle(Style.EMPTY
                        .withColor(ChatFormatting.GREEN)
                        .withUnderlined(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_FILE, latestScreenshot.getAbsolutePath()))))
                .append(Component.literal(" | "))
                .append(Component.literal("Copy path").withStyle(Style.EMPTY
                        .withColor(ChatFormatting.GRAY)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, latestScreenshot.getAbsolutePath()))));
        minecraft.gui.getChat().addMessage(openMessage);
        addChatImageSpace(minecraft, preview);
        return true;
    }

    /**
     * Both checks run before any decoding, so an oversized payload or one whose header claims
     * dimensions beyond 1280x720 is dropped without allocating an image.
     */
    public static void receiveSharedScreenshot(SharedScreenshotPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (payload.pngBytes().length > ScreenshotChat.MAX_SHARED_IMAGE_BYTES
                || !hasSharedImageDimensions(payload.pngBytes())) {
            return;
        }
        try {
            // The decoded image is handed to addPreview, where it becomes the pixels of the
            // registered texture.
            NativeImage image = NativeImage.read(new ByteArrayInputStream(payload.pngBytes()));
            ScreenshotPreview preview = addPreview(minecraft, image);
            minecraft.gui.getChat().addMessage(Component.literal("<" + payload.senderName() + "> ")
                    .withStyle(ChatFormatting.WHITE)
                    .append(Component.literal("shared a screenshot").withStyle(ChatFormatting.WHITE)));
            addChatImageSpace(minecraft, preview);
        } catch (IOException exception) {
            ScreenshotChat.LOGGER.warn("Failed to load shared screenshot from {}", payload.senderName(), exception);
        }
    }

    /**
     * PNG layout: 8 signature bytes, a 4-byte length, the first chunk type "IHDR" at bytes 12 to
     * 15, then width and height as big-endian ints at bytes 16 and 20. ByteBuffer reads big-endian
     * by default. A 1280x720 header passes; 1920x1080 is rejected.
     */
    private static boolean hasSharedImageDimensions(byte[] png) {
        if (png.length < 24 || png[12] != 'I' || png[13] != 'H' || png[14] != 'D' || png[15] != 'R') {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(png);
        int width = buffer.getInt(16);
        int height = buffer.getInt(20);
        return width > 0 && height > 0 && width <= MAX_SHARED_WIDTH && height <= MAX_SHARED_HEIGHT;
    }

    private static void sendSharedScreenshot(Minecraft minecraft, File screenshot) {
        if (minecraft.getConnection() == null) {
            return;
        }
        // A server without the channel gets nothing, and the player is told that the preview stays
        // local.
        if (!minecraft.getConnection().hasChannel(SharedScreenshotPayload.TYPE)) {
            minecraft.gui.getChat().addMessage(Component.literal("[Screenshot Chat] ")
                    .withStyle(ChatFormatting.AQUA)
                    .append(Component.literal("This server does not have Screenshot Chat packets enabled, so only you can see the preview.")
                            .withStyle(ChatFormatting.YELLOW)));
            return;
        }
        try {
            // Downscaled to fit 1280x720 and re-encoded, so its byte size differs from the file on
            // disk.
            byte[] previewPng = createSharedPreviewPng(screenshot);
            if (previewPng.length <= ScreenshotChat.MAX_SHARED_IMAGE_BYTES) {
                PacketDistributor.sendToServer(new SharedScreenshotPayload(minecraft.getUser().getName(), previewPng));
            } else {
                minecraft.gui.getChat().addMessage(Component.literal("Screenshot preview was too large to send.")
                        .withStyle(ChatFormatting.YELLOW));
            }
        } catch (IOException exception) {
            ScreenshotChat.LOGGER.warn("Failed to send screenshot preview {}", screenshot, exception);
        }
    }

    // Blank tagged lines reserve room in the chat where the preview image is drawn.
    private static void addChatImageSpace(Minecraft minecraft, ScreenshotPreview preview) {
        // All nine lines carry the same tag, so each of them maps back to this preview id when
        // chat is rendered.
        GuiMessageTag tag = previewTag(preview.id());
        for (int i = 0; i < PREVIEW_SPACER_LINES; i++) {
            minecraft.gui.getChat().addMessage(Component.literal(" "), null, tag);
        }
    }

    private static byte[] createSharedPreviewPng(File screenshot) throws IOException {
        try (FileInputStream input = new FileInputStream(screenshot); NativeImage source = NativeImage.read(input)) {
            // The scale is capped at 1, so images never grow. For 1920x1080 the factor is
            // min(1280/1920, 720/1080) = 0.667, giving 1280x720; for 2560x1080 it is min(0.5,
            // 0.667) = 0.5, giving 1280x540.
            int width = scaledWidth(source.getWidth(), source.getHeight(), MAX_SHARED_WIDTH, MAX_SHARED_HEIGHT);
            int height = scaledHeight(source.getWidth(), source.getHeight(), MAX_SHARED_WIDTH, MAX_SHARED_HEIGHT);
            try (NativeImage resized = new NativeImage(NativeImage.Format.RGBA, width, height, false)) {
                // Copies the whole source rectangle into the smaller image, resampling it.
                source.resizeSubRectTo(0, 0, source.getWidth(), source.getHeight(), resized);
                // Encodes the resized pixels as PNG bytes for the payload.
                return resized.asByteArray();
            }
        }
    }

    /**
     * Maps read failures to null so the pending loop can try again on a later tick.
     */
    private static ScreenshotPreview addPreview(Minecraft minecraft, File screenshot) {
        try (FileInputStream input = new FileInputStream(screenshot)) {
            return addPreview(minecraft, NativeImage.read(input));
        } catch (IOException exception) {
            return null;
        }
    }

    private static ScreenshotPreview addPreview(Minecraft minecraft, NativeImage image) {
        DynamicTexture texture = new DynamicTexture(image);
        // Each registration yields its own dynamic location, so previews never share a texture.
        ResourceLocation textureLocation = minecraft.getTextureManager().register("screenshotchat_preview", texture);
        ScreenshotPreview preview = new ScreenshotPreview(
                ++nextPreviewId,
                textureLocation,
                image.getWidth(),
                image.getHeight()
        );
        // Newest goes to the front. Evicted entries release their textures; their spacer lines
        // stay in chat, but findPreview no longer finds them, so nothing is drawn there.
        PREVIEWS.addFirst(preview);
        while (PREVIEWS.size() > MAX_PREVIEWS) {
            ScreenshotPreview removed = PREVIEWS.removeLast();
            minecraft.getTextureManager().release(removed.textureLocation());
        }
        return preview;
    }

    /**
     * After this, only previews whose bounds are set again by renderTaggedPreview respond to
     * clicks.
     */
    public static void clearPreviewBounds() {
        for (ScreenshotPreview preview : PREVIEWS) {
            preview.clearBounds();
        }
    }

    /**
     * A tag with log string "screenshotchat:preview:7" yields 7. Null tags, other prefixes or a
     * non-numeric suffix yield empty.
     */
    public static OptionalInt previewId(GuiMessageTag tag) {
        if (tag == null || tag.logTag() == null || !tag.logTag().startsWith(PREVIEW_TAG_PREFIX)) {
            return OptionalInt.empty();
        }
        try {
            return OptionalInt.of(Integer.parseInt(tag.logTag().substring(PREVIEW_TAG_PREFIX.length())));
        } catch (NumberFormatException exception) {
            return OptionalInt.empty();
        }
    }

    /**
     * top and bottom are the chat line span in chat coordinates. lineAge drives the fade unless
     * chat is focused. scale converts chat coordinates to the screen coordinates stored for click
     * tests. chatWidth caps the drawn width.
     */
    public static void renderTaggedPreview(GuiGraphics guiGraphics, int previewId, int top, int bottom, int lineAge, boolean focused, double scale, int chatWidth) {
        Minecraft minecraft = Minecraft.getInstance();
        ScreenshotPreview preview = findPreview(previewId);
        if (preview == null || minecraft.options.chatVisibility().get() == ChatVisiblity.HIDDEN) {
            return;
        }

        double fade = focused ? 1.0D : chatFade(lineAge);
        // Near-invisible previews are skipped entirely, which also leaves their click bounds
        // unset.
        if (fade <= 0.03D) {
            return;
        }

        // The height fills the span less 4, and the width follows the aspect ratio. For a span of
        // 80 and a 1280x720 image this gives 76 high and 135 wide. If chatWidth is 120, the width
        // becomes 120 and the height round(720 * 120 / 1280) = 68.
        int previewHeight = Math.max(1, bottom - top - 4);
        int previewWidth = Math.max(1, (int) Math.round((double) preview.imageWidth() * previewHeight / preview.imageHeight()));
        if (previewWidth > chatWidth) {
            previewWidth = chatWidth;
            previewHeight = Math.max(1, (int) Math.round((double) preview.imageHeight() * previewWidth / preview.imageWidth()));
        }

        int x = 0;
        // Centres the image vertically when the width cap has made it shorter than the span.
        int y = top + Math.max(0, (bottom - top - previewHeight) / 2);
        // The screen-space x is offset by 4 units before scaling, while drawing below uses x = 0
        // in chat coordinates.
        int screenX = (int) Math.round((x + 4) * scale);
        int screenY = (int) Math.round(y * scale);
        int screenWidth = (int) Math.round(previewWidth * scale);
        int screenHeight = (int) Math.round(previewHeight * scale);
        int clipTop = (int) Math.round(top * scale);
        int clipBottom = (int) Math.round(bottom * scale);
        // Hit bounds are clipped to the line span. A preview entirely outside it gets height 0 and
        // so cannot be clicked.
        preview.setBounds(
                screenX,
                Math.max(screenY, clipTop),
                screenWidth,
                Math.max(0, Math.min(screenY + screenHeight, clipBottom) - Math.max(screenY, clipTop))
        );

        // The background alpha follows the text background opacity option; for example, 0.5 at
        // full fade gives 127 in the top byte of the fill colour.
        int backgroundAlpha = (int) (255.0D * minecraft.options.textBackgroundOpacity().get() * fade);
        // The image alpha is at least 10% of the fade, because chat opacity 0 still yields 0.1 and
        // opacity 1 yields 1.0.
        float imageAlpha = (float) ((minecraft.options.chatOpacity().get() * 0.9F + 0.1F) * fade);
        // The scissor takes screen coordinates, whereas fill and blit use chat coordinates.
        guiGraphics.enableScissor(screenX - 2, clipTop, screenX + screenWidth + 2, clipBottom);
        guiGraphics.fill(x - 2, y - 2, x + previewWidth + 2, y + previewHeight + 2, backgroundAlpha << 24);
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, imageAlpha);
        guiGraphics.blit(
                preview.textureLocation(),
                x,
                y,
                previewWidth,
                previewHeight,
                0.0F,
                0.0F,
                preview.imageWidth(),
                preview.imageHeight(),
                preview.imageWidth(),
                preview.imageHeight()
        );
        // Resets the tint so later drawing is not faded too.
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        guiGraphics.disableScissor();
    }

    @SubscribeEvent
    public static void onMouseClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (event.getButton() != 0 || !(event.getScreen() instanceof ChatScreen)) {
            return;
        }

        // Bounds are tested newest first, so where previews overlap, the newest wins.
        ScreenshotPreview preview = findPreviewAt(event.getMouseX(), event.getMouseY());
        if (preview != null) {
            Minecraft.getInstance().setScreen(new ExpandedScreenshotScreen(preview));
            event.setCanceled(true);
        }
    }

    private static GuiMessageTag previewTag(int previewId) {
        // The tag has indicator colour 0, no icon and no text; only the log string matters,
        // because it carries the id.
        return new GuiMessageTag(0, null, null, PREVIEW_TAG_PREFIX + previewId);
    }

    private static ScreenshotPreview findPreviewAt(double mouseX, double mouseY) {
        for (ScreenshotPreview preview : PREVIEWS) {
            if (preview.contains(mouseX, mouseY)) {
                return preview;
            }
        }
        return null;
    }

    private static ScreenshotPreview findPreview(int previewId) {
        for (ScreenshotPreview preview : PREVIEWS) {
            if (preview.id() == previewId) {
                return preview;
            }
        }
        return null;
    }

    /**
     * The fade is full until the last tenth of the window, then falls quadratically. For age 190:
     * 1 - 190/200 = 0.05, times 10 = 0.5, squared = 0.25. Any age of 180 or less gives 1, and 200
     * or more gives 0.
     */
    private static double chatFade(int age) {
        if (age >= PREVIEW_TICKS) {
            return 0.0D;
        }
        double remaining = 1.0D - (double) age / PREVIEW_TICKS;
        remaining = Mth.clamp(remaining * 10.0D, 0.0D, 1.0D);
        return remaining * remaining;
    }

    private static File findLatestScreenshot(File directory) {
        // listFiles returns null when the folder is missing or cannot be read. Names are
        // lowercased, so ".PNG" also matches.
        File[] screenshots = directory.listFiles((file, name) -> name.toLowerCase().endsWith(".png"));
        if (screenshots == null || screenshots.length == 0) {
            return null;
        }
        File latest = screenshots[0];
        for (File screenshot : screenshots) {
            // A strict comparison keeps the earlier listed file when modification times tie.
            if (screenshot.lastModified() > latest.lastModified()) {
                latest = screenshot;
            }
        }
        return latest;
    }

    /**
     * Per-file retry state: waitTicks counts down before each load attempt, and attempts counts
     * failed loads.
     */
    private static final class PendingScreenshot {
        private final File file;
        private int attempts;
        private int waitTicks = 1;

        private PendingScreenshot(File file) {
            this.file = file;
        }
    }

    /**
     * One preview: its texture, the decoded image size, its size fitted to 96x54, the screen
     * rectangle where it was last drawn, and a tick counter.
     */
    public static final class ScreenshotPreview {
        private final int id;
        private final ResourceLocation textureLocation;
        private final int imageWidth;
        private final int imageHeight;
        private final int previewWidth;
        private final int previewHeight;
        private int x;
        private int y;
        private int width;
        private int height;
        /**
         * Cleared by clearPreviewBounds and set by setBounds, so only previews drawn since the
         * last clear respond to clicks.
         */
        private boolean hasBounds;
        private int age;

        ScreenshotPreview(int id, ResourceLocation textureLocation, int imageWidth, int imageHeight) {
            this.id = id;
            this.textureLocation = textureLocation;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.previewWidth = scaledWidth(imageWidth, imageHeight);
            this.previewHeight = scaledHeight(imageWidth, imageHeight);
        }

        int id() {
            return id;
        }

        ResourceLocation textureLocation() {
            return textureLocation;
        }

        void tick() {
            // Stops at PREVIEW_TICKS so the counter cannot overflow.
            if (age < PREVIEW_TICKS) {
                age++;
            }
        }

        int imageWidth() {
            return imageWidth;
        }

        int imageHeight() {
            return imageHeight;
        }

        int previewWidth() {
            return previewWidth;
        }

        int previewHeight() {
            return previewHeight;
        }

        void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.hasBounds = true;
        }

        void clearBounds() {
            hasBounds = false;
        }

        boolean contains(double mouseX, double mouseY) {
            // Edges are inclusive, and nothing matches until bounds have been set.
            return hasBounds && mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        }

        private static int scaledWidth(int imageWidth, int imageHeight) {
            return ScreenshotChatClient.scaledWidth(imageWidth, imageHeight, MAX_PREVIEW_WIDTH, MAX_PREVIEW_HEIGHT);
        }

        private static int scaledHeight(int imageWidth, int imageHeight) {
            return ScreenshotChatClient.scaledHeight(imageWidth, imageHeight, MAX_PREVIEW_WIDTH, MAX_PREVIEW_HEIGHT);
        }
    }

    /**
     * Shared by previews, outgoing shares and the expanded view. The factor is the smaller of the
     * two box ratios, capped at 1 so images only shrink. Each side is at least 1.
     */
    private static int scaledWidth(int imageWidth, int imageHeight, int maxWidth, int maxHeight) {
        double scale = Math.min((double) maxWidth / imageWidth, (double) maxHeight / imageHeight);
        return Math.max(1, (int) Math.round(imageWidth * Math.min(1.0D, scale)));
    }

    private static int scaledHeight(int imageWidth, int imageHeight, int maxWidth, int maxHeight) {
        double scale = Math.min((double) maxWidth / imageWidth, (double) maxHeight / imageHeight);
        return Math.max(1, (int) Math.round(imageHeight * Math.min(1.0D, scale)));
    }

    /**
     * Full-screen view of one preview with a translucent backdrop. The image fits the screen with
     * a 48-unit margin on every side. A left click closes it, and the game keeps running while it
     * is open.
     */
    private static final class ExpandedScreenshotScreen extends Screen {
        private final ScreenshotPreview preview;

        private ExpandedScreenshotScreen(ScreenshotPreview preview) {
            super(Component.literal("Screenshot Preview"));
            this.preview = preview;
        }

        @Override
        public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            guiGraphics.fill(0, 0, width, height, 0xAA000000);
            // For a 480x270 screen the box is 384x174. A 1280x720 image scales by min(0.3, 0.242)
            // = 0.242, giving 309x174.
            int drawWidth = scaledWidth(preview.imageWidth(), preview.imageHeight(), width - 96, height - 96);
            int drawHeight = scaledHeight(preview.imageWidth(), preview.imageHeight(), width - 96, height - 96);
            int x = (width - drawWidth) / 2;
            int y = (height - drawHeight) / 2;
            guiGraphics.fill(x - 3, y - 3, x + drawWidth + 3, y + drawHeight + 3, 0xDD000000);
            guiGraphics.blit(
                    preview.textureLocation(),
                    x,
                    y,
                    drawWidth,
                    drawHeight,
                    0.0F,
                    0.0F,
                    preview.imageWidth(),
                    preview.imageHeight(),
                    preview.imageWidth(),
                    preview.imageHeight()
            );
            // The base render draws any widgets on top of the image.
            super.render(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Any left click closes the view, whether or not it is on the image.
            if (button == 0) {
                onClose();
                return true;
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }

        @Override
        public boolean isPauseScreen() {
            return false;
        }
    }
}
