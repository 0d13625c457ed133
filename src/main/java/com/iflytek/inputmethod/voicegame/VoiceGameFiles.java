package com.iflytek.inputmethod.voicegame;

import android.os.Environment;

import java.io.File;

/**
 * Where the host puts the game's resource pack when it downloads it: the config and, in the same
 * folder, the art that the config names.
 */
public class VoiceGameFiles {
    public static String configFile =
            new File(Environment.getExternalStorageDirectory(), "voicegame/config.json").getPath();
}
