/*
 * Callback notified by the purchase helper after a verified successful purchase.
 */
package com.lorvotor.reportplus.Subscription;

public interface GooglePlayPurchaseListener {
    void onPurchaseSuccess();
}
