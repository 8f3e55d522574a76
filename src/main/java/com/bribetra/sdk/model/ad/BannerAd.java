/*
 * Wraps the ad unit of one banner load; BannerView makes one per load.
 */
package com.bribetra.sdk.model.ad;

public final class BannerAd {

    public final AdUnit adUnit;

    public BannerAd(AdUnit adUnit) {
        this.adUnit = adUnit;
    }
}
