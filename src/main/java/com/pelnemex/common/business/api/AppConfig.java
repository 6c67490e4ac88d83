/*
 * Holds one Meta, one Version and one Distribution for the whole process and fills them in init().
 * The accessors return those same objects, which keep their defaults until init() has run.
 */
package com.pelnemex.common.business.api;

import android.app.Application;

import com.pelnemex.common.business.api.domain.Distribution;
import com.pelnemex.common.business.api.domain.Meta;
import com.pelnemex.common.business.api.domain.Version;

/**
 * App-wide configuration, loaded once by init(application) from CommonApplication.
 */
public class AppConfig {

    private static final Meta META = new Meta();
    private static final Version VERSION = new Version();
    private static final Distribution DISTRIBUTION = new Distribution();

    /**
     * Calling init() again reloads each object in place, so references obtained earlier see the
     * new values.
     */
    public static void init(Application application) {
        META.loadMetaData(application);
        VERSION.loadVersionData(application);
        DISTRIBUTION.loadDistributionInfo(application);
    }

    public static Meta meta() {
        return META;
    }

    public static Version version() {
        return VERSION;
    }

    public static Distribution distribution() {
        return DISTRIBUTION;
    }
}
