/*
 * Front end the input method uses to run the voice game. initGame reads the config file and builds
 * the popup. Later calls forward volume levels and recognised text to that popup. startGame needs
 * a popup from an earlier initGame. stopGame dismisses and releases the popup but keeps the
 * reference, while clear drops it together with the listener and context.
 */
package com.iflytek.inputmethod.voicegame;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.common.util.io.FileUtils;
import com.iflytek.figi.osgi.BundleContext;
import com.iflytek.inputmethod.depend.voicegame.IVoiceGameManager;
import com.iflytek.inputmethod.depend.voicegame.VoiceGameListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceGameManager implements IVoiceGameManager {
    private Context context;
    public VoiceGameListener listener;
    public int volume;
    public String text;
    private VoiceGamePopup popup;
    public VoiceGameConfig gameConfig;

    public VoiceGameManager(Context context) {
        this.context = context;
    }

    @Override
    public boolean initGame(VoiceGameListener l, Context context,int width, int maxHeight, BundleContext bundleContext, View anchorView,
                            boolean useDropDown,int x,int y) {
        listener = l;

        // The config file is read on every init, so changes on disk are picked up by the next
        // game.
        String config = FileUtils.readStringFromFile(VoiceGameFiles.configFile);
        if (!TextUtils.isEmpty(config)) {
            try {
                gameConfig = new VoiceGameConfig(new JSONObject(config));
                popup = new VoiceGamePopup(gameConfig, l,context, width, maxHeight, anchorView, useDropDown, x, y);
                // True only when the stage, character and wave drawables all report ready. A
                // malformed JSON config falls through to false.
                return popup.isReady() && gameConfig != null;
            } catch (JSONException ignore) {
            }
        }

        return false;

    }

    public void setVolume(int volume) {
        this.volume = volume;
        if (popup != null){
            popup.setLevel(volume);
        }
    }

    /**
     * Progress is driven by the text length, not its content, and empty text leaves the popup
     * untouched. A final result makes the popup adopt its current progress as the new anchor, so
     * the final length is added on top of it.
     */
    public void setTextResult(String text, boolean isFinal) {
        this.text = text;
        if (popup != null && !TextUtils.isEmpty(text)){
            popup.updateProgress(text.length(), isFinal);
        }
    }

    public void closeGameWindow() {
        stopGame();
    }

    /**
     * Checks only that the config file has content; it does not parse it or load the drawables.
     */
    public boolean isResReady(){
        String config = FileUtils.readStringFromFile(VoiceGameFiles.configFile);
        return (!TextUtils.isEmpty(config));
    }

    public void startGame() {
        popup.show();
        if (listener != null)
        listener.onStartVoice();
    }

    /**
     * The popup is not set to null here, so isInGame reports false afterwards only because the
     * window is no longer showing.
     */
    public void stopGame() {
        if (popup != null){
            popup.dismiss();
            popup.release();
        }
    }

    public boolean isInGame() {
        return popup != null && popup.isShowing();
    }

    /**
     * Unlike stopGame, this does not dismiss the window. It releases the popup and drops every
     * reference, so a fresh initGame is required before the next startGame.
     */
    public void clear() {
        if (popup != null) {
            popup.release();
            popup = null;
        }
        listener = null;
        context = null;
    }
}
