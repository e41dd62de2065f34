package com.sigmob.sdk.base.common.logging;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Stand-in for the Sigmob SDK's private {@code SigmobLogHandler}, the handler that the in-tree
 * SigmobLog attaches: writes each record it accepts to the Android log under "sigmob".
 */
final class SigmobLogHandler extends Handler {

    @Override
    public void publish(LogRecord record) {
        if (record == null || !isLoggable(record)) return;
        int level = record.getLevel().intValue();
        int priority = level >= Level.SEVERE.intValue() ? Log.ERROR
                : level >= Level.WARNING.intValue() ? Log.WARN
                : level >= Level.INFO.intValue() ? Log.INFO
                : level >= Level.FINE.intValue() ? Log.DEBUG : Log.VERBOSE;
        String message = record.getMessage();
        if (record.getThrown() != null) {
            message = message + "\n" + Log.getStackTraceString(record.getThrown());
        }
        Log.println(priority, "sigmob", message == null ? "null" : message);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
