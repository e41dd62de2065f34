package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's {@code DataSource}: only its Factory type, which the media sources
 * take.
 */
public interface DataSource {

    interface Factory {
    }
}
