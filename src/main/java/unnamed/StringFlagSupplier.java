package unnamed;

import java.util.List;

public final class StringFlagSupplier implements Supplier {
    public static final StringFlagSupplier INSTANCE = new StringFlagSupplier();

    @Override
    public final Object get() {
        // reading the registry makes sure its class is initialized first
        List flags = FlagRegistry.FLAGS;
        // flags is never used; the read stays only for the initialization ordering above.
        return StringFlagValues.value();
    }
}
