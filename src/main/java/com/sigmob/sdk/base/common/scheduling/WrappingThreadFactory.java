/*
 * Creates threads that name themselves "ad-thread-" plus their id when they start, and that log
 * any Exception thrown by the runnable instead of letting it escape.
 */
package com.sigmob.sdk.base.common.scheduling;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

import static com.sigmob.sdk.base.common.logging.SigmobLog.error;

class WrappingThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread thread = new Thread(r) {
            @Override
            public void run() {
                try {
                    setName("ad-thread-" + getId());
                    super.run();
                } catch (Exception e) {
                    error("catch A exception at thread", e);
                }
            }
        };
        return thread;
    }
}
