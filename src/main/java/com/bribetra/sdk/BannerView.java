/*
 * Gives the app a banner view that runs mediation and shows the winning network's view as its only
 * child. load hands a new ad unit to this view's own manager. The result comes back through
 * onResult: a fill makes the manager produce the view, and a show failure goes to the listener as
 * an error. destroy disposes the manager.
 */
package com.bribetra.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bribetra.sdk.core.AdCore;
import com.bribetra.sdk.exception.ad.AdError;
import com.bribetra.sdk.f.controller.AdEventBus;
import com.bribetra.sdk.f.controller.AdLoadTracker;
import com.bribetra.sdk.f.controller.AdRequestHandler;
import com.bribetra.sdk.f.controller.AdRequestQueue;
import com.bribetra.sdk.f.controller.banner.BannerEventDispatcher;
import com.bribetra.sdk.f.controller.banner.BannerMediationManager;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.AdUnit;
import com.bribetra.sdk.model.ad.BannerAd;
import com.bribetra.sdk.util.network.NetworkRegistry;

/**
 * A banner: the app puts it in its layout and loads it; the ad of the first network that fills is
 * shown inside.
 */
public class BannerView extends FrameLayout implements BannerEventDispatcher.BannerCallback {

    private final BannerEventDispatcher dispatcher;
    private final BannerMediationManager manager;

    public BannerView(Activity activity) {
        super(activity);
        AdCore adCore = AdCore.getInstance();
        AdEventBus eventBus = AdEventBus.getInstance();
        // Each banner has its own dispatcher and manager; only the core, the registry and the
        // event bus are shared.
        this.dispatcher = new BannerEventDispatcher(this, adCore, this);
        this.manager = new BannerMediationManager(adCore, NetworkRegistry.getInstance(), this.dispatcher, eventBus,
                new AdRequestQueue(AdType.BANNER), new AdRequestHandler(AdType.BANNER, adCore, eventBus),
                AdLoadTracker.forType(AdType.BANNER));
    }

    public final void setEventListener(BribeTraBannerEventListener listener) {
        this.dispatcher.listener = listener;
    }

    public final void load(String adUnitId) {
        // A new BannerAd is made on each load, and the manager mediates its unit.
        this.manager.currentAd = new BannerAd(new AdUnit(adUnitId));
        this.manager.load((Activity) this.getContext(), this.manager.currentAd.adUnit);
    }

    /** On fill, the network's view takes the place of the one shown before. */
    @Override
    public final void onResult(boolean noFill) {
        if (!noFill) {
            try {
                View view = this.manager.show();
                // Removing the old views first keeps a single child; the tests check that a second
                // fill leaves a child count of one.
                this.removeAllViews();
                this.addView(view);
            } catch (AdError error) {
                // The view keeps whatever it showed before, and the listener hears the error's
                // code.
                this.dispatcher.dispatchError(error);
            }
        }
    }

    public final void destroy() {
        this.manager.dispose();
    }
}
