package com.bribetra.sdk.mediation.banner;

import android.view.View;

import com.bribetra.sdk.mediation.MediationAd;

public interface MediationBannerAd extends MediationAd {

    /**
     * Banner clicks come through this listener.
     */
    void setListener(MediationBannerListener listener);

    /** The loaded ad's view, or null when there is none to show. */
    View getView();
}
