// A stand-in for the payment (billing) service that takes the money for a credit order, which
// can't be had here. It answers every payment unpaid, so nothing is ever paid through it. A test
// may put a subclass of its own, one that answers paid, in `current`; the app's code never does.
package com.example.billing;

import android.app.Activity;

/**
 * Takes the payment for an order and answers whether it was paid.
 */
public class PaymentService {

    /** The payment type the app's orders name (PRE_PAY_ORDER_URL). */
    public static final String TYPE = "billing";

    /** The service in use. */
    public static PaymentService current = new PaymentService();

    /**
     * The answer of a payment: paid or not, and the receipt of a paid one (null otherwise).
     */
    public interface Callback {
        void onPayResult(boolean paid, String receipt);
    }

    /**
     * Pays the order: always unpaid here.
     */
    public void pay(Activity activity, String orderId, Callback callback) {
        callback.onPayResult(false, null);
    }
}
