/*
 * Runs mediation for one ad type and starts the result. load builds one network ad per registered
 * network, in registry order, through the subclass and hands them to the request handler. The
 * handler's callback lands in onMediationResult, which stores the result and tells the dispatcher.
 * showAd then walks the filled networks in order, starts the first one that does not throw, makes
 * it the current ad and marks the handler shown. The stored result and the current ad are the
 * state; dispose clears both, and showAd needs a successful load first.
 */
package com.bribetra.sdk.f.controller;

import android.app.Activity;

import com.bribetra.sdk.core.AdCore;
import com.bribetra.sdk.core.controller.queue.AdRequestSlot;
import com.bribetra.sdk.exception.ad.AdError;
import com.bribetra.sdk.exception.ad.ShowError;
import com.bribetra.sdk.exception.ad.show.FrequencyCapError;
import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.mediation.MediationAdFactory;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.AdUnit;
import com.bribetra.sdk.model.ad.MediationResult;
import com.bribetra.sdk.model.ad.NetworkAd;
import com.bribetra.sdk.model.config.AdState;
import com.bribetra.sdk.util.ErrorReporter;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.MediationTracker;
import com.bribetra.sdk.util.network.NetworkRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Base of the ad managers: mediates the registered networks for one ad type and shows the result. */
public abstract class AbstractAdManager {

    protected final AdCore adCore;
    protected final NetworkRegistry networkRegistry;
    protected final AdEventListener dispatcher;
    protected final AdRequestHandler requestHandler;
    protected final AdLoadTracker adTracker;
    protected final MediationTracker mediationTracker;
    private MediationResult result = null;
    private MediationAd currentAd = null;

    protected AbstractAdManager(AdCore adCore, NetworkRegistry networkRegistry, AdEventListener dispatcher,
                                AdEventBus eventBus, AdRequestSlot adRequestQueueSlot,
                                AdController adController, AdLoadTracker adLoadTracker) {
        this.adCore = adCore;
        this.networkRegistry = networkRegistry;
        this.dispatcher = dispatcher;
        // The controller must be an AdRequestHandler, or this cast throws ClassCastException.
        this.requestHandler = (AdRequestHandler) adController;
        this.adTracker = adLoadTracker;
        this.mediationTracker = MediationTracker.getInstance();
        // Routes the handler's result to onMediationResult, which subclasses may override.
        this.requestHandler.setCallback(new AdController.AdCallback() {
            @Override
            public final void onResult(MediationResult mediationResult) {
                onMediationResult(mediationResult);
            }
        });
    }

    protected abstract AdType getType();

    protected abstract MediationAd createMediationAd(boolean testMode, MediationAdFactory factory, Activity activity);

    protected abstract AdUnit getAdUnit();

    protected abstract AdState getReadyState();

    protected abstract void throwNotLoaded() throws AdError;

    protected abstract AdState getShowState();

    protected abstract void startNetworkAd(MediationAd adapter);

    /** Mediates the registered networks, in registration order, for the ad unit. */
    public final void load(Activity activity, AdUnit adUnit) {
        // Without a config the load stops here silently, with no request and no listener event.
        if (!this.requestHandler.isAllowed(false, this.getType() + " load")) {
            return;
        }

        boolean testMode = this.adCore.getConfig().testMode;
        List<NetworkAd> networkAds = new ArrayList<>();
        // getNetworks returns a copy, so a network registered during this load joins only the next
        // one.
        for (Map.Entry<String, MediationAdFactory> network : this.networkRegistry.getNetworks().entrySet()) {
            networkAds.add(new NetworkAd(network.getKey(), this.createMediationAd(testMode, network.getValue(), activity)));
        }

        this.requestHandler.setAdUnit(adUnit);
        this.requestHandler.setNetworkAds(networkAds);
        // start runs synchronously, so onMediationResult has already run by the time load returns.
        this.requestHandler.start();
    }

    public void onMediationResult(MediationResult mediationResult) {
        this.result = mediationResult;
        this.mediationTracker.log(this.getReadyState(), mediationResult.success, mediationResult.adUnit.getId());
        // noFill is the inverse of success: a result with no filled network reports true.
        this.dispatcher.dispatchLoadResult(!mediationResult.success);
    }

    protected final MediationResult getResult() throws AdError {
        if (null == this.result) {
            this.throwNotLoaded();
        }
        return this.result;
    }

    protected final void releaseAd(MediationAd ad) {
        if (null != ad) {
            ad.destroy();
        }
    }

    /** Holds the ad shown full screen; the one before is destroyed when release is set. */
    protected final void setCurrentAd(MediationAd ad, boolean release) {
        if (release) {
            this.releaseAd(this.currentAd);
        }
        this.currentAd = ad;
    }

    public void dispose() {
        this.setCurrentAd(null, true);
        this.result = null;
    }

    /** Starts the first filled network that can start; the ad becomes the current one. */
    public final void showAd() throws AdError {
        // The order of checks matters: not loaded comes first, then the frequency cap. A capped
        // show throws before onAdShown, so the ad stays loaded for a later show.
        if (!this.requestHandler.isLoaded()) {
            this.throwNotLoaded();
        }
        this.checkFrequencyCap();

        MediationResult mediationResult = this.getResult();
        this.mediationTracker.log(this.getShowState(), mediationResult.success, mediationResult.adUnit.getId());

        MediationAd started = null;
        NetworkAd networkAd = null;
        Iterator<NetworkAd> ads = mediationResult.getNetworkAds();
        // Stops at the first network that starts; later filled networks are left untouched.
        while (null == started && ads.hasNext()) {
            networkAd = ads.next();
            try {
                // The listener is attached before start, so events the network fires while
                // starting are heard.
                MediationAd ad = this.prepareNetwork(networkAd);
                this.startNetworkAd(ad);
                started = ad;
            } catch (Throwable t) {
                Logger.log("Error caught while starting ad from network '%s'. Mediation will continue.", networkAd.networkName, t);
                ErrorReporter.report("AbstractAdManager.showAd", networkAd.networkName, this.getType(), this.getAdUnit(), t);
            }
        }

        if (null == started) {
            // Here the loaded flag and the current ad are left as they were.
            throw new ShowError();
        }

        // The ad shown before is destroyed once the new one has started.
        this.setCurrentAd(started, true);
        // Clears the loaded flag, so the next showAd needs a new load.
        this.requestHandler.onAdShown(started, mediationResult.success);
        // networkAd belongs to the started network, since the loop ends right after started is
        // set.
        this.mediationTracker.track(networkAd.networkName, this.getType(), this.getAdUnit());
    }

    protected MediationAd prepareNetwork(NetworkAd networkAd) {
        this.attachListener(networkAd.ad);
        return networkAd.ad;
    }

    protected void attachListener(MediationAd mediationAd) {
        // A manager that hears its networks' events attaches itself here.
    }

    protected void checkFrequencyCap() throws FrequencyCapError {
        // A manager that limits how often its ads show checks it here.
    }

    /**
     * Clears only the handler's showing flag; the current ad is kept until it is replaced or
     * disposed.
     */
    public void onAdHidden(MediationAd adapter) {
        this.requestHandler.onAdHidden(adapter);
    }
}
