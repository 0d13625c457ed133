package com.iflytek.inputmethod.voicegame;

/**
 * Called by the stage when the IP and the stage should be realigned: when the stage is laid out
 * and when a drag on it ends.
 */
interface StageCallback {
    void onUpdate();
}
