package unnamed;

import android.content.Context;

/**
 * Reads values written into the APK signing block by a channel-packaging tool. Builds here carry
 * no such block, so there is never a value.
 */
public class WalleChannelReader {

    public static String readValue(Context context, String key) {
        // Always null, so callers need their own default.
        return null;
    }
}
