/*
 * Lets the stage ask its owner to place the IP again after rescrolling.
 */
package com.iflytek.inputmethod.voicegame;

/** Called by the stage when the IP and the stage are to be realigned. */
interface StageCallback {
    void onUpdate();
}
