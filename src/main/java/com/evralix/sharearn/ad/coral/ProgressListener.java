/*
 * A single-method callback for an integer progress value.
 */
package com.evralix.sharearn.ad.coral;

public interface ProgressListener {
    void onProgress(int progress);
}
