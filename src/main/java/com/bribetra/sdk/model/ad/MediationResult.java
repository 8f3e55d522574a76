package com.bribetra.sdk.model.ad;

import java.util.Iterator;
import java.util.List;

/** The outcome of one mediation: the networks that filled, in waterfall order. */
public final class MediationResult {

    /**
     * As built by AdRequestHandler, success is true exactly when the list is not empty.
     */
    public final boolean success;
    public final AdUnit adUnit;
    private final List<NetworkAd> networkAds;

    public MediationResult(boolean success, AdUnit adUnit, List<NetworkAd> networkAds) {
        this.success = success;
        this.adUnit = adUnit;
        // The list is stored as it is given, not copied.
        this.networkAds = networkAds;
    }

    /**
     * A new iterator on each call, so every show walks the list from the first filled network.
     */
    public final Iterator<NetworkAd> getNetworkAds() {
        return this.networkAds.iterator();
    }
}
