package com.bribetra.sdk.exception.ad;

import com.bribetra.sdk.util.ErrorReporter;

/** An ad that could not be loaded or shown; the code is what the app's listener hears. */
public class AdError extends Exception {

    public final String code;

    public AdError(String code) {
        super(code);
        this.code = code;
    }

    /**
     * Only logs: ErrorReporter has no server, and no network, type or ad unit is given.
     */
    public final void report() {
        ErrorReporter.report("AdError.report", null, null, this);
    }
}
