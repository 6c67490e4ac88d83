/*
 * Shared supplier with no fields of its own, whose get() returns whatever Defaults.getValue()
 * returns on each call.
 */
package unnamed;

import java.util.List;

public final class ZeroSupplier implements Supplier {
   public static final ZeroSupplier INSTANCE = new ZeroSupplier();

   @Override
   public final Object get() {
      List entries = Registry.entries;
      return Defaults.getValue();
   }
}
