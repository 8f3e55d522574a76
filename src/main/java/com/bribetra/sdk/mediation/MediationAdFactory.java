package com.bribetra.sdk.mediation;

import android.app.Activity;

import com.bribetra.sdk.mediation.banner.MediationBannerAd;
import com.bribetra.sdk.mediation.interstitial.MediationInterstitialAd;
import com.bribetra.sdk.model.ad.BannerAd;

/** One per network: makes that network's ads. Registered in NetworkRegistry. */
public interface MediationAdFactory {

    /**
     * testMode is the value from AdConfig at load time.
     */
    MediationBannerAd create(Activity activity, BannerAd bannerAd, boolean testMode);

    /**
     * Called once per load, for a fresh interstitial.
     */
    MediationInterstitialAd create(Activity activity);
}
