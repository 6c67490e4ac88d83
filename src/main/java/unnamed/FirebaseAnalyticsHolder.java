/*
 * Lazily creates one shared FirebaseAnalytics instance on first request, using double-checked
 * locking so concurrent first callers build it only once.
 */
package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseAnalyticsHolder {

    /**
     * Volatile, so a thread that reads it as non-null also sees the fully built instance.
     */
    public static volatile FirebaseAnalytics instance;

    public static final Object lock = new Object();

    public static final FirebaseAnalytics getFirebaseAnalytics(AppHost appHost) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = FirebaseAnalytics.getInstance(ComponentRegistry.getApp(AppHost.INSTANCE).getApplicationContext());
                }
            }
        }
        FirebaseAnalytics firebaseAnalytics = instance;
        return firebaseAnalytics;
    }
}
