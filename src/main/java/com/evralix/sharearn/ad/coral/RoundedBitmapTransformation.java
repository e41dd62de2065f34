/*
 * A Glide transformation that center-crops an image to the requested size, then redraws it into a
 * pooled ARGB_8888 bitmap with rounded corners using a BitmapShader. Corners switched off with
 * setRoundedCorners are painted back as square blocks of image pixels. The radius and the corner
 * flags form the cache ID, so instances with different settings are cached separately.
 */
package com.evralix.sharearn.ad.coral;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class RoundedBitmapTransformation extends CenterCrop {

    private float radius = 0f;
    private boolean roundTopLeft = true;
    private boolean roundTopRight = true;
    private boolean roundBottomLeft = true;
    private boolean roundBottomRight = true;

    public RoundedBitmapTransformation(Context context) {
        super(context);
        // The radius is stored in pixels; for example, the default 4dp at density 3.0 gives 12px.
        radius = 4 * Resources.getSystem().getDisplayMetrics().density; // dp
    }

    public RoundedBitmapTransformation(Context context, int dp) {
        super(context);
        radius = dp * Resources.getSystem().getDisplayMetrics().density; // dp
    }

    private Bitmap drawRoundedBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A pooled bitmap of the same size is reused when one is available; otherwise a new one is
        // allocated.
        Bitmap repo = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (repo == null) {
            repo = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The target size equals the cropped source size, so the window normally covers the whole
        // bitmap. For example, for 200x100, sw = 200, sh = (int)(200 * 0.5) = 100, both offsets
        // are 0 and factor is 1.0.
        int destWidth = bitmap.getWidth();
        int destHeight = bitmap.getHeight();
        int sw; // source scale width
        int sh; // source scale height
        if (destWidth > destHeight) {
            sw = bitmap.getWidth();
            sh = (int) (bitmap.getWidth() * ((float) destHeight / (float) destWidth));
            if (sh > bitmap.getHeight()) {
                sh = bitmap.getHeight();
                sw = (int) (bitmap.getHeight() * ((float) destWidth / (float) destHeight));
            }
        } else if (destWidth < destHeight) {
            sh = bitmap.getHeight();
            sw = (int) (bitmap.getHeight() * ((float) destWidth / (float) destHeight));
            if (sw > bitmap.getWidth()) {
                sw = bitmap.getWidth();
                sh = (int) (bitmap.getWidth() * ((float) destHeight / (float) destWidth));
            }
        } else {
            sw = bitmap.getHeight();
            sh = bitmap.getHeight();
        }
        float factor = (float) sh / destHeight;
        // The scaled radius is written back into the field, which getId and any later transform
        // also read.
        radius = radius * factor;
        Canvas canvas = new Canvas(repo);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int offX = (bitmap.getWidth() - sw) / 2;
        int offY = (bitmap.getHeight() - sh) / 2;
        if (offX != 0 || offY != 0) {
            Matrix matrix = new Matrix();
            // When the window is smaller than the bitmap, the shader is shifted so that the
            // window's top-left corner maps to the canvas origin.
            matrix.setTranslate(-offX, -offY);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // This first paints the image with all four corners rounded. Each disabled corner is then
        // overpainted with a radius-sized square from the same shader, which restores the square
        // image corner there.
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!roundTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!roundTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!roundBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!roundBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return repo;
    }

    // 进行真正的转换工作
    @Override
    protected Bitmap transform(BitmapPool pool,
                       Bitmap toTransform, int outWidth, int outHeight) {
        // CenterCrop first scales and crops to outWidth x outHeight, and the rounding is applied
        // to that result; a null result passes through as null.
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return drawRoundedBitmap(pool, bitmap);
    }

    @Override
    public String getId() {
        // Glide uses this string in its cache key, so it has to change whenever the radius or any
        // corner flag changes.
        return getClass().getName() + radius + roundTopLeft + roundTopRight + roundBottomLeft + roundBottomRight;
    }

    /**
     * Returns this for chaining. The flags are read at draw time and in getId.
     */
    public RoundedBitmapTransformation setRoundedCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        roundTopLeft = topLeft;
        roundTopRight = topRight;
        roundBottomLeft = bottomLeft;
        roundBottomRight = bottomRight;
        return this;
    }
}
