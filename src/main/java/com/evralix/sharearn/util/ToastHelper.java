/*
 * Shows short or long toasts through the application context and does nothing while that context
 * is null. All methods share one static Toast. show replaces it with a fresh one, while the
 * positioned variants reuse the existing toast and change only its text and gravity instead of
 * creating another.
 */
package com.evralix.sharearn.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.evralix.sharearn.base.BaseApplication;

public class ToastHelper {
    /**
     * 弹出 toast,默认short・
     */
    private static Toast toast;

    public static void show(String text) {
        if (BaseApplication.getAppContext() == null) {
            return;
        }
        // A new short toast on each call; the positioned variants that reuse this field afterwards
        // keep its short duration unless they set one.
        toast = Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showInfo(String text) {
        show(text);
    }

    public static void showTip(String text) {
        show(text);
    }




    /**
     * 将dp值转换为px
     *
     */
    public static int dpToPxInt(Context ctx, float dp) {
        // Rounds to nearest by adding 0.5 before the cast: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }


    public static void showShortAtBottom(String text) {
        if (BaseApplication.getAppContext() == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        } else {
            // A reused toast keeps the duration it was created with; only the text is replaced.
            toast.setText(text);
        }

        // Lifts the toast 64 dp above the bottom edge, converted to pixels for the current
        // density.
        toast.setGravity(Gravity.BOTTOM, 0, dpToPxInt(BaseApplication.getAppContext(), 64));
        toast.show();

    }

    public static void showShortCenter(String text) {
        if (BaseApplication.getAppContext() == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    public static void showShortAtTop(String text) {
        if (BaseApplication.getAppContext() == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }

        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();

    }


    public static void showLongAtBottom(String text) {
        if (BaseApplication.getAppContext() == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            // Unlike the other reuse branches, this one also forces the long duration.
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.setGravity(Gravity.BOTTOM, 0, dpToPxInt(BaseApplication.getAppContext(), 64));
        toast.show();

    }

    public static void showLongCenter(String text) {
        if (BaseApplication.getAppContext() == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_LONG);
        } else {
            // Only the text changes here, so a reused toast keeps its earlier duration.
            toast.setText(text);
        }

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    public static void showLongAtTop(String text) {
        if (BaseApplication.getAppContext() == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }

        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();

    }

}
