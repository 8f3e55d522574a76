package com.bribetra.sdk.util;

import android.util.Log;

public final class Logger {

    private static final String TAG = "BribeTra";

    private Logger() {
    }

    /** Logs one line, the format filled with the args; a trailing Throwable is logged with its trace. */
    public static void log(String format, Object... args) {
        // The Throwable is still passed to format, and String.format ignores extra args: three
        // placeholders with four args prints the first three.
        Object last = args.length > 0 ? args[args.length - 1] : null;
        Log.i(Logger.TAG, String.format(format, args), last instanceof Throwable ? (Throwable) last : null);
    }
}
