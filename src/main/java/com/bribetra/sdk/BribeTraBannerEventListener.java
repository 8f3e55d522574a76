package com.bribetra.sdk;

/** Events of a BannerView, heard on the UI thread. */
public interface BribeTraBannerEventListener {

    void onAdLoaded(BannerView bannerView);

    /**
     * code is the AdError code, such as NO_FILL or SHOW_ERROR.
     */
    void onLoadError(BannerView bannerView, String code);

    void onAdShown(BannerView bannerView);

    void onAdClicked(BannerView bannerView);
}
