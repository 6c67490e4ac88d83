/*
 * Caches one string preference: it reads the value from the store on the first get and writes
 * through on set.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

public final class PreferenceStringCache {
    public final PreferenceStore store;
    public final String key;
    public boolean loaded;
    public String value;

    public PreferenceStringCache(PreferenceStore preferenceStore, String key, String extra) {
        this.store = preferenceStore;
        ArgumentChecks.checkNotEmpty(key);
        this.key = key;
    }

    @WorkerThread
    public final String get() {
        // The loaded flag, not a null check, guards the read, so a missing key is read once and
        // its null is cached.
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getString(this.key, null);
        }
        return this.value;
    }

    @WorkerThread
    public final void set(String newValue) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putString(this.key, newValue);
        edit.apply();
        this.value = newValue;
    }
}
