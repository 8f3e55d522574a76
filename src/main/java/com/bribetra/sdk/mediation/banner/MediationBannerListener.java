/*
 * Hears a click on a network banner, with the adapter that was clicked.
 */
package com.bribetra.sdk.mediation.banner;

public interface MediationBannerListener {

    void onAdClicked(MediationBannerAd adapter, boolean isFromUser);
}
