/*
 * Builds a short, centred toast from a custom layout and fills in its text view when the layout
 * has one.
 */
package com.evralix.sharearn.chan;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evralix.sharearn.R;

/**
 * A toast in the middle of the screen, drawn from the given layout; its tv_toast_text shows the
 * text when the text is not empty.
 */
public class CenterToast {

    private Toast mToast;

    public CenterToast(Context context, int layoutRes, String text) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView tvText = (TextView) view.findViewById(R.id.tv_toast_text);
        // A missing text view, or a null or empty text, keeps whatever text the layout itself
        // contains.
        if (tvText != null && text != null && !"".equals(text)) {
            tvText.setText(text);
        }
        // The toast itself is tied to the application context, while the view it shows was
        // inflated with the caller's context.
        mToast = new Toast(context.getApplicationContext());
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        mToast.show();
    }
}
