package unnamed;

import com.pelnemex.common.logger.Logger;

/**
 * Records payment events in the log.
 */
public class PaymentStats {
    private static final String TAG = "PaymentStats";

    /**
     * Logs at info level only; nothing else counts the payment.
     */
    public static void recordSuccess() {
        Logger.i(TAG, "Payment completed by the payment app.");
    }
}
