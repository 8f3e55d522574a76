package com.bribetra.sdk.core;

import com.bribetra.sdk.model.config.AdConfig;

/** Holds the config the library runs with; the app sets it, and nothing loads before it does. */
public final class AdCore {

    private static final AdCore INSTANCE = new AdCore();
    /**
     * Null until the app calls setConfig; loads are refused while it is null. Volatile, so a
     * config set on one thread is seen on the others.
     */
    private volatile AdConfig config = null;

    public static AdCore getInstance() {
        return AdCore.INSTANCE;
    }

    public final AdConfig getConfig() {
        return this.config;
    }

    public final void setConfig(AdConfig config) {
        this.config = config;
    }
}
