/*
 * Pairs a network's ad with its registered name, used in logs and error reports.
 */
package com.bribetra.sdk.model.ad;

import com.bribetra.sdk.mediation.MediationAd;

public final class NetworkAd {

    public final String networkName;
    public final MediationAd ad;

    public NetworkAd(String networkName, MediationAd ad) {
        this.networkName = networkName;
        this.ad = ad;
    }
}
