/*
 * Hears a shown interstitial's display, click, hide and display failure; the failure carries the
 * network's own error info.
 */
package com.bribetra.sdk.mediation.interstitial;

import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.mediation.MediationErrorInfo;

public interface MediationInterstitialListener {

    void onAdDisplayed();

    void onAdClicked(MediationInterstitialAd adapter);

    void onAdHidden(MediationAd adapter);

    void onAdDisplayError(MediationInterstitialAd adapter, MediationErrorInfo info);
}
