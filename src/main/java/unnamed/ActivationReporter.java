package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.common.logger.Logger;

/**
 * Reports the first activation of this install once: it is recorded in preferences and logged,
 * later calls do nothing.
 */
public class ActivationReporter {

    private static final String PREFS = "activation_reporter";
    private static final String KEY_REPORTED = "activation_reported";

    public static void reportActivation(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Once the flag is stored, every later call returns here, including after app restarts.
        if (sp.getBoolean(KEY_REPORTED, false)) {
            return;
        }
        // apply() writes to disk in the background, but the in-memory value is visible at once.
        sp.edit().putBoolean(KEY_REPORTED, true).apply();
        Logger.d("ActivationReporter", "activation reported");
    }
}
