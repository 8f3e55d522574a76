/*
 * Forwards banner ad events to a user listener and to an internal load callback, always on the
 * Android main thread. Listener events go through dispatchOnUiThread, which posts nothing while
 * the listener is null and checks it again when the posted code runs, so a listener cleared in
 * between gets nothing. The load callback is posted whenever it is set, whether or not a listener
 * exists. The banner view given at construction is passed to every listener call, and the ad core
 * is read only for its config.
 */
package com.bribetra.sdk.f.controller.banner;

import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.BribeTraBannerEventListener;
import com.bribetra.sdk.BannerView;
import com.bribetra.sdk.core.AdCore;
import com.bribetra.sdk.f.controller.AdEventListener;
import com.bribetra.sdk.exception.ad.AdError;

/**
 * Dispatch les evenements à l'utilisateur
 */
public final class BannerEventDispatcher implements AdEventListener {

    BannerView bannerView = null;
    BannerCallback callback = null;
    /**
     * Public and mutable, and may be set after construction. While it is null, every listener
     * event is dropped.
     */
    public BribeTraBannerEventListener listener = null;
    private AdCore adCore = null;

    public BannerEventDispatcher(BannerView bannerView, AdCore adCore, BannerCallback callback) {
        this.bannerView = bannerView;
        this.adCore = adCore;
        this.callback = callback;
    }

    /**
     * Exécute un code sur le thread ui
     */
    private static void postToMainThread(Runnable runnable) {
        // A new Handler bound to the main looper is made for each call, so runnables run in
        // posting order on the UI thread whatever thread calls this.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public final void dispatchError(final AdError error) {
        this.dispatchOnUiThread(new Runnable() {
            @Override
            public final void run() {
                listener.onLoadError(bannerView, error.code);
            }
        });
    }

    /**
     * Estaye d'exécuter le runnable sur le thread ui
     */
    public final void dispatchOnUiThread(final Runnable runnable) {
        if (this.listener != null) {

            BannerEventDispatcher.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null)
                        runnable.run();
                }
            });
        }
    }

    /**
     * Envoie le résultat d'un chargement à l'utilisateur
     */
    @Override
    public final void dispatchLoadResult(final boolean noFill) {
        if (this.callback != null) {
            BannerEventDispatcher.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    callback.onResult(noFill);
                }
            });
        }

        // Only a filled load reaches the user listener. A no-fill reaches only the internal
        // callback.
        if (!noFill) {
            this.dispatchOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    listener.onAdLoaded(bannerView);
                }
            });
        }
    }

    public final void dispatchShown(boolean fromMediation) {
        // Shows that do not come from mediation are always reported. Shows from mediation are
        // reported only when the config sets alwaysShow.
        if (!fromMediation || adCore.getConfig().alwaysShow) {
            this.dispatchOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    listener.onAdShown(bannerView);
                }
            });
        }
    }

    public interface BannerCallback {
        void onResult(boolean noFill);
    }
}
