package com.iflytek.inputmethod.voicegame;

import com.iflytek.inputmethod.depend.config.settings.RunConfig;

/**
 * Keeps the step that the last game reached in the host's run settings, so that the next game
 * starts there.
 */
public class VoiceGameUtils {
    private static final String PROGRESS_KEY = "voice_game_progress";

    public static void saveProgress(int offset) {
        RunConfig.setInt(PROGRESS_KEY, offset);
    }

    public static int getMaxOffset() {
        return RunConfig.getInt(PROGRESS_KEY, 0);
    }
}
