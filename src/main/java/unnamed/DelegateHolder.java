/*
 * Holds one Delegate, passed through Preconditions.checkNotNull labelled "delegate" before it is
 * stored.
 */
package unnamed;

import androidx.annotation.NonNull;

public class DelegateHolder {
  public final Delegate delegate;

  public DelegateHolder(@NonNull Delegate delegate) {
    this.delegate = Preconditions.checkNotNull(delegate, "delegate");
  }
}
