package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2's {@code SimpleExoPlayer}. It decodes nothing and shows no picture, but
 * it goes through the player's states and reports each change to its analytics listeners on the
 * main thread: prepare gives BUFFERING, then READY; the prepared item lasts DURATION_MS (its
 * getDuration()), and while READY and playing it ends once its position reaches that length and
 * gives ENDED. seekTo starts the item again from that position. No network.
 */
public class SimpleExoPlayer implements Player {
    /** How long each item the stand-in "plays" lasts. */
    public static final long DURATION_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnalyticsListener> listeners = new ArrayList<>();
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = currentPosition();
            playStartedAt = -1;
            setState(STATE_ENDED);
        }
    };
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    private long position;
    private long playStartedAt = -1;

    SimpleExoPlayer() {
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource source) {
        mediaSource = source;
        position = 0;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaSource != null) setState(STATE_READY);
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        pauseClock();
        this.playWhenReady = playWhenReady;
        notifyListeners();
        startClock();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        pauseClock();
        position = positionMs;
        if (state == STATE_ENDED) {
            setState(STATE_BUFFERING);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaSource != null) setState(STATE_READY);
                }
            });
        } else {
            startClock();
        }
    }

    public void setVolume(float volume) {
        // The volume is only stored and changes no sound, unlike ExoPlayer, where it sets the
        // audio volume.
        this.volume = volume;
    }

    public long getDuration() {
        // Every prepared item reports DURATION_MS whatever its URI, while ExoPlayer gives the
        // media's own duration, or C.TIME_UNSET until that is known.
        return mediaSource == null ? C.TIME_UNSET : DURATION_MS;
    }

    public long getCurrentPosition() {
        return currentPosition();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaSource = null;
        state = STATE_IDLE;
    }

    private long currentPosition() {
        return playStartedAt < 0 ? position : position + SystemClock.uptimeMillis() - playStartedAt;
    }

    private void setState(int newState) {
        pauseClock();
        state = newState;
        notifyListeners();
        startClock();
    }

    private void pauseClock() {
        handler.removeCallbacks(end);
        position = currentPosition();
        playStartedAt = -1;
    }

    private void startClock() {
        if (state == STATE_READY && playWhenReady) {
            playStartedAt = SystemClock.uptimeMillis();
            handler.postDelayed(end, Math.max(0, DURATION_MS - position));
        }
    }

    private void notifyListeners() {
        AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(),
                currentPosition());
        for (AnalyticsListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(eventTime, playWhenReady, state);
        }
    }
}
