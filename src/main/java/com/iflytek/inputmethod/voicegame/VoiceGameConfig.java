/*
 * Reads the pack's JSON once, at construction. Each art name becomes a path in the folder of
 * VoiceGameFiles.configFile as that field stands at that moment. A later change of configFile does
 * not move paths already read.
 */
package com.iflytek.inputmethod.voicegame;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * The pack's config: a theme "color" and the names of its art, as paths in the config's folder
 * (null when missing).
 */
public class VoiceGameConfig {
    public String color;
    public String backgroundPath;
    public String stagePath;
    public String ipPath;
    public String wavePath;

    public VoiceGameConfig(JSONObject json) {
        // Unlike the paths, a missing color is not turned into null.
        color = json.optString("color");
        backgroundPath = path(json, "background");
        stagePath = path(json, "stage");
        ipPath = path(json, "ip");
        wavePath = path(json, "wave");
    }

    private static String path(JSONObject json, String key) {
        String name = json.optString(key);
        // An empty name is treated the same as a missing one.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Example: a config at /a/voicegame/config.json and the name ip give /a/voicegame/ip.
        return new File(new File(VoiceGameFiles.configFile).getParentFile(), name).getPath();
    }
}
