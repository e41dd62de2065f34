/*
 * An application-wide singleton that wraps a SoundPool with two samples loaded at construction.
 * Loading is asynchronous, so play and playWinEffect only set a pending flag until the listener
 * reports that their sample has loaded, and the listener then repeats the call. effectStream
 * remembers the looping stream, so play restarts the sound instead of stacking it and stop can end
 * it. stop also cancels a pending play.
 */
package com.evralix.sharearn.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evralix.sharearn.R;

/**
 * Sound effects: play() loops the reward sound until stop(), playWinEffect() plays the win sound
 * once. A sound asked for before it has loaded plays as soon as it is loaded.
 */
public class EffectPlayer {

    private static EffectPlayer instance;

    private SoundPool soundPool;
    private int effectId;
    private int winId;
    private int effectStream = 0;
    private boolean effectLoaded = false;
    private boolean winLoaded = false;
    private boolean effectPending = false;
    private boolean winPending = false;

    public static synchronized EffectPlayer getInstance(Context context) {
        if (instance == null) {
            // Built with the application context, so the singleton does not keep an activity
            // alive.
            instance = new EffectPlayer(context.getApplicationContext());
        }
        return instance;
    }

    private EffectPlayer(Context context) {
        // At most two streams play at once; a third play stops the stream with the lowest
        // priority.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // A status of 0 means success. A failed load leaves its loaded flag false, so
                // later requests for that sample only stay pending.
                if (status != 0) {
                    return;
                }
                if (sampleId == effectId) {
                    effectLoaded = true;
                    if (effectPending) {
                        play();
                    }
                } else if (sampleId == winId) {
                    winLoaded = true;
                    if (winPending) {
                        playWinEffect();
                    }
                }
            }
        });
        effectId = soundPool.load(context, R.raw.shake_sound_male, 1);
        winId = soundPool.load(context, R.raw.shake_match, 1);
    }

    public void play() {
        if (!effectLoaded) {
            effectPending = true;
            return;
        }
        effectPending = false;
        if (effectStream != 0) {
            soundPool.stop(effectStream);
        }
        // A loop value of -1 repeats forever. The returned stream id, or 0 on failure, is what
        // stop and the next play need.
        effectStream = soundPool.play(effectId, 1.0f, 1.0f, 1, -1, 1.0f);
    }

    public void playWinEffect() {
        if (!winLoaded) {
            winPending = true;
            return;
        }
        winPending = false;
        // A loop value of 0 plays the sound once. Its stream id is not kept, so stop cannot end
        // it.
        soundPool.play(winId, 1.0f, 1.0f, 1, 0, 1.0f);
    }

    public void stop() {
        effectPending = false;
        if (effectStream != 0) {
            soundPool.stop(effectStream);
            effectStream = 0;
        }
    }
}
