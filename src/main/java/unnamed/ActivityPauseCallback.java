/*
 * Reports a pause to the delegate of the host's client, passing the activity wrapped as an object
 * and the timestamp held by the base class; a missing delegate fails the not-null check.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityPauseCallback extends ActivityCallbackBase {
   public final Activity activity;
   public final ActivityHost host;

   public ActivityPauseCallback(ActivityHost host, Activity activity) {
      super(host.client, true);
      this.host = host;
      this.activity = activity;
   }

   @Override
   public final void onPaused() throws RemoteException {
      Preconditions.checkNotNull(Helpers.getDelegate(this.host.client)).onActivityPaused(ObjectWrapper.wrap(this.activity), this.timestamp);
   }
}
