// Stand-in for io.github.treech:loadX (callback.Callback), which is not served: a load-state page given by its layout.
package io.github.treech.loadX.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {

    /**
     * The layout of this state's page.
     */
    protected abstract int onCreateView();

    /**
     * Called when the page is tapped; true consumes the tap so no reload starts.
     */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
