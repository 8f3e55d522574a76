/*
 * Stores the ad type of a request queue; as a slot it adds no methods.
 */
package com.bribetra.sdk.f.controller;

import com.bribetra.sdk.core.controller.queue.AdRequestSlot;
import com.bribetra.sdk.model.ad.AdType;

public final class AdRequestQueue implements AdRequestSlot {

    private final AdType adType;

    public AdRequestQueue(AdType adType) {
        this.adType = adType;
    }
}
