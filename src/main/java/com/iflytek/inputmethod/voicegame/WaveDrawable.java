/*
 * Tiles one wave bitmap from the left edge across width. Each tick shifts the tiles left by an
 * eighth of a tile, wrapping around. setVolume changes only how tall the tiles are drawn, and it
 * redraws at once without waiting for a tick.
 */
package com.iflytek.inputmethod.voicegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * The wave art repeated along the view's bottom, across the window, running sideways. Its height
 * follows the volume, from a fifth of the art at 0 to all of it at MAX_LEVEL.
 */
class WaveDrawable extends GameDrawable {
    private static final int MAX_LEVEL = 100;
    private static final float MIN_HEIGHT = 0.2f;

    /**
     * Pixels the tiles cover, fixed at construction and independent of the bounds.
     */
    private final int width;
    private int volume;
    private float phase;

    WaveDrawable(Context context, String wavePath, int width, float scale) {
        super(context, scale, wavePath);
        this.width = width;
    }

    public void setVolume(int level) {
        volume = level;
        invalidateSelf();
    }

    @Override
    void nextFrame() {
        float tileWidth = bitmaps.get(0).getWidth() * scale;
        // Needs a loaded bitmap, as get(0) throws on an empty list. A tile 80 wide gives phase 0,
        // 10 and so on to 70, then 0 again.
        phase = (phase + tileWidth / 8) % tileWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!bitmaps.isEmpty()) {
            Bitmap wave = bitmaps.get(0);
            float tileWidth = wave.getWidth() * scale;
            float bottom = getBounds().bottom;
            // Fraction of the art's height shown: volume 0 gives 0.2, 50 gives 0.6, and 100 or
            // more gives 1. Only the top end is capped.
            float top = bottom - wave.getHeight() * scale
                    * (MIN_HEIGHT + (1 - MIN_HEIGHT) * Math.min(volume, MAX_LEVEL) / MAX_LEVEL);
            // Starting at -phase leaves the first tile partly left of the view, and tiles continue
            // until one would start at width.
            for (float left = -phase; left < width; left += tileWidth) {
                canvas.drawBitmap(wave, null, new RectF(left, top, left + tileWidth, bottom), null);
            }
        }
    }
}
