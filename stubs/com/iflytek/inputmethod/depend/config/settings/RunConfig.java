package com.iflytek.inputmethod.depend.config.settings;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host's run settings: keeps the values it is given while the process lives. */
public class RunConfig {
    private static final Map<String, Object> VALUES = new HashMap<>();

    public static void setBoolean(String key, boolean value) {
        VALUES.put(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return (Boolean) VALUES.getOrDefault(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        VALUES.put(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return (Integer) VALUES.getOrDefault(key, defaultValue);
    }
}
