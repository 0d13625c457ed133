package com.iflytek.inputmethod.depend.input.skin;

import android.content.Context;

/** Stand-in for the host's display utilities. */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
