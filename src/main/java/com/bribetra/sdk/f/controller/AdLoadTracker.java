/*
 * Logs whether an ad of its type was displayed for an ad unit; forType builds a new tracker on
 * every call.
 */
package com.bribetra.sdk.f.controller;

import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.util.Logger;

public final class AdLoadTracker {

    private final AdType adType;

    private AdLoadTracker(AdType adType) {
        this.adType = adType;
    }

    public static AdLoadTracker forType(AdType adType) {
        return new AdLoadTracker(adType);
    }

    public final void track(boolean displayed, String adUnitId) {
        Logger.log("%s displayed %s, ad unit %s", this.adType, displayed, adUnitId);
    }
}
