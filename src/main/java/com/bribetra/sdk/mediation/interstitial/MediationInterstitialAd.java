package com.bribetra.sdk.mediation.interstitial;

import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.util.MediationTracker;

public interface MediationInterstitialAd extends MediationAd {

    /**
     * Receives the shared MediationTracker.
     */
    void setTracker(MediationTracker tracker);

    void setListener(MediationInterstitialListener listener);

    /** Shows the loaded ad full screen; the outcome comes to the listener. */
    void show();
}
