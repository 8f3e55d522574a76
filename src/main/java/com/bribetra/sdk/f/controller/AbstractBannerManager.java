/*
 * Adapts the ad manager to banners. The show state is SHOW, and starting a network ad full screen
 * is refused. trackShown logs the state through the subclass and reports a shown banner to the
 * dispatcher.
 */
package com.bribetra.sdk.f.controller;

import com.bribetra.sdk.core.AdCore;
import com.bribetra.sdk.core.controller.queue.AdRequestSlot;
import com.bribetra.sdk.f.controller.banner.BannerEventDispatcher;
import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.model.ad.MediationResult;
import com.bribetra.sdk.model.config.AdState;
import com.bribetra.sdk.util.network.NetworkRegistry;

/** Base of the banner managers: a banner is shown in its BannerView, not started full screen. */
public abstract class AbstractBannerManager extends AbstractAdManager {

    protected AbstractBannerManager(AdCore adCore, NetworkRegistry networkRegistry, AdEventListener dispatcher,
                                    AdEventBus eventBus, AdRequestSlot adRequestQueueSlot,
                                    AdController adController, AdLoadTracker adLoadTracker) {
        super(adCore, networkRegistry, dispatcher, eventBus, adRequestQueueSlot, adController, adLoadTracker);
    }

    protected abstract void trackAdState();

    /** Tracks a banner shown through mediation and tells the listener. */
    protected final void trackShown(MediationResult mediationResult, MediationAd adapter) {
        // The subclass logs its state first; the dispatcher must be a BannerEventDispatcher for
        // the cast below.
        this.trackAdState();
        ((BannerEventDispatcher) this.dispatcher).dispatchShown(true);
    }

    @Override
    protected final AdState getShowState() {
        return AdState.SHOW;
    }

    @Override
    protected final void startNetworkAd(MediationAd adapter) {
        // showAd catches this for every filled network and ends in ShowError, so a banner is never
        // started that way.
        throw new UnsupportedOperationException("A banner is shown through its BannerView");
    }
}
