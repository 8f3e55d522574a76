/*
 * Refuses a show that comes too soon; code FREQUENCY_CAP.
 */
package com.bribetra.sdk.exception.ad.show;

import com.bribetra.sdk.exception.ad.AdError;

public class FrequencyCapError extends AdError {

    public FrequencyCapError() {
        super("FREQUENCY_CAP");
    }
}
