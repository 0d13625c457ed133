/*
 * Declares signatures only, so it shows no behaviour or required call order.
 */
package com.iflytek.inputmethod.depend.voicegame;

import android.content.Context;
import android.view.View;

import com.iflytek.figi.osgi.BundleContext;

/** Host API stand-in: the calls that the host makes on the game. */
public interface IVoiceGameManager {

    boolean initGame(VoiceGameListener listener, Context context, int width, int maxHeight,
                     BundleContext bundleContext, View anchorView, boolean useDropDown, int x, int y);
    void setVolume(int volume);
    void setTextResult(String text, boolean isFinal);
    void closeGameWindow();
    boolean isResReady();
    void startGame();
    void stopGame();
    boolean isInGame();
    void clear();
}
