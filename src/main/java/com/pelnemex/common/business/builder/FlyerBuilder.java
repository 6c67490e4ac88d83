package com.pelnemex.common.business.builder;

/**
 * Settings for the attribution module; a non-null builder's proId replaces the app's.
 */
public class FlyerBuilder {

    /**
     * Null by default, which keeps the app's proId.
     */
    private String proId;

    public FlyerBuilder setProId(String proId) {
        this.proId = proId;
        return this;
    }

    public String getProId() {
        return proId;
    }
}
