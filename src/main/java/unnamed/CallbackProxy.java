/*
 * Delivers a result once to a listener that can be withdrawn, then removes itself from its host's
 * callback collection. A subclass supplies onCallback for delivery and notifyDone for when no
 * listener remains or delivery fails.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

public abstract class CallbackProxy<TListener> {
   @Nullable
   public TListener callback;
   public boolean delivered = false;
   public final GmsClientHost host;

   public CallbackProxy(GmsClientHost host, TListener callback) {
      this.host = host;
      this.callback = callback;
      this.delivered = false;
   }

   public abstract void onCallback(TListener listener);

   public abstract void notifyDone();

   /**
    * The listener is read under the lock, so a clearCallback() that runs first sends control to
    * notifyDone instead, and a second delivery only logs a warning. If onCallback throws,
    * notifyDone runs and the exception propagates, skipping both the delivered flag and
    * unregistering.
    */
   public final void deliverCallback() {
      Object listener;
      synchronized(this) {
         listener = this.callback;
         if (this.delivered) {
            String description = this.toString();
            StringBuilder builder = new StringBuilder(description.length() + 47);
            builder.append("Callback proxy ");
            builder.append(description);
            builder.append(" being reused. This is not safe.");
            Log.w("GmsClient", builder.toString());
         }
      }

      if (listener != null) {
         try {
            this.onCallback((TListener) listener);
         } catch (RuntimeException e) {
            this.notifyDone();
            throw e;
         }
      } else {
         this.notifyDone();
      }

      synchronized(this) {
         this.delivered = true;
      }

      this.unregister();
   }

   public final void clearCallback() {
      synchronized(this) {
         this.callback = null;
      }
   }

   public final void unregister() {
      this.clearCallback();
      synchronized(GmsClientHost.getCallbacks(this.host)) {
         GmsClientHost.getCallbacks(this.host).remove(this);
      }
   }
}
