/*
 * Provides one shared instance that holds no state.
 */
package com.bribetra.sdk.f.controller;

public final class AdEventBus {

    private static final AdEventBus INSTANCE = new AdEventBus();

    public static AdEventBus getInstance() {
        return AdEventBus.INSTANCE;
    }
}
