package com.bribetra.sdk;

/** Events of the interstitial, heard on the UI thread. */
public interface BribeTraInterstitialEventListener {

    void onAdCached();

    void onAdShown();

    void onAdClicked();

    void onAdHidden();

    /**
     * code is a library code or a network's own, passed on as given.
     */
    void onError(String code);
}
