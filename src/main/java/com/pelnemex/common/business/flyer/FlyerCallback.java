package com.pelnemex.common.business.flyer;

/**
 * Implemented by whoever waits for attribution to settle on an app type.
 */
public interface FlyerCallback {

    /**
     * Called with the app type that attribution settled on.
     */
    void onAttributionFinish(String appType);
}
