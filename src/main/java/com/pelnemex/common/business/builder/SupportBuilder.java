package com.pelnemex.common.business.builder;

/**
 * Settings for the support module; a non-empty proId replaces the app's.
 */
public class SupportBuilder {

    /**
     * Null until set; null and "" both keep the app's proId.
     */
    private String proId;

    public SupportBuilder setProId(String proId) {
        this.proId = proId;
        return this;
    }

    public String getProId() {
        return proId;
    }
}
