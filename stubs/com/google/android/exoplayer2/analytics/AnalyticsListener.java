package com.google.android.exoplayer2.analytics;

/**
 * Stand-in for ExoPlayer 2's {@code AnalyticsListener}: only the state change the app listens to.
 */
public interface AnalyticsListener {

    void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState);

    /** When an event happened. */
    final class EventTime {
        public final long realtimeMs;
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }
}
