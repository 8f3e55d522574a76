/*
 * Logs mediation events through Logger from one shared instance. It logs a state with its success
 * flag and details, the network that shows an ad, or an ad itself.
 */
package com.bribetra.sdk.util;

import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.AdUnit;
import com.bribetra.sdk.model.config.AdState;

import java.util.Arrays;

/** Tracks ad states and the networks that show; each event is one log line. */
public final class MediationTracker {

    private static final MediationTracker INSTANCE = new MediationTracker();

    public static MediationTracker getInstance() {
        return MediationTracker.INSTANCE;
    }

    public final void log(AdState state, boolean success, Object... details) {
        // The details print as one bracketed list: a single unit id u1 gives [u1].
        Logger.log("State %s, success %s %s", state, success, Arrays.toString(details));
    }

    public final void track(String networkName, AdType adType, AdUnit adUnit) {
        // A null unit logs as null instead of throwing.
        Logger.log("Network %s shows %s of ad unit %s", networkName, adType, null == adUnit ? null : adUnit.getId());
    }

    public final void track(MediationAd ad) {
        Logger.log("Network ad %s", ad);
    }
}
