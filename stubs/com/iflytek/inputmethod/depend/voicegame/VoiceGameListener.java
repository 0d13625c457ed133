package com.iflytek.inputmethod.depend.voicegame;

/** Host API stand-in: the callbacks that the host gives the game. */
public interface VoiceGameListener {

    void onStartVoice();
    void onClickClose();
    void onCommitText();
    void onPopDismiss();
}
