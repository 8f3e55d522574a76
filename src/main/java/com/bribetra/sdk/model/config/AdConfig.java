package com.bribetra.sdk.model.config;

/**
 * Fields are public and read where they are used, so a change applies to the next load or show.
 */
public class AdConfig {

    /** Least time between two interstitials, counted from the last show or hide. */
    public long minIntervalMillis = 0L;
    /** Whether a banner shown through mediation is reported to the listener. */
    public boolean alwaysShow = false;
    /** Whether networks are asked for test ads. */
    public boolean testMode = false;
}
