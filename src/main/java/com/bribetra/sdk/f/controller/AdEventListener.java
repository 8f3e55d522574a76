/*
 * Receives a load outcome; noFill is true when no network filled.
 */
package com.bribetra.sdk.f.controller;

public interface AdEventListener {

    void dispatchLoadResult(boolean noFill);
}
