/*
 * Lifecycle callback that holds a host, an activity and two state bundles, all captured at
 * construction; on each event it ignores the model and passes those three values to the restore
 * call of the host's delegate, and it reports order 0.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCallback2 implements LifecycleCallback {
    public final Host host;
    public final Activity activity;
    public final Bundle savedState;
    public final Bundle persistentState;

    public ActivityCallback2(Host host, Activity activity, Bundle savedState, Bundle persistentState) {
        this.host = host;
        this.activity = activity;
        this.savedState = savedState;
        this.persistentState = persistentState;
    }

    @Override
    public final void onEvent(BaseModel model) {
        Host.getDelegate(this.host).restore(this.activity, this.savedState, this.persistentState);
    }

    @Override
    public final int getOrder() {
        return 0;
    }
}
