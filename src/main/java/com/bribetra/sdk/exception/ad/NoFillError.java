/*
 * Reports that no network filled; the listener hears NO_FILL.
 */
package com.bribetra.sdk.exception.ad;

public class NoFillError extends AdError {

    public NoFillError() {
        super("NO_FILL");
    }
}
