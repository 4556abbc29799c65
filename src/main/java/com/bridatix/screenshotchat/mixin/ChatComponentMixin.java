/*
 * Adds screenshot previews on top of the chat after its normal render. It first clears the stored
 * preview bounds, then walks the visible chat lines from the scroll position upward. Runs of
 * consecutive lines tagged with the same preview id form one group. Each group is drawn by
 * ScreenshotChatClient.renderTaggedPreview, using the group's top and bottom in chat coordinates
 * and the age of its newest line. All drawing happens inside one pushed pose, scaled to the chat
 * scale.
 */
package com.bridatix.screenshotchat.mixin;

import com.bridatix.screenshotchat.ScreenshotChatClient;

import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.GuiMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {
    @Shadow
    @Final
    private Minecraft minecraft;

    @Shadow
    @Final
    private List<GuiMessage.Line> trimmedMessages;

    @Shadow
    private int chatScrollbarPos;

    @Shadow
    public abstract double getScale();

    @Shadow
    public abstract int getLinesPerPage();

    @Shadow
    public abstract int getWidth();

    /**
     * Mixin links this shadow to the target's method, so the body is never run.
     */
    @Shadow
    private int getLineHeight() {
        throw new AssertionError();
    }

    @Inject(
            method = "render",
            at = @At(
                    value = "TAIL"
            )
    )
    private void screenshotchat$renderPreviews(GuiGraphics guiGraphics, int tickCount, int mouseX, int mouseY, boolean focused, CallbackInfo callbackInfo) {
        // Cleared before the empty check, so an empty chat leaves no bounds from the previous
        // frame.
        ScreenshotChatClient.clearPreviewBounds();

        if (this.trimmedMessages.isEmpty()) {
            return;
        }

        float scale = (float) this.getScale();
        // Divided by scale because the pose below is scaled; guiHeight 240 at scale 0.5 gives
        // floor(200 / 0.5) = 400.
        int chatBottom = Mth.floor((guiGraphics.guiHeight() - 40) / scale);
        int lineHeight = this.getLineHeight();
        int linesPerPage = this.getLinesPerPage();

        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(scale, scale, 1.0F);
        guiGraphics.pose().translate(4.0F, 0.0F, 75.0F);

        // -1 means no group is open; the other values describe the open group.
        int activePreviewId = -1;
        int groupTop = 0;
        int groupBottom = 0;
        int groupAge = 0;

        // Consecutive visible lines tagged with the same preview id are merged into one preview area.
        for (int renderedLine = 0;
             renderedLine + this.chatScrollbarPos < this.trimmedMessages.size() && renderedLine < linesPerPage;
             renderedLine++) {
            // Adding the scroll position skips the hidden lines, so renderedLine 0 is the lowest
            // line shown.
            GuiMessage.Line line = this.trimmedMessages.get(renderedLine + this.chatScrollbarPos);
            OptionalInt previewId = ScreenshotChatClient.previewId(line.tag());

            if (previewId.isPresent()) {
                int id = previewId.getAsInt();
                // Lines stack upward from chatBottom; with chatBottom 400, lineHeight 9 and
                // renderedLine 2, this gives bottom 382 and top 373.
                int lineBottom = chatBottom - renderedLine * lineHeight;
                int lineTop = lineBottom - lineHeight;

                if (id == activePreviewId) {
                    // A later line sits higher, so only the top grows. The minimum age keeps the
                    // age of the group's newest line.
                    groupTop = lineTop;
                    groupAge = Math.min(groupAge, tickCount - line.addedTime());
                } else {
                    // A different id directly after a group closes that group before the new one
                    // starts.
                    if (activePreviewId != -1) {
                        ScreenshotChatClient.renderTaggedPreview(guiGraphics, activePreviewId, groupTop, groupBottom, groupAge, focused, scale, this.getWidth());
                    }

                    activePreviewId = id;
                    groupTop = lineTop;
                    groupBottom = lineBottom;
                    groupAge = tickCount - line.addedTime();
                }
            } else if (activePreviewId != -1) {
                ScreenshotChatClient.renderTaggedPreview(guiGraphics, activePreviewId, groupTop, groupBottom, groupAge, focused, scale, this.getWidth());
                activePreviewId = -1;
            }
        }

        // This flushes a group that reaches the top of the visible page, where the loop ended with
        // no closing line.
        if (activePreviewId != -1) {
            ScreenshotChatClient.renderTaggedPreview(guiGraphics, activePreviewId, groupTop, groupBottom, groupAge, focused, scale, this.getWidth());
        }

        guiGraphics.pose().popPose();
    }
}
