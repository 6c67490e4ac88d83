/*
 * Returns a LifecycleRegistryOwner's Lifecycle by calling getLifecycle on it, declared non-null to
 * callers.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleHelper {
  @NonNull
  public static Lifecycle getLifecycle(LifecycleRegistryOwner owner) {
    return owner.getLifecycle();
  }
}
