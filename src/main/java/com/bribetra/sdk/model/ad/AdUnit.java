package com.bribetra.sdk.model.ad;

public final class AdUnit {

    private final String id;
    /** Whether the last request of this unit found no fill. */
    private boolean noFill = false;

    public AdUnit(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean isNoFill() {
        return this.noFill;
    }

    /**
     * Set by the request handler after each mediation.
     */
    public final void setNoFill(boolean noFill) {
        this.noFill = noFill;
    }
}
