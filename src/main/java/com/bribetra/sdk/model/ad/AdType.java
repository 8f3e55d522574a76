/*
 * The two ad types a manager serves: banner and interstitial.
 */
package com.bribetra.sdk.model.ad;

public enum AdType {
    BANNER, INTERSTITIAL
}
