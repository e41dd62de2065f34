package com.avos.avoscloud.feedback;

import android.content.Context;

/**
 * Stand-in for LeanCloud feedback's {@code FeedbackAgent}: gives the app's one feedback thread.
 */
public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public FeedbackThread getDefaultThread() {
        return new FeedbackThread(context);
    }
}
