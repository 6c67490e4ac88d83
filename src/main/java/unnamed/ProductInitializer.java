package unnamed;

import android.app.Application;

import com.pelnemex.payment.product.NewProductManager;

/**
 * Starts the payment module once the user has agreed to the privacy policy: loads the store
 * products and retries the Google Play orders whose upload failed earlier.
 */
public class ProductInitializer {
    private static final ProductInitializer INSTANCE = new ProductInitializer();

    public static ProductInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * proId is used only for the product refresh; the order retries do not depend on it.
     */
    public void init(Application application, String proId) {
        NewProductManager.Companion.getManager().refreshProducts(proId);
        GooglePayOrderManager.getInstance(application).initFromSavedOrders();
    }
}
