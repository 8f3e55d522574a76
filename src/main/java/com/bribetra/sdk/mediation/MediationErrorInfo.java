/*
 * Carries a network's error code, which MediationError passes on unchanged.
 */
package com.bribetra.sdk.mediation;

public final class MediationErrorInfo {

    public final String code;

    public MediationErrorInfo(String code) {
        this.code = code;
    }
}
