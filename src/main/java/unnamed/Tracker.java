package unnamed;

import android.app.Application;

import com.pelnemex.common.logger.Logger;

/**
 * The tracker module at start-up: it keeps the application for the trackers. The trackers
 * themselves start once the user agrees to the privacy policy (AppsflyerLogic).
 */
public class Tracker {

    /**
     * Eagerly built single instance; both setup calls return it for chaining.
     */
    private static final Tracker INSTANCE = new Tracker();

    private Application application;

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public Tracker applicationCreate(Application application) {
        this.application = application;
        return this;
    }

    /**
     * applicationCreate must run first, because this reads the stored application's package name.
     */
    public Tracker init() {
        Logger.d("Tracker", "init, application: " + application.getPackageName());
        return this;
    }
}
