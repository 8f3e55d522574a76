/*
 * Banner version of the shared mediation manager. It supplies the banner ad type, the ad unit and
 * the factory call, and turns a finished mediation result into a displayed view. show() walks the
 * result's network ads in order, attaches the click listener to each and keeps the first one whose
 * getView returns non-null. That ad becomes currentAdapter until the next show or dispose. A
 * failed mediation result reaches the user as a no-fill error, and clicks go both to the user
 * listener and to the request handler.
 */
package com.bribetra.sdk.f.controller.banner;

import android.app.Activity;
import android.view.View;

import com.bribetra.sdk.core.AdCore;
import com.bribetra.sdk.f.controller.AbstractBannerManager;
import com.bribetra.sdk.f.controller.AdController;
import com.bribetra.sdk.f.controller.AdEventBus;
import com.bribetra.sdk.f.controller.AdEventListener;
import com.bribetra.sdk.f.controller.AdLoadTracker;
import com.bribetra.sdk.core.controller.queue.AdRequestSlot;
import com.bribetra.sdk.exception.ad.AdError;
import com.bribetra.sdk.exception.ad.NoFillError;
import com.bribetra.sdk.exception.ad.ShowError;
import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.mediation.MediationAdFactory;
import com.bribetra.sdk.mediation.banner.MediationBannerAd;
import com.bribetra.sdk.mediation.banner.MediationBannerListener;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.AdUnit;
import com.bribetra.sdk.model.ad.BannerAd;
import com.bribetra.sdk.model.ad.MediationResult;
import com.bribetra.sdk.model.ad.NetworkAd;
import com.bribetra.sdk.model.config.AdState;
import com.bribetra.sdk.util.ErrorReporter;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.network.NetworkRegistry;

import java.util.Iterator;

public final class BannerMediationManager extends AbstractBannerManager {
    /**
     * Network ad whose view is displayed. It is released at the start of each show() and destroyed
     * on dispose.
     */
    private MediationAd currentAdapter = null;

    /**
     * Public. Its adUnit answers getAdUnit and it is passed to the factory. While it is null,
     * getAdUnit returns null.
     */
    public BannerAd currentAd = null;

    public BannerMediationManager(AdCore adCore, NetworkRegistry networkRegistry, AdEventListener dispatcher,
                                  AdEventBus eventBus, AdRequestSlot adRequestQueueSlot,
                                  AdController adController, AdLoadTracker adLoadTracker) {
        super(adCore, networkRegistry, dispatcher, eventBus, adRequestQueueSlot, adController, adLoadTracker);
    }

    @Override
    protected final AdType getType() {
        return AdType.BANNER;
    }

    @Override
    protected final MediationAd createMediationAd(boolean testMode, MediationAdFactory factory, Activity activity) {
        return factory.create(activity, this.currentAd, testMode);
    }

    @Override
    protected final AdUnit getAdUnit() {
        return null == this.currentAd ? null : this.currentAd.adUnit;
    }

    @Override
    protected final void trackAdState() {
        if (null != this.currentAdapter) {
            // Reports that an ad is held, with that ad's unit id. Otherwise it reports none with a
            // null id.
            this.adTracker.track(true, this.currentAdapter.getAdUnit().getId());
        } else {
            this.adTracker.track(false, null);
        }
    }

    @Override
    protected final AdState getReadyState() {
        return AdState.IS_READY;
    }

    @Override
    protected final void throwNotLoaded() {
        // For banners, using the view before a load fails with an unchecked IllegalStateException.
        throw new IllegalStateException("Trying to call getView() on not loaded BannerView");
    }

    private MediationBannerListener mediationListener = new MediationBannerListener() {
        @Override
        public final void onAdClicked(MediationBannerAd adapter, boolean isFromUser) {
            try {
                // The cast expects the dispatcher given to the constructor to be a
                // BannerEventDispatcher. Any exception here is caught below.
                final BannerEventDispatcher dispatcher = (BannerEventDispatcher) BannerMediationManager.this.dispatcher;
                dispatcher.dispatchOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        dispatcher.listener.onAdClicked(dispatcher.bannerView);
                    }
                });
                BannerMediationManager.this.requestHandler.onAdClicked(adapter, isFromUser);
            } catch (Throwable t) {
                Logger.log("BannerNetworkMediationManager#BannerMediationEventListener.onAdClicked", t);
                ErrorReporter.report("BannerNetworkMediationManager#BannerMediationEventListener.onAdClicked",
                        AdType.BANNER, getAdUnit(), t);
            }

        }

    };

    @Override
    public final void onMediationResult(MediationResult mediationResult) {
        super.onMediationResult(mediationResult);

        // Base handling has already run. A failed result is logged with the show state and reaches
        // the user as a NoFillError.
        if (!mediationResult.success) {
            this.mediationTracker.log(AdState.SHOW, mediationResult.success);
            ((BannerEventDispatcher) this.dispatcher).dispatchError(new NoFillError());
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (null != this.currentAdapter) {
            // The adapter is destroyed after the base dispose and then cleared, so a second
            // dispose does nothing here.
            this.currentAdapter.destroy();
            this.currentAdapter = null;
        }
    }

    public final View show() throws AdError {
        MediationResult mediationResult = getResult();
        this.mediationTracker.log(AdState.SHOW, mediationResult.success, mediationResult, mediationResult.adUnit.getId());
        // The previous adapter is released before a new one is chosen, so only one banner adapter
        // is held at a time.
        this.releaseAd(this.currentAdapter);
        this.currentAdapter = null;

        View view = null;
        Iterator<NetworkAd> ads = mediationResult.getNetworkAds();
        NetworkAd networkAd = null;

        // The loop stops at the first adapter that gives a view. Example: ads A, B and C, where A
        // throws and B returns a view: A is logged and skipped, B becomes currentAdapter, and C is
        // never tried.
        while (null == this.currentAdapter && ads.hasNext()) {
            networkAd = ads.next();

            try {
                ((MediationBannerAd) networkAd.ad).setListener(this.mediationListener);
                view = ((MediationBannerAd) networkAd.ad).getView();
            } catch (Throwable t) {
                // A network that throws is logged and reported, and mediation moves on to the next
                // ad.
                Logger.log("Error caught while displaying ad from network '%s'. Mediation will continue.", networkAd.networkName, t);
                ErrorReporter.report("AbstractNetworkMediationManager.show", networkAd.networkName, AdType.BANNER, this.currentAd.adUnit, t);
            }

            if (null != view) {
                this.currentAdapter = networkAd.ad;
                this.requestHandler.onAdShown(this.currentAdapter, mediationResult.success);

                this.mediationTracker.track(networkAd.networkName, AdType.BANNER, this.getAdUnit());
            }
        }

        // No network produced a view, which includes an empty ad list. A unit marked as no-fill
        // gives NoFillError, and any other unit gives ShowError.
        if (null == view) {
            if (mediationResult.adUnit.isNoFill()) {
                throw new NoFillError();
            } else {
                throw new ShowError();
            }
        }

        // This line is reached only with a view, so currentAdapter is set here.
        this.trackShown(mediationResult, this.currentAdapter);

        return view;
    }
}
