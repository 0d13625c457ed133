package com.iflytek.inputmethod.depend.config.settings;

/** Stand-in for the host's settings: the keyboard height in percent of the default. */
public class Settings {
    private static int portKeyboardHeight = 100;

    public static int getPortKeyboardHeight(boolean flag) {
        return portKeyboardHeight;
    }

    public static void setPortKeyboardHeight(int percent) {
        portKeyboardHeight = percent;
    }
}
