/*
 * Cycles through one bitmap per file of the folder ipPath, one step per frame tick. It draws the
 * current bitmap scaled, with the middle of its bottom edge on the point last passed to setOffset.
 */
package com.iflytek.inputmethod.voicegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.io.File;
import java.util.Arrays;

/**
 * The IP figure: its frames are the files of the folder ipPath, shown in name order, the figure's
 * feet centred on the offset that the stage gives.
 */
class IpAnimDrawable extends GameDrawable {
    private int frame;
    private float x;
    private float y;

    IpAnimDrawable(Context context, String ipPath, int maxOffset, int themeColor, float scale) {
        super(context, scale, framePaths(ipPath));
    }

    private static String[] framePaths(String folder) {
        // A null folder, or one that cannot be listed, gives no frames, so the figure is not ready
        // and draws nothing.
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files == null) {
            return new String[0];
        }
        // File sorts by path string, so 10.png comes before 2.png. Every file in the folder is
        // taken, and one that fails to decode makes the figure not ready.
        return Arrays.stream(files).sorted().map(File::getPath).toArray(String[]::new);
    }

    public void setOffset(float x, float y) {
        this.x = x;
        this.y = y;
        invalidateSelf();
    }

    @Override
    void nextFrame() {
        // Needs at least one frame, since the remainder by zero throws. With 3 frames the index
        // runs 0, 1, 2, 0.
        frame = (frame + 1) % bitmaps.size();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!bitmaps.isEmpty()) {
            Bitmap ip = bitmaps.get(frame);
            // Example: a 40 by 60 frame at scale 1.5 with offset (100, 300) fills 70 to 130 across
            // and 210 to 300 down.
            float halfWidth = ip.getWidth() * scale / 2;
            canvas.drawBitmap(ip, null,
                    new RectF(x - halfWidth, y - ip.getHeight() * scale, x + halfWidth, y), null);
        }
    }
}
