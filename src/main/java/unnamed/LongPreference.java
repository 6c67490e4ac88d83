/*
 * Keeps one long value in SharedPreferences under a fixed, non-empty key, reading it at most once
 * and then serving an in-memory copy that setValue keeps current.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

public final class LongPreference {
    public final PreferenceStore store;

    public final String key;

    public final long defaultValue;

    public long cachedValue;

    public boolean initialized;

    public LongPreference(PreferenceStore store, String key, long defaultValue) {
        this.store = store;
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    // Reads the stored value once and caches it afterwards
    @WorkerThread
    public final long getValue() {
        if (!this.initialized) {
            this.initialized = true;
            // getLong returns defaultValue when the key has never been written.
            this.cachedValue = this.store.getPreferences().getLong(this.key, this.defaultValue);
        }
        return this.cachedValue;
    }

    @WorkerThread
    public final void setValue(long value) {
        SharedPreferences.Editor editor = this.store.getPreferences().edit();
        editor.putLong(this.key, value);
        editor.apply();
        // initialized is left unchanged; a later first getValue reads the preferences, and apply
        // has already updated them in memory, so it sees this value.
        this.cachedValue = value;
    }
}
