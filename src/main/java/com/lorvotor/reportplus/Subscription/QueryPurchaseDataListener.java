/*
 * Receives the single purchase record that each ownership query produces.
 */
package com.lorvotor.reportplus.Subscription;

public interface QueryPurchaseDataListener {
    void onQueryFinished(GooglePlayPurchaseData purchaseData);
}
