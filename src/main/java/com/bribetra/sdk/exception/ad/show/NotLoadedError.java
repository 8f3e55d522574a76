/*
 * Refuses a show with nothing loaded; its code is NOT_LOADED.
 */
package com.bribetra.sdk.exception.ad.show;

import com.bribetra.sdk.exception.ad.AdError;

public class NotLoadedError extends AdError {

    public NotLoadedError() {
        super("NOT_LOADED");
    }
}
