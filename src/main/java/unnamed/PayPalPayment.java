package unnamed;

import android.app.Activity;

/**
 * PayPal payment. The PayPal SDK is not part of this app, so this wrapper cannot take a payment.
 */
public class PayPalPayment {
    public final Activity activity;

    public PayPalPayment(Activity activity) {
        this.activity = activity;
    }
}
