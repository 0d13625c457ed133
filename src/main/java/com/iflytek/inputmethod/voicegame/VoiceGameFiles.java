/*
 * The path is a non-final static, so assigning it, as the tests do, points every later read at
 * another pack.
 */
package com.iflytek.inputmethod.voicegame;

import android.os.Environment;

import java.io.File;

/** Where the host downloads the resource pack: the config, and beside it the art. */
public class VoiceGameFiles {
    public static String configFile =
            new File(Environment.getExternalStorageDirectory(), "voicegame/config.json").getPath();
}
