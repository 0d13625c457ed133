/*
 * Popup window that hosts the voice game: a stage, an animated character and a volume wave, each a
 * drawable loaded from a path in the game config. The manager feeds it volume through setLevel and
 * recognised text length through updateProgress. updateProgress moves the stage and the character
 * to the stage's coordinates for that progress. The popup registers as each drawable's
 * Drawable.Callback and runs scheduled work on its DelayHandler. Close clicks are ignored until a
 * task posted half a second after show sets clickable. Dismiss saves the reached progress before
 * releasing everything.
 */
package com.iflytek.inputmethod.voicegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.data.BitmapUtils;
import com.iflytek.common.util.io.FileUtils;
import com.iflytek.inputmethod.common.view.window.FixedPopupWindow;
import com.iflytek.inputmethod.depend.config.settings.RunConfig;
import com.iflytek.inputmethod.depend.config.settings.Settings;
import com.iflytek.inputmethod.depend.datacollect.LogAgent;
import com.iflytek.inputmethod.depend.input.skin.DisplayUtils;
import com.iflytek.inputmethod.depend.voicegame.VoiceGameListener;
import com.iflytek.inputmethod.service.data.DataUtils;

import java.util.HashMap;
import java.util.Map;

public class VoiceGamePopup extends FixedPopupWindow implements Drawable.Callback, View.OnClickListener {

    IpAnimDrawable ipDrawable;
    StageDrawable stageDrawable;
    private WaveDrawable waveDrawable;
    private boolean ipReady;
    private boolean stageReady;
    private boolean waveReady;

    private DelayHandler handler;
    private int progress;
    /**
     * Progress committed by the last final result; interim text lengths are added to it.
     */
    public int anchor;
    /**
     * Read from VoiceGameUtils at construction. It is passed to the stage and character drawables
     * and added to progress before saving on dismiss.
     */
    private int maxOffset;
    private int volume;
    /**
     * Set 500 ms after show and cleared by release; it gates the onClickClose callback.
     */
    boolean clickable;
    /**
     * Zero means the config gave no color, so the views keep their layout colors.
     */
    private int themeColor = 0;
    private int width;
    private int height;
    private View anchorView;
    private int offsetX;
    private int offsetY;
    private boolean useDropDown;
    private float scale;
    private View contentView;
    private StageCallback stageCallback = new PopupStageCallback(this);
    private ImageView ipImage;
    private Bitmap background;
    private TextView cancelButton;
    private TextView commitButton;
    private ImageView closeButton;
    private ImageView stageImage;
    private ImageView waveImage;
    private View topDivider;
    private View bottomDivider;

    private VoiceGameConfig config;
    private VoiceGameListener listener;
    private Context context;

    public VoiceGamePopup(VoiceGameConfig config, VoiceGameListener listener,Context context,
                      int width, int height, View anchorView,
                      boolean useDropDown,int x,int y) {
        super(context);
        // With a null config nothing is built, so the drawables stay null and isReady returns
        // false.
        if (config != null) {
            this.context = context;
            this.config = config;
            if (!TextUtils.isEmpty(config.color)) {
                themeColor = Color.parseColor(config.color);
            }
            this.listener = listener;
            this.useDropDown = useDropDown;
            this.anchorView = anchorView;
            this.width = width;
            this.height = height;
            this.handler = new DelayHandler();
            this.offsetX = x;
            this.offsetY = y;
            maxOffset = VoiceGameUtils.getMaxOffset();
            // The given height is divided by the keyboard height ratio from settings, and the
            // larger value is kept. For example, height 600 with ratio 0.8 gives 750, which
            // replaces 600.
            int screenHeight = (int) (height / DataUtils.getHeightRatioByModifiedValue(Settings.getPortKeyboardHeight(false)));
            if (screenHeight > height){
                this.height = screenHeight;
            }
            // Scale relative to a 1080-pixel-wide screen; for example, 720 pixels gives about
            // 0.667. The same factor is passed to every drawable.
            this.scale = context.getResources().getDisplayMetrics().widthPixels / 1080f;
            createContent();
            setSize(this.width, this.height);
            setInputMethodMode(FixedPopupWindow.INPUT_METHOD_NOT_NEEDED);
        }
    }

