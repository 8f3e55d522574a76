/*
 * States that MediationTracker logs: ready after a load, and a show.
 */
package com.bribetra.sdk.model.config;

public enum AdState {
    IS_READY, SHOW
}
