/*
 * Serves flag values from one shared instance whose supplier is built around a FlagValuesFactory;
 * the static isEnabled reads the flag from the values that supplier currently returns.
 */
package unnamed;

public final class FeatureFlags implements ValueSupplier {
    public static final FeatureFlags INSTANCE = new FeatureFlags();

    public final ValueSupplier supplier;

    public FeatureFlags() {
        this.supplier = com.google.android.gms.internal.measurement.c0.a(com.google.android.gms.internal.measurement.c0.b(new FlagValuesFactory()));
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FlagValues get() {
        return (FlagValues) this.supplier.get();
    }
}
