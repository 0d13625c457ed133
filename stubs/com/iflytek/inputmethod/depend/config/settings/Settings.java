package com.iflytek.inputmethod.depend.config.settings;

/**
 * Stand-in for the host's settings: the portrait keyboard height as the user set it, in percent
 * of the default height (100 when unchanged).
 */
public class Settings {
    private static int portKeyboardHeight = 100;

    /** The flag is the host's and unused here. */
    public static int getPortKeyboardHeight(boolean flag) {
        return portKeyboardHeight;
    }

    public static void setPortKeyboardHeight(int percent) {
        portKeyboardHeight = percent;
    }
}
