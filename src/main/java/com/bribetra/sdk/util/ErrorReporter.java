package com.bribetra.sdk.util;

import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.AdUnit;

/** Reports errors caught in the library. There is no report server: each report is logged. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    /**
     * Reports the error with no network name.
     */
    public static void report(String where, AdType adType, AdUnit adUnit, Throwable t) {
        ErrorReporter.report(where, null, adType, adUnit, t);
    }

    public static void report(String where, String networkName, AdType adType, AdUnit adUnit, Throwable t) {
        // The Throwable comes last, so Logger logs its trace; a null ad unit is logged as null.
        Logger.log("Error report from %s: network %s, type %s, ad unit %s", where, networkName, adType,
                null == adUnit ? null : adUnit.getId(), t);
    }
}
