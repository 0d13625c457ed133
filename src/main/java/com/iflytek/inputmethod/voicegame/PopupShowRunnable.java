/*
 * Delayed task that sets the popup's clickable flag, after which the popup's cancel and close
 * buttons trigger the close callback.
 */
package com.iflytek.inputmethod.voicegame;

class PopupShowRunnable implements Runnable {
    final VoiceGamePopup popup;

    PopupShowRunnable(VoiceGamePopup popup) {
        this.popup = popup;
    }


    public void run() {
        popup.clickable = true;
    }
}
