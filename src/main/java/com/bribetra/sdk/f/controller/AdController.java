/*
 * Contract for an ad controller. It is given an ad unit and a result callback, it is started, and
 * it reports whether a load is allowed, its last error, and whether an ad is loaded or showing.
 */
package com.bribetra.sdk.f.controller;

import com.bribetra.sdk.exception.ad.AdError;
import com.bribetra.sdk.model.ad.AdUnit;
import com.bribetra.sdk.model.ad.MediationResult;

public interface AdController {

    void start();

    void setAdUnit(AdUnit adUnit);

    void setCallback(AdCallback callback);

    boolean isAllowed(boolean preload, String logTag);

    AdError getError();

    boolean isLoaded();

    boolean isShowing();

    /**
     * Receives the mediation result once a load finishes.
     */
    interface AdCallback {

        void onResult(MediationResult mediationResult);

    }

}
