// Stand-in for Google Play in-app billing (the billing sample's IabHelper with its Purchase), with
// no Play Store in this build.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * launchPurchaseFlow answers its listener at once: a purchase (new order id and token) only when
 * a test marked the product paid with setPaid, which that purchase uses up; otherwise no purchase
 * (null), as when the user does not pay.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final Set<String> paidSkus = new HashSet<>();
    private final String publicKey;

    public interface OnIabPurchaseFinishedListener {
        /** @param purchase null when not paid */
        void onIabPurchaseFinished(Purchase purchase);
    }

    public static class Purchase {
        private final String orderId = "GPA." + UUID.randomUUID();
        private final String token = UUID.randomUUID().toString();

        public String getOrderId() {
            return orderId;
        }

        public String getToken() {
            return token;
        }
    }

    /** Marks the next purchase of sku as paid (tests only). */
    public static void setPaid(String sku) {
        paidSkus.add(sku);
    }

    public IabHelper(Context context, String base64PublicKey) {
        publicKey = base64PublicKey;
    }

    /**
     * The activity is unused and the listener is answered before this returns; the sample's
     * IabHelper opens Play's purchase screen and answers later, from handleActivityResult, with an
     * IabResult too.
     */
    public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener) {
        boolean paid = paidSkus.remove(sku);
        Log.d(TAG, "purchase " + sku + " (key " + publicKey + "): " + (paid ? "paid" : "not paid"));
        listener.onIabPurchaseFinished(paid ? new Purchase() : null);
    }
}
