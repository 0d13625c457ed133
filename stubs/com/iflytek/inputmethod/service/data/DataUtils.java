package com.iflytek.inputmethod.service.data;

/** Stand-in for the host's data utilities: the keyboard height's ratio, 1 when unchanged. */
public class DataUtils {

    public static float getHeightRatioByModifiedValue(int value) {
        return value / 100f;
    }
}
