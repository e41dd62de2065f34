package com.cmcm.cmgame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the CMGame SDK's {@code GameView}, the game list. It holds one plain game entry.
 * Tapping it reports gameClickCallback and opens a plain full-screen "game"; when the user leaves
 * it, the seconds spent there go to gamePlayTimeCallback.
 */
public class GameView extends LinearLayout {
    static final String GAME_ID = "placeholder";
    static final String GAME_NAME = "小游戏";

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflate(final Activity activity) {
        removeAllViews();
        setOrientation(VERTICAL);
        TextView entry = new TextView(activity);
        entry.setText(GAME_NAME);
        entry.setGravity(Gravity.CENTER);
        entry.setTextColor(Color.WHITE);
        entry.setBackgroundColor(Color.GRAY);
        entry.setMinHeight(160);
        entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play(activity);
            }
        });
        addView(entry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void play(Activity activity) {
        if (CmGameSdk.appCallback != null) {
            CmGameSdk.appCallback.gameClickCallback(GAME_NAME, GAME_ID);
        }
        final long start = SystemClock.elapsedRealtime();
        Dialog game = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView screen = new TextView(activity);
        screen.setText(GAME_NAME);
        screen.setGravity(Gravity.CENTER);
        game.setContentView(screen);
        game.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                int seconds = (int) ((SystemClock.elapsedRealtime() - start) / 1000);
                if (CmGameSdk.playTimeCallback != null) {
                    CmGameSdk.playTimeCallback.gamePlayTimeCallback(GAME_ID, seconds);
                }
            }
        });
        game.show();
    }
}
