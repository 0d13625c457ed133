package com.iflytek.common.util.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.common.util.io.FileUtils;

/** Stand-in for the host's bitmap utilities: decodes the image at a path, null when there is none. */
public class BitmapUtils {

    public static Bitmap createBitmapForPath(Context context, String path, boolean flag1, boolean flag2) {
        return FileUtils.isExist(path) ? BitmapFactory.decodeFile(path) : null;
    }
}
