/*
 * Builds a NeoForge config spec holding one bounded cooldown value in the static initializer, and
 * exposes that value converted to milliseconds.
 */
package com.bridatix.screenshotchat;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ScreenshotChatConfig {
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.DoubleValue CAPTURE_COOLDOWN_SECONDS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        CAPTURE_COOLDOWN_SECONDS = builder
                .comment("Seconds a player must wait between shared screenshots. Set to 0 to disable.")
                .defineInRange("captureCooldownSeconds", 5.0D, 0.0D, 3_600.0D);

        SPEC = builder.build();
    }

    private ScreenshotChatConfig() {
    }

    public static long captureCooldownMillis() {
        // Rounds to whole milliseconds, so the default 5.0 seconds gives 5000, and the 0 to 3600
        // range caps the result at 3600000.
        return Math.round(CAPTURE_COOLDOWN_SECONDS.get() * 1_000.0D);
    }
}
