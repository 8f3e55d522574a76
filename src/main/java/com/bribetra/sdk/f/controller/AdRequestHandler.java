/*
 * Runs one manager's mediation request. The manager sets the ad unit, the callback and the network
 * ads, then calls start. start loads every network synchronously in list order, keeps the ones
 * that filled, records the outcome on the unit and in its own fields, and hands the result to the
 * callback before returning. The loaded and showing flags are then moved by the show and hide
 * calls.
 */
package com.bribetra.sdk.f.controller;

import com.bribetra.sdk.core.AdCore;
import com.bribetra.sdk.exception.ad.AdError;
import com.bribetra.sdk.exception.ad.NoFillError;
import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.AdUnit;
import com.bribetra.sdk.model.ad.MediationResult;
import com.bribetra.sdk.model.ad.NetworkAd;
import com.bribetra.sdk.util.ErrorReporter;
import com.bribetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the requests of one manager: each network of the waterfall is asked in turn, and the ones
 * that filled make the result.
 */
public final class AdRequestHandler implements AdController {

    private final AdType adType;
    private final AdCore adCore;
    private AdUnit adUnit = null;
    private AdCallback callback = null;
    private List<NetworkAd> networkAds = new ArrayList<>();
    private AdError error = null;
    private volatile boolean loaded = false;
    private volatile boolean showing = false;

    public AdRequestHandler(AdType adType, AdCore adCore, AdEventBus eventBus) {
        this.adType = adType;
        this.adCore = adCore;
    }

    @Override
    public final void setAdUnit(AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public final void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public final void setNetworkAds(List<NetworkAd> networkAds) {
        this.networkAds = networkAds;
    }

    @Override
    public final void start() {
        // Every network is asked, even after one fills: with [a fills, b throws, c fills] the
        // result holds [a, c].
        List<NetworkAd> filled = new ArrayList<>();
        for (NetworkAd networkAd : this.networkAds) {
            // A network that throws counts as no fill; the next one is asked.
            try {
                if (networkAd.ad.load()) {
                    filled.add(networkAd);
                }
            } catch (Throwable t) {
                Logger.log("Error caught while loading ad from network '%s'. Mediation will continue.", networkAd.networkName, t);
                ErrorReporter.report("AdRequestHandler.start", networkAd.networkName, this.adType, this.adUnit, t);
            }
        }

        boolean success = !filled.isEmpty();
        // The unit is shared with the result, so its no-fill flag reads the same from both.
        this.adUnit.setNoFill(!success);
        this.error = success ? null : new NoFillError();
        // A failed load clears a loaded flag left by an earlier fill, so showAd then refuses.
        this.loaded = success;
        // The callback runs on the caller's thread; start needs setCallback and setAdUnit first,
        // or it throws NullPointerException.
        this.callback.onResult(new MediationResult(success, this.adUnit, filled));
    }

    @Override
    public final boolean isAllowed(boolean preload, String logTag) {
        // Nothing loads before the app has given its config.
        if (null == this.adCore.getConfig()) {
            Logger.log("%s: %s request refused, AdCore has no config", logTag, this.adType);
            return false;
        }
        return true;
    }

    @Override
    public final AdError getError() {
        return this.error;
    }

    @Override
    public final boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public final boolean isShowing() {
        return this.showing;
    }

    /** A shown ad is used: the next show needs a new load. */
    public final void onAdShown(MediationAd ad, boolean success) {
        this.loaded = false;
        this.showing = true;
    }

    public final void onAdHidden(MediationAd ad) {
        // Only the showing flag changes; loaded was already cleared when the ad was shown.
        this.showing = false;
    }

    public final void onAdClicked(MediationAd ad, boolean isFromUser) {
        Logger.log("%s clicked on %s, from user %s", this.adType, ad, isFromUser);
    }
}
