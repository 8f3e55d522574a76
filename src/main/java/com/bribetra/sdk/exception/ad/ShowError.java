/*
 * Reports that no filled ad could be shown; code SHOW_ERROR.
 */
package com.bribetra.sdk.exception.ad;

public class ShowError extends AdError {

    public ShowError() {
        super("SHOW_ERROR");
    }
}