    public VoiceGamePopup setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
        return this;
    }

    public boolean isReady() {
        return ipReady && stageReady && waveReady;
    }

    /**
     * offset is the current text length. Progress normally becomes anchor plus offset. If that
     * would move backwards after a shorter interim result, diff turns negative and progress
     * advances by one instead. For example, progress 10, anchor 0 and offset 7 give diff -4 and
     * progress 11, so the character never walks back.
     */
    public void updateProgress(final int offset, boolean forceSync) {
        int diff = 0;
        if (forceSync) {
            // On a final result the progress reached so far becomes the base for the next
            // utterance.
            anchor = progress;
        } else if (progress > anchor + offset) {
            diff = anchor + offset - progress - 1;
        }

        progress = anchor + offset - diff;
        if (ipDrawable != null && stageDrawable != null) {

            stageDrawable.setPosition(stageDrawable.getX(progress));
            ipDrawable.setOffset(stageDrawable.getX(progress),
                    stageDrawable.getY(progress));
        }
    }

    public void setLevel(int level) {
        volume = level;
        if (waveDrawable != null) {
            waveDrawable.setVolume(level);
        }
    }

    /**
     * Does nothing if already showing or without an anchor view. Drop-down mode uses the given
     * width at the x/y offsets. Otherwise the window spans the screen width, placed at the bottom
     * left.
     */
    public void show() {
        setBackgroundDrawable(null);
        if (!isShowing() && anchorView != null) {
            if (useDropDown) {
                setWidth(width);
                showAsDropDown(anchorView, offsetX, offsetY);
            } else {
                setWidth(DisplayUtils.getScreenWidth(context));
                showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            }
            if (ipDrawable != null && stageDrawable != null) {
                ipDrawable.start();
            }
            if (waveDrawable != null) {
                waveDrawable.start();
            }
            // Close clicks take effect only after this delay, which ends when PopupShowRunnable
            // sets clickable.
            handler.postDelayed(new PopupShowRunnable(this), 500L);
        }
    }

    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * Builds the view tree only once. Each ready flag records whether that drawable loaded from
     * its config path, and isReady needs all three.
     */
    private void createContent() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.voice_game_pop_layout, null);
            // The background bitmap is loaded only when the config names a file that exists;
            // otherwise the layout's own background stays.
            if (config != null && !TextUtils.isEmpty(config.backgroundPath) && FileUtils.isExist(config.backgroundPath)) {
                background = BitmapUtils.createBitmapForPath(context, config.backgroundPath, false, false);
                contentView.setBackgroundDrawable(new BitmapDrawable(background));
            }
            cancelButton = contentView.findViewById(R.id.cancel_game_mode);
            closeButton = contentView.findViewById(R.id.close_window);
            commitButton = contentView.findViewById(R.id.commit);
            cancelButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            commitButton.setOnClickListener(this);
            stageImage = contentView.findViewById(R.id.stage_img);
            // The stage gets stageCallback, so its own updates re-align the character, and it also
            // handles touches on the stage image.
            stageDrawable = new StageDrawable(context, config.stagePath,
                    maxOffset, stageCallback, this, scale);
            stageDrawable.setCallback(this);
            stageReady = stageDrawable.isReady();
            stageImage.setImageDrawable(stageDrawable);
            stageImage.setOnTouchListener(stageDrawable);
            ipDrawable = new IpAnimDrawable(context, config.ipPath,
                    maxOffset, themeColor, scale);
            ipImage = contentView.findViewById(R.id.ip_img);
            ipDrawable.setCallback(this);
            ipImage.setImageDrawable(ipDrawable);
            ipReady = ipDrawable.isReady();

            waveImage = contentView.findViewById(R.id.wave_img);
            waveDrawable = new WaveDrawable(context, config.wavePath,
                    width, scale);
            waveDrawable.setCallback(this);
            waveImage.setImageDrawable(waveDrawable);
            waveReady = waveDrawable.isReady();

            topDivider = contentView.findViewById(R.id.top_divider);
            bottomDivider = contentView.findViewById(R.id.bottom_divider);

            // Theme color tints the buttons and dividers only when the config supplied one.
            if (themeColor != 0) {
                closeButton.setColorFilter(themeColor);
                commitButton.setTextColor(themeColor);
                cancelButton.setTextColor(themeColor);
                topDivider.setBackgroundColor(themeColor);
                bottomDivider.setBackgroundColor(themeColor);
            }
            setContentView(contentView);
        }
    }

    /**
     * With a listener set, every click ends in dismiss. The commit button calls onCommitText
     * without waiting for clickable.
     */
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.cancel_game_mode:
                    // Before clickable is set, cancel still logs the stage score and clears the
                    // triggered flag, and the popup still closes.
                    if (clickable){
                        listener.onClickClose();
                    }
                    Map<String, String> collectData = new HashMap<>();
                    collectData.put("opcode", "FT10609");
                    collectData.put("d_number", stageDrawable.getScore()+"");
                    LogAgent.collectOpLog(collectData, "oplog_settle");
                    RunConfig.setBoolean("voice_game_triggered", false);
                    break;
                case R.id.commit:
                    listener.onCommitText();
                    break;
                default:
                    if (clickable) {
                        listener.onClickClose();
                    }
                    break;

            }
            dismiss();
        }
    }

    /**
     * Saves progress plus maxOffset, capped at the stage's own max offset. For example, progress
     * 10, maxOffset 100 and stage max 120 save 110, while progress 30 would save 120. The popup
     * then notifies the listener, releases and closes.
     */
    public void dismiss() {
        if (stageDrawable != null) {
            int offset = stageDrawable.getMaxOffset();
            if (progress + maxOffset <= offset) {
                offset = progress + maxOffset;
            }
            VoiceGameUtils.saveProgress(offset);
        }
        if (listener != null) {
            listener.onPopDismiss();
        }
        release();
        super.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        drawable.invalidateSelf();
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        handler.removeCallbacks(what);
    }

    /**
     * Scheduling requests go through the popup's handler, so clearing that handler in release
     * cancels them.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        handler.postAtTime(what, when);
    }

    /**
     * Called by both dismiss and the manager. The null check on handler lets it run more than
     * once. Removing all handler callbacks also cancels a pending PopupShowRunnable.
     */
    public void release() {
        clickable = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (ipDrawable != null) {
            ipDrawable.release();
        }
        if (stageDrawable != null) {
            stageDrawable.release();
        }
        if (waveDrawable != null) {
            waveDrawable.release();
        }
        listener = null;
        context = null;
    }

}
