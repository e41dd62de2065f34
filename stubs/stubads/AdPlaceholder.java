package stubads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shared by the ad SDK stand-ins (TT, GDT, Sigmob): the plain placeholder that stands where an ad
 * would be. No network, no ad content; only a grey box with the word "广告".
 */
public final class AdPlaceholder {

    private AdPlaceholder() {
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs a callback later on the main thread, as the SDKs deliver theirs. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** A plain box for a banner or splash container. */
    public static TextView box(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        view.setMinHeight(120);
        return view;
    }

    /**
     * A full-screen placeholder for a video ad. {@code onShown} runs when it is on screen and
     * {@code onClosed} when the user closes it (the close button or back).
     */
    public static Dialog showFullScreen(Activity activity, final Runnable onShown, final Runnable onClosed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView box = box(activity);
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (onShown != null) onShown.run();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onClosed != null) onClosed.run();
            }
        });
        dialog.show();
        return dialog;
    }
}
