package com.sigmob.sdk.base.common.logging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Static facade over the "com.sigmob" java.util.logging logger; SigmobLogHandler is its single
 * handler.
 */
public class SigmobLog {
    private static final String tag = "sigmob";
    private static final String loggerName = "com." + tag;
    private static final Logger logger = Logger.getLogger(loggerName);
    private static final SigmobLogHandler handler = new SigmobLogHandler();

    static {
        // Assign default configuration to avoid double logging.
        logger.setUseParentHandlers(false);

        /*
         * Don't allow java.util.logging to filter log events. It will be handled
         * down below using SigmobLogHandler.
         */
        logger.setLevel(Level.ALL);

        // With the logger at ALL, this handler level is the only filter: at FINE, verbose (FINEST)
        // messages are dropped while debug and above are kept.
        handler.setLevel(Level.FINE);

        // Registering with LogManager keeps the logger referenced so its level and handler
        // settings are not lost.
        LogManager.getLogManager().addLogger(logger);
        // Skipped when an equal handler is attached, so one event is never printed twice.
        addHandlerIfAbsent(logger, handler);
    }

    private SigmobLog() {
    }

    public static void debug(final String message) {
        debug(message, null);
    }

    public static void debug(final String message, final Throwable throwable) {

        logger.log(Level.FINE, message, throwable);
    }

    public static void config(final String message) {
        config(message, null);
    }

    public static void config(final String message, final Throwable throwable) {
        logger.log(Level.CONFIG, message, throwable);
    }

    /**
     * Logs the given message at Level.INFO.
     *
     * @param message - message to be logged
     */
    public static void info(final String message) {
        logInfo(message, null);
    }

    /**
     * Logs the given message at Level.FINEST.
     *
     * @param message - message to be logged
     */
    public static void verbose(final String message) {
        logVerbose(message, null);
    }

    /**
     * Logs the given message at Level.WARNING.
     *
     * @param message - message to be logged
     */
    public static void warning(final String message) {
        warning(message, null);
    }

    public static void warning(final String message, final Throwable throwable) {
        logger.log(Level.WARNING, message, throwable);
    }

    /**
     * Logs the given message at Level.SEVERE. An empty message is additionally
     * logged together with a marker throwable.
     *
     * @param message - message to be logged
     */
    public static void error(final String message) {

        if (TextUtils.isEmpty(message))
            error(message, new Throwable("message is null"));

        error(message, null);
    }

    public static void error(final String message, final Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
    }

    /**
     * Adds the given handler to the logger unless an equal handler is already
     * attached to it.
     *
     * @param logger  - Logger to which the handler should be added
     * @param handler - handler to be added
     */
    private static void addHandlerIfAbsent(@NonNull final Logger logger,
                                           @NonNull final Handler handler) {
        for (Handler previousHandler : logger.getHandlers()) {
            // Uses equals, so a distinct but equal handler also counts as present.
            if (previousHandler.equals(handler)) {
                // Don't duplicate log events.
                return;
            }
        }

        logger.addHandler(handler);
    }

    /**
     * Adds a java.util.logging.Handler to the Sigmob Logger, which is a
     * dedicated logger that is different than the root logger.
     *
     * @param handler - log handler that is an extension of
     *                java.util.logging.Handler
     */
    public static void addHandler(@NonNull final Handler handler) {
        // Handlers added here receive every event the logger accepts; SigmobLog.setLevel does not
        // filter them.
        addHandlerIfAbsent(logger, handler);
    }

    /**
     * Sets the level of the Sigmob log handler. The logger itself keeps
     * Level.ALL, so this level decides which log requests the handler keeps.
     *
     * @param level - minimum logging level
     */
    public static void setLevel(@NonNull final Level level) {
        // Changes only SigmobLogHandler; the logger stays at ALL.
        handler.setLevel(level);
    }

    private static void logVerbose(@NonNull final String message,
                                   @Nullable final Throwable throwable) {
        logger.log(Level.FINEST, message, throwable);

    }

    private static void logInfo(@NonNull final String message,
                                @Nullable final Throwable throwable) {
        logger.log(Level.INFO, message, throwable);
    }

}
