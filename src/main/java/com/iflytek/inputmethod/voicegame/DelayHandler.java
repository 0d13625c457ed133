/*
 * Ties its messages to the main looper, so they run on the UI thread whichever thread creates the
 * handler.
 */
package com.iflytek.inputmethod.voicegame;

import android.os.Handler;
import android.os.Looper;

/**
 * The popup's handler, on the main thread.
 */
class DelayHandler extends Handler {

    DelayHandler() {
        super(Looper.getMainLooper());
    }
}
