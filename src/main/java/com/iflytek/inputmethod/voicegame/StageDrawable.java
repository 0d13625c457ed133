/*
 * Step n lies n * STEP * scale into the art, and scroll moves the art left, so a step's view x is
 * that distance minus scroll. Progress counts from maxOffset, the step the game starts on.
 * setPosition records the furthest step shown as the score and then rescrolls, while touches drag
 * the scroll directly. Both the end of a touch and any bounds change rescroll to the start step
 * and call the callback, which is used unchecked and so must not be null.
 */
package com.iflytek.inputmethod.voicegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The stage art along the view's bottom, scrolled sideways, with a step every STEP px of art. The
 * game starts at step maxOffset. A drag scrolls it; layout and the drag's end scroll back to the
 * game's start and let the callback realign the IP there.
 */
class StageDrawable extends GameDrawable implements View.OnTouchListener {
    private static final int STEP = 24;

    /**
     * Step the game starts on, counted in steps of the art.
     */
    private final int maxOffset;
    /**
     * Number of whole steps in the art, and the highest step that getX returns.
     */
    private final int lastStep;
    private final float height;
    private final StageCallback callback;
    /**
     * How far the art is moved left, in view pixels, from 0 up to the art's scaled width minus the
     * view's width.
     */
    private float scroll;
    private float touchX;
    /**
     * Furthest step reached beyond maxOffset; it is never lowered.
     */
    private int score;

    StageDrawable(Context context, String stagePath, int maxOffset, StageCallback callback,
                  VoiceGamePopup popup, float scale) {
        super(context, scale, stagePath);
        this.maxOffset = maxOffset;
        this.callback = callback;
        Bitmap stage = isReady() ? bitmaps.get(0) : null;
        // Integer division drops a partial step: art 1210 px wide gives 50 steps.
        lastStep = stage == null ? 0 : stage.getWidth() / STEP;
        height = stage == null ? 0 : stage.getHeight() * scale;
    }

    /** The view's x of the step at this game's progress, at most the last step. */
    public float getX(int progress) {
        // Example: maxOffset 10, progress 3, scale 2 and scroll 100 give 13 * 24 * 2 - 100 = 524.
        // Progress beyond lastStep stays on the last step.
        return Math.min(maxOffset + progress, lastStep) * STEP * scale - scroll;
    }

    /** The IP stands on top of the stage's art. */
    public float getY(int progress) {
        // The result does not depend on progress. It is the top of the stage art, which is the
        // bottom itself when there is no art.
        return getBounds().bottom - height;
    }

    /** Scrolls x to a third of the view, as far as the art goes; the score is the furthest step so shown. */
    public void setPosition(float x) {
        // x is first turned into the rounded step under it. With x 300, scroll 0 and scale 2 this
        // is 300 / 48 = 6.25, so step 6, and with maxOffset 2 the score becomes at least 4.
        score = Math.max(score, Math.round((x + scroll) / (STEP * scale)) - maxOffset);
        scrollTo(scroll + x - getBounds().width() / 3f);
    }

    private void scrollTo(float x) {
        // With 50 steps at scale 1 and a view 300 wide, scroll stays within 0 to 900. Art narrower
        // than the view makes the upper limit negative, and the outer max turns that into 0.
        scroll = Math.max(0, Math.min(x, lastStep * STEP * scale - getBounds().width()));
        invalidateSelf();
    }

    public int getMaxOffset() {
        return lastStep;
    }

    public int getScore() {
        return score;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left scrolls the art left. Going from x 100 to 70 adds 30 to
                // scroll, which lowers every getX by 30.
                scrollTo(scroll + touchX - event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                realign();
                break;
            default:
                break;
        }
        // Stored after the switch, so a MOVE compares with the event before it, DOWN included.
        touchX = event.getX();
        // Consuming DOWN is what lets the view deliver the later MOVE and UP events to this
        // listener.
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Every bounds change, the first layout included, snaps back and calls the callback.
        realign();
    }

    private void realign() {
        // Puts the start step a third of the way into the view. With maxOffset 10, scale 1 and
        // width 300 this gives 240 - 100 = 140, which scrollTo then clamps.
        scrollTo(maxOffset * STEP * scale - getBounds().width() / 3f);
        callback.onUpdate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!bitmaps.isEmpty()) {
            Bitmap stage = bitmaps.get(0);
            float bottom = getBounds().bottom;
            // The art's left edge sits at -scroll and its bottom on the bounds' bottom, whatever
            // the bounds' left edge is.
            canvas.drawBitmap(stage, null,
                    new RectF(-scroll, bottom - height, stage.getWidth() * scale - scroll, bottom), null);
        }
    }
}
