/*
 * Holds one subscription purchase record, either parsed from the JSON purchase data Google Play
 * returns or made as a placeholder that carries only a state. Instances come only from the nested
 * Builder. newFromJson fills each field whose key is present in the JSON, and newWithOrderState
 * sets just the state, leaving every other field null. The setters are private, so callers can
 * only read a record once build() returns it. The purchase helper checks purchaseState to decide
 * whether the subscription is owned.
 */
package com.lorvotor.reportplus.Subscription;

import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePlayPurchaseData {


    private String orderId;


    private String packageName;


    private String productId;


    private String purchaseTime;


    private String developerPayload;


    private String purchaseToken;


    /**
     * Null when the record was built from JSON that has no purchaseState key; otherwise one of the
     * OrderState constants.
     */
    private OrderState purchaseState;


    /**
     * Purchased, Cancelled and Refunded carry the codes 0, 1 and 2. Unknown and Unpurchased use
     * negative codes that don't overlap those, so the helper's placeholder states stay distinct
     * from parsed ones.
     */
    public enum OrderState {
        Unknown(-2),
        Unpurchased(-1),
        Purchased(0),
        Cancelled(1),
        Refunded(2);

        private int value;

        OrderState(int value) {
            this.value = value;
        }

        /**
         * Searches the constants one by one, and any code not listed falls back to Unknown instead
         * of throwing; for example, 3 or -7 gives Unknown. This overloads the enum's built-in
         * valueOf(String).
         */
        public static OrderState valueOf(int value) {
            for (OrderState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }

            return Unknown;
        }
    }

    /**
     * Private, so records are created only through Builder.
     */
    private GooglePlayPurchaseData() {
    }


    public String getOrderId() {
        return orderId;
    }

    private void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public String getPackageName() {
        return packageName;
    }

    private void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getProductId() {
        return productId;
    }

    private void setProductId(String productId) {
        this.productId = productId;
    }


    public String getPurchaseTime() {
        return purchaseTime;
    }

    private void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }


    public String getDeveloperPayload() {
        return developerPayload;
    }

    private void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }


    public String getPurchaseToken() {
        return purchaseToken;
    }

    private void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }


    public OrderState getPurchaseState() {
        return purchaseState;
    }

    private void setPurchaseState(OrderState purchaseState) {
        this.purchaseState = purchaseState;
    }

    public static class Builder {
        private static final String KEY_ORDER_ID = "orderId";
        private static final String KEY_PACKAGE_NAME = "packageName";
        private static final String KEY_PRODUCT_ID = "productId";
        private static final String KEY_PURCHASE_TIME = "purchaseTime";
        private static final String KEY_DEVELOPER_PAYLOAD = "developerPayload";
        private static final String KEY_PURCHASE_TOKEN = "purchaseToken";
        private static final String KEY_PURCHASE_STATE = "purchaseState";

        /**
         * Each factory sets this before returning the Builder, and build() hands back this same
         * instance every time.
         */
        private GooglePlayPurchaseData purchaseData;

        /**
         * Throws JSONException when the text is not a JSON object, or when a present key cannot be
         * read as the requested type, such as a purchaseState that is not an int. Absent keys are
         * skipped and leave their fields null.
         */
        public static Builder newFromJson(String purchaseDataJson) throws JSONException {
            GooglePlayPurchaseData purchaseData = new GooglePlayPurchaseData();

            JSONObject jsonObject = new JSONObject(purchaseDataJson);

            if (jsonObject.has(KEY_ORDER_ID)) {
                purchaseData.setOrderId(jsonObject.getString(KEY_ORDER_ID));
            }

            if (jsonObject.has(KEY_PACKAGE_NAME)) {
                purchaseData.setPackageName(jsonObject.getString(KEY_PACKAGE_NAME));
            }

            if (jsonObject.has(KEY_PRODUCT_ID)) {
                purchaseData.setProductId(jsonObject.getString(KEY_PRODUCT_ID));
            }

            if (jsonObject.has(KEY_PURCHASE_TIME)) {
                purchaseData.setPurchaseTime(jsonObject.getString(KEY_PURCHASE_TIME));
            }

            if (jsonObject.has(KEY_DEVELOPER_PAYLOAD)) {
                purchaseData.setDeveloperPayload(jsonObject.getString(KEY_DEVELOPER_PAYLOAD));
            }

            if (jsonObject.has(KEY_PURCHASE_TOKEN)) {
                purchaseData.setPurchaseToken(jsonObject.getString(KEY_PURCHASE_TOKEN));
            }

            // A code outside the listed ones becomes Unknown; for example, 4 gives Unknown.
            if (jsonObject.has(KEY_PURCHASE_STATE)) {
                purchaseData.setPurchaseState(OrderState.valueOf(jsonObject.getInt(KEY_PURCHASE_STATE)));
            }

            Builder builder = new Builder();
            builder.purchaseData = purchaseData;

            return builder;
        }

        /**
         * The helper uses this when there is no store record: Unknown when the service is
         * unreachable, Unpurchased when no matching verified purchase is found.
         */
        public static Builder newWithOrderState(OrderState orderState) {
            GooglePlayPurchaseData purchaseData = new GooglePlayPurchaseData();
            purchaseData.setPurchaseState(orderState);

            Builder builder = new Builder();
            builder.purchaseData = purchaseData;

            return builder;
        }

        public final GooglePlayPurchaseData build() {
            return purchaseData;
        }
    }
}
