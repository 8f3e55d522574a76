package com.bribetra.sdk.exception.ad;

import com.bribetra.sdk.mediation.MediationErrorInfo;

/** An error a network reported, under the network's own code. */
public class MediationError extends AdError {

    /**
     * The network's code is kept in place of a library code.
     */
    public MediationError(MediationErrorInfo info) {
        super(info.code);
    }
}
