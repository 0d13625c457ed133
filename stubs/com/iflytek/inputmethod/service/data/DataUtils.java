package com.iflytek.inputmethod.service.data;

/** Stand-in for the host's data utilities. */
public class DataUtils {

    /** The keyboard's height ratio for a height setting in percent: 1 when unchanged, 0.8 for 80. */
    public static float getHeightRatioByModifiedValue(int value) {
        return value / 100f;
    }
}
