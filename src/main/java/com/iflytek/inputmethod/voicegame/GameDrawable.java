/*
 * The constructor decodes each path once into bitmaps and records whether all of them loaded.
 * start() then drives a frame loop through the drawable's own callback. Each tick advances the
 * subclass by nextFrame(), invalidates and reschedules itself, until release() stops the loop and
 * recycles the art. Subclasses implement draw and, if animated, nextFrame.
 */
package com.iflytek.inputmethod.voicegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.iflytek.common.util.data.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the game's drawables: their art, drawn at scale, and once started a frame every
 * FRAME_MILLIS.
 */
abstract class GameDrawable extends Drawable implements Runnable {
    private static final long FRAME_MILLIS = 100L;

    /**
     * Only the paths that decoded, in the order given, so after a failed path the indices no
     * longer match the paths.
     */
    final List<Bitmap> bitmaps = new ArrayList<>();
    final float scale;
    private final boolean ready;
    private boolean running;

    GameDrawable(Context context, float scale, String... paths) {
        this.scale = scale;
        for (String path : paths) {
            Bitmap bitmap = BitmapUtils.createBitmapForPath(context, path, false, false);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        // Not ready with no paths at all or when any path failed. With 2 of 3 decoded, those 2
        // still stay in bitmaps.
        ready = paths.length > 0 && bitmaps.size() == paths.length;
    }

    public boolean isReady() {
        return ready;
    }

    public void start() {
        running = true;
        // scheduleSelf goes through the Callback of the view showing the drawable. Before the
        // drawable is set on a view, nothing is scheduled and no frames run.
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
    }

    @Override
    public void run() {
        // A tick already dispatched when release() ran finds running false and stops here.
        if (running) {
            nextFrame();
            invalidateSelf();
            // Reschedules from the current time, so each tick comes FRAME_MILLIS after the
            // previous one ran, not on a fixed clock.
            start();
        }
    }

    void nextFrame() {
    }

    /** Stops the frames and frees the art; may be called again. */
    public void release() {
        running = false;
        unscheduleSelf(this);
        for (Bitmap bitmap : bitmaps) {
            // Recycled bitmaps can no longer be drawn. Emptying the list makes the subclasses'
            // isEmpty checks skip drawing, and a second call finds nothing to recycle. isReady
            // still returns the value set at construction.
            bitmap.recycle();
        }
        bitmaps.clear();
    }

    /**
     * Alpha and colour filters are ignored, and getOpacity reports translucent whatever the art
     * holds.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
