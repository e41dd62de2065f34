package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2's {@code ExtractorMediaSource}: progressive (file) media at a URI. It loads nothing.
 */
public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
