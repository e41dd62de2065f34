package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

/**
 * Stand-in for Umeng feedback's {@code FeedbackAgent}. Umeng's feedback screen sends the text to
 * Umeng's server; the stand-in shows a plain input dialog and keeps each sent text in the app's
 * preferences ("umeng_fb").
 */
public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        if (text.isEmpty()) return;
                        SharedPreferences prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
                        int count = prefs.getInt("count", 0);
                        prefs.edit().putString("feedback_" + count, text).putInt("count", count + 1).apply();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
