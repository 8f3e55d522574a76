/*
 * Interstitial version of the shared ad manager. A single instance is built lazily and wired to
 * the interstitial dispatcher, a request queue, a request handler and a load tracker. The manager
 * is its own adapter listener: clicks, display errors, displays and hides come back here and go to
 * the user through the interstitial dispatcher. Showing calls the adapter's show(), and a
 * frequency cap based on lastShownTime and the configured minimum interval blocks shows that come
 * too soon. A display error or a hide releases the adapter and clears the current ad.
 */
package com.bribetra.sdk.f.controller.interstitial;

import android.app.Activity;

import com.bribetra.sdk.core.AdCore;
import com.bribetra.sdk.f.controller.AbstractAdManager;
import com.bribetra.sdk.f.controller.AdController;
import com.bribetra.sdk.f.controller.AdEventBus;
import com.bribetra.sdk.f.controller.AdEventListener;
import com.bribetra.sdk.f.controller.AdLoadTracker;
import com.bribetra.sdk.f.controller.AdRequestHandler;
import com.bribetra.sdk.f.controller.AdRequestQueue;
import com.bribetra.sdk.core.controller.queue.AdRequestSlot;
import com.bribetra.sdk.exception.ad.AdError;
import com.bribetra.sdk.exception.ad.MediationError;
import com.bribetra.sdk.exception.ad.show.FrequencyCapError;
import com.bribetra.sdk.exception.ad.show.NotLoadedError;
import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.mediation.MediationAdFactory;
import com.bribetra.sdk.mediation.MediationErrorInfo;
import com.bribetra.sdk.mediation.interstitial.MediationInterstitialAd;
import com.bribetra.sdk.mediation.interstitial.MediationInterstitialListener;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.AdUnit;
import com.bribetra.sdk.model.ad.NetworkAd;
import com.bribetra.sdk.model.config.AdConfig;
import com.bribetra.sdk.model.config.AdState;
import com.bribetra.sdk.util.ErrorReporter;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.MediationTracker;
import com.bribetra.sdk.util.network.NetworkRegistry;

/**
 * Gère l'affichage d'une interstitial
 */
public class InterstitialMediationManager extends AbstractAdManager implements MediationInterstitialListener {

    /**
     * Holds the single manager instance.
     */
    private static volatile InterstitialMediationManager instance = null;
    /**
     * Wall-clock time in milliseconds of the latest passed cap check or hide. A value of 0 means
     * no earlier show limits the next one.
     */
    private long lastShownTime = 0L;

    private InterstitialMediationManager(AdCore adCore, NetworkRegistry networkRegistry, AdEventListener dispatcher,
                                         AdEventBus eventBus, AdRequestSlot adRequestQueueSlot,
                                         AdController adController, AdLoadTracker adLoadTracker) {
        super(adCore, networkRegistry, dispatcher, eventBus, adRequestQueueSlot, adController, adLoadTracker);
    }

    /**
     * Double-checked locking over the volatile instance. The first call builds every collaborator,
     * and later calls return the same manager.
     */
    public static InterstitialMediationManager getInstance() {
        if (null == InterstitialMediationManager.instance) {
            synchronized (InterstitialMediationManager.class) {
                if (null == InterstitialMediationManager.instance) {
                    AdCore adCore = AdCore.getInstance();
                    NetworkRegistry networkRegistry = NetworkRegistry.getInstance();
                    InterstitialEventDispatcher eventDispatcher = InterstitialEventDispatcher.getInstance();
                    AdEventBus eventBus = AdEventBus.getInstance();
                    // The queue fills the constructor's request-slot parameter, and the request
                    // handler fills its controller parameter.
                    AdRequestQueue adRequestQueue = new AdRequestQueue(AdType.INTERSTITIAL);
                    AdRequestHandler requestHandler = new AdRequestHandler(AdType.INTERSTITIAL, adCore, eventBus);
                    AdLoadTracker adLoadTracker = AdLoadTracker.forType(AdType.INTERSTITIAL);
                    InterstitialMediationManager.instance = new InterstitialMediationManager(adCore, networkRegistry,
                            eventDispatcher, eventBus, adRequestQueue, requestHandler, adLoadTracker);
                }
            }
        }

        return InterstitialMediationManager.instance;
    }

    @Override
    public final AdType getType() {
        return AdType.INTERSTITIAL;
    }

    @Override
    protected final MediationAd createMediationAd(boolean testMode, MediationAdFactory factory, Activity activity) {
        // The interstitial factory call takes only the activity.
        return factory.create(activity);
    }

