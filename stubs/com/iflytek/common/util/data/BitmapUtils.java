package com.iflytek.common.util.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.common.util.io.FileUtils;

/** Stand-in for the host's bitmap utilities: decodes the image at a path. */
public class BitmapUtils {

    /** The decoded image, or null when the file does not exist or is no image. The flags are the host's and unused here. */
    public static Bitmap createBitmapForPath(Context context, String path, boolean flag1, boolean flag2) {
        return FileUtils.isExist(path) ? BitmapFactory.decodeFile(path) : null;
    }
}
