/*
 * Wraps an IBinder together with the IStringProvider interface descriptor string it passes to its
 * base class.
 */
package unnamed;

import android.os.IBinder;

public final class StringProviderStub extends BinderProxy implements StringProviderService {
   public StringProviderStub(IBinder binder) {
      super(binder, "com.google.android.gms.measurement.api.internal.IStringProvider");
   }
}
