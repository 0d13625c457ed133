/*
 * Stores one int under a fixed RunConfig key and reads it back, giving 0 before any save.
 */
package com.iflytek.inputmethod.voicegame;

import com.iflytek.inputmethod.depend.config.settings.RunConfig;

/** Keeps the step that the last game reached, where the next one starts, in the run settings. */
public class VoiceGameUtils {
    private static final String PROGRESS_KEY = "voice_game_progress";

    /**
     * Overwrites, so a lower offset replaces a higher one.
     */
    public static void saveProgress(int offset) {
        RunConfig.setInt(PROGRESS_KEY, offset);
    }

    public static int getMaxOffset() {
        return RunConfig.getInt(PROGRESS_KEY, 0);
    }
}
