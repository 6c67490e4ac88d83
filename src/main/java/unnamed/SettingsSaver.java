/*
 * Encrypts a string with the key from Encryptor.getKey and writes it under one key into the named
 * preference file; it does nothing when context is null or when filename or key fails the
 * StringUtils.isEmpty check.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class SettingsSaver {
    /**
     * The method is synchronized on the class, so concurrent saves run one at a time; any
     * Throwable raised while encrypting or writing is caught and dropped, and the caller gets no
     * result.
     */
    public static synchronized void save(Context context, String filename, String key, String data) {
        if (!StringUtils.isEmpty(filename) && !StringUtils.isEmpty(key) && context != null) {
            try {
                String token = Encryptor.encrypt(Encryptor.getKey(), data);
                Map<String, String> map = new HashMap<>();
                map.put(key, token);
                PreferenceStore.write(context, filename, map);
            } catch (Throwable ignored) {
            }
        }
    }
}
