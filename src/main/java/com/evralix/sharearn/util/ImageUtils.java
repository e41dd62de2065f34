/*
 * Draws centred text onto a copy of a bitmap, and saves bitmaps into the public pictures folder
 * through FileUtil, asking the media scanner to index each saved file.
 */
package com.evralix.sharearn.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Bitmap helpers: text drawn onto a picture, and pictures saved to the gallery.
 */
public class ImageUtils {

    /**
     * Returns a copy of the bitmap with the text drawn in its middle, at textSize dp in the given
     * colour.
     */
    public static Bitmap drawTextToCenter(Context context, Bitmap bitmap, String text, int textSize, int color) {
        // Copied as a mutable ARGB_8888 bitmap because a Canvas needs a mutable one, and the input
        // bitmap is never drawn on.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (text == null || "".equals(text)) {
            return result;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // textSize is in dp, so 20 at density 2 gives a paint size of 40 px.
        paint.setTextSize(textSize * context.getResources().getDisplayMetrics().density);
        paint.setFakeBoldText(true);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Canvas canvas = new Canvas(result);
        // bounds are measured from the baseline origin, so subtracting left centres the text box
        // itself. For example, a 100 px wide bitmap, 40 px of text width and a left of 2 give x =
        // 30 - 2 = 28.
        float x = (result.getWidth() - bounds.width()) / 2f - bounds.left;
        // For example, a height of 100, a text height of 30 and a bottom of 5 put the baseline at
        // 65 - 5 = 60, so the box spans 35 to 65.
        float y = (result.getHeight() + bounds.height()) / 2f - bounds.bottom;
        canvas.drawText(text, x, y, paint);
        return result;
    }

    /**
     * Saves the bitmap under the pictures folder with the given file name and tells the media
     * scanner about it.
     */
    public static boolean saveImageToGallery(Context context, String fileName, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName);
        boolean saved = FileUtil.saveBitmap(bitmap, file.getAbsolutePath());
        if (saved) {
            // The broadcast is sent only after a successful write, so the scanner is never pointed
            // at a file that does not exist.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return saved;
    }
}