    @Override
    public final void onAdClicked(MediationInterstitialAd adapter) {
        try {
            final InterstitialEventDispatcher dispatcher = (InterstitialEventDispatcher) this.dispatcher;
            dispatcher.dispatchOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    dispatcher.listener.onAdClicked();
                }
            });
            // Interstitial clicks always reach the request handler with the user flag false.
            // Banners pass the adapter's flag instead.
            this.requestHandler.onAdClicked(adapter, false);
        } catch (Throwable t) {
            Logger.log("AbstractNetworkMediationManager#IntersitialMediationListener.onAdClicked", t);
            ErrorReporter.report("AbstractNetworkMediationManager#IntersitialMediationListener.onAdClicked",
                    AdType.INTERSTITIAL, null, t);
        }
    }

    @Override
    public final void onAdDisplayError(MediationInterstitialAd adapter, MediationErrorInfo info) {
        try {
            // The failed adapter is tracked, released and dropped as the current ad before the
            // error is reported and sent to the user.
            this.mediationTracker.track(adapter);
            this.releaseAd(adapter);
            this.setCurrentAd(null, false);

            AdError error = new MediationError(info);

            error.report();

            ((InterstitialEventDispatcher) this.dispatcher).dispatchError(error);
        } catch (Throwable t) {
            Logger.log("AbstractNetworkMediationManager#IntersitialMediationListener.onAdDisplayError", t);
            ErrorReporter.report("AbstractNetworkMediationManager#IntersitialMediationListener.onAdDisplayError",
                    AdType.INTERSTITIAL, null, t);
        }
    }

    @Override
    protected final AdUnit getAdUnit() {
        // No ad unit is kept for interstitials, so this always returns null.
        return null;
    }

    @Override
    protected final MediationAd prepareNetwork(NetworkAd networkAd) {
        ((MediationInterstitialAd) networkAd.ad).setTracker(MediationTracker.getInstance());
        return super.prepareNetwork(networkAd);
    }

    @Override
    protected final void attachListener(MediationAd mediationAd) {
        // Only interstitial adapters get this manager as their listener.
        if (mediationAd instanceof MediationInterstitialAd)
            ((MediationInterstitialAd) mediationAd).setListener(this);
    }

    @Override
    protected final void startNetworkAd(MediationAd adapter) {
        ((MediationInterstitialAd) adapter).show();
    }

    @Override
    public final void onAdHidden(MediationAd adapter) {
        // Base hide handling runs first. The hide time then starts the frequency-cap interval.
        super.onAdHidden(adapter);

        try {
            this.lastShownTime = System.currentTimeMillis();

            this.releaseAd(adapter);
            this.setCurrentAd(null, false);

            ((InterstitialEventDispatcher) this.dispatcher).dispatchHidden();
        } catch (Throwable t) {
            Logger.log("AbstractNetworkMediationManager#IntersitialMediationListener.onAdHidden", t);
            ErrorReporter.report("AbstractNetworkMediationManager#IntersitialMediationListener.onAdHidden",
                    AdType.INTERSTITIAL, null, t);
        }

    }

    @Override
    protected final AdState getReadyState() {
        return AdState.IS_READY;
    }

    @Override
    protected final void throwNotLoaded() throws NotLoadedError {
        throw new NotLoadedError();
    }

    @Override
    protected final void checkFrequencyCap() throws FrequencyCapError {
        long currentTime = System.currentTimeMillis();

        AdConfig config = this.adCore.getConfig();

        // Without a config no cap applies, and lastShownTime is left unchanged.
        if (null != config) {
            // If the clock has moved back before the last show, the mark is reset so the cap
            // cannot block for the whole gap.
            if (currentTime < this.lastShownTime) {
                this.lastShownTime = 0;
            }

            // Example: minIntervalMillis is 30000 and the last show was at 100000. A call at
            // 120000 throws, while a call at 130000 passes.
            if (currentTime < (this.lastShownTime + config.minIntervalMillis)) {
                throw new FrequencyCapError();
            }

            // Passing the check also restarts the interval. onAdHidden later moves the mark again,
            // to the hide time.
            this.lastShownTime = System.currentTimeMillis();
        }
    }

    @Override
    protected final AdState getShowState() {
        return AdState.SHOW;
    }

    @Override
    public final void onAdDisplayed() {
        try {
            final InterstitialEventDispatcher dispatcher = (InterstitialEventDispatcher) this.dispatcher;
            dispatcher.dispatchOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    dispatcher.listener.onAdShown();
                }
            });
        } catch (Throwable t) {
            Logger.log("AbstractNetworkMediationManager#IntersitialMediationListener.onAdDisplayed", t);
            ErrorReporter.report("AbstractNetworkMediationManager#IntersitialMediationListener.onAdDisplayed",
                    AdType.INTERSTITIAL, null, t);
        }
    }

}
