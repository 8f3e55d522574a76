package com.bribetra.sdk.mediation;

import com.bribetra.sdk.model.ad.AdUnit;

/** One ad of one network, made by that network's factory. */
public interface MediationAd {

    /** Requests the ad; true when the network filled. */
    boolean load();

    AdUnit getAdUnit();

    /**
     * Called when a newer ad replaces this one or the manager is disposed.
     */
    void destroy();
}
