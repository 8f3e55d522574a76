package com.bribetra.sdk.util.network;

import com.bribetra.sdk.mediation.MediationAdFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/** The networks the app registered; their order is the mediation waterfall. */
public final class NetworkRegistry {

    private static final NetworkRegistry INSTANCE = new NetworkRegistry();
    /**
     * A LinkedHashMap keeps insertion order; putting an existing key again keeps its place.
     */
    private final Map<String, MediationAdFactory> networks = new LinkedHashMap<>();

    public static NetworkRegistry getInstance() {
        return NetworkRegistry.INSTANCE;
    }

    /** Adds a network at the end of the waterfall; a name registered again keeps its place. */
    public final synchronized void register(String networkName, MediationAdFactory factory) {
        this.networks.put(networkName, factory);
    }

    public final synchronized Map<String, MediationAdFactory> getNetworks() {
        // Returns a copy, so callers iterate over it without holding the lock.
        return new LinkedHashMap<>(this.networks);
    }
}
