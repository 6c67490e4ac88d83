/*
 * Implements ActivityCallback for API 26 and above, with an onActivityCreated that does nothing.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public final class OreoActivityCallback implements ActivityCallback {

    @Override
    public void onActivityCreated(Activity activity) {
    }
}
