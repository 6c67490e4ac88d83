package unnamed;

import java.util.List;

public final class LongFlagSupplier implements Supplier {
    public static final LongFlagSupplier INSTANCE = new LongFlagSupplier();

    @Override
    public final Object get() {
        // reading the registry makes sure its class is initialized first
        List flags = FlagRegistry.FLAGS;
        // flags is never used; dropping the read also drops the initialization ordering.
        return LongFlagValues.value();
    }
}
