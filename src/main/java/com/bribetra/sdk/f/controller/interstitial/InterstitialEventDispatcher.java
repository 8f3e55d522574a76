/*
 * Process-wide singleton that forwards interstitial events to one user listener on the Android
 * main thread. Each event goes through dispatchOnUiThread, which posts nothing without a listener
 * and checks the listener again when the posted code runs. A load result is always reported as
 * onAdCached, whatever its noFill flag.
 */
package com.bribetra.sdk.f.controller.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.f.controller.AdEventListener;
import com.bribetra.sdk.exception.ad.AdError;

/**
 * Dispatch les evenements à l'utilisateur
 */
public class InterstitialEventDispatcher implements AdEventListener {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile InterstitialEventDispatcher instance = null;
    /**
     * Public and mutable. While it is null, every event is dropped.
     */
    public BribeTraInterstitialEventListener listener = null;

    public static InterstitialEventDispatcher getInstance() {
        if (null == InterstitialEventDispatcher.instance) {
            synchronized (InterstitialEventDispatcher.class) {
                if (null == InterstitialEventDispatcher.instance) {
                    InterstitialEventDispatcher.instance = new InterstitialEventDispatcher();
                }
            }
        }
        return InterstitialEventDispatcher.instance;
    }

    public final void dispatchError(final AdError error) {
        this.dispatchOnUiThread(new Runnable() {
            @Override
            public final void run() {
                listener.onError(error.code);
            }
        });
    }

    /**
     * Estaye d'exécuter le runnable sur le thread ui
     */
    final void dispatchOnUiThread(final Runnable runnable) {
        if (this.listener != null) {

            // A new main-looper Handler is made for each call, so events run in posting order on
            // the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null)
                        runnable.run();
                }
            });
        }
    }

    @Override
    public final void dispatchLoadResult(boolean noFill) {
        this.dispatchOnUiThread(new Runnable() {
            @Override
            public final void run() {
                listener.onAdCached();
            }
        });
    }


    public final void dispatchHidden() {
        this.dispatchOnUiThread(new Runnable() {
            @Override
            public final void run() {
                listener.onAdHidden();
            }
        });
    }
}
