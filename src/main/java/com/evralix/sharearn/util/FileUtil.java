/*
 * Writes a Bitmap to a file path as lossless PNG, creating any missing parent folders, and reports
 * whether it succeeded.
 */
package com.evralix.sharearn.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Writes the bitmap as PNG to the path, making its folder first; returns false when it could
     * not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked. If it fails, opening the stream throws
            // FileNotFoundException, which is an IOException, so false is returned.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when encoding fails; PNG ignores the quality value of 100.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Closed in finally, so the file handle is released on both outcomes. A close error is
            // swallowed and does not change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
