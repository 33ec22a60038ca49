/*
 * Talks to the Google Play in-app billing service (AIDL API version 3) to buy a subscription and
 * to check whether it is already owned. A process-wide singleton holds the Context set by init,
 * the bound service and the purchase listeners, and init must run before either flow because
 * binding needs that Context. initiatePurchase binds, requests a buy intent and launches it. The
 * hosting activity must then forward onActivityResult to handleActivityResult, which unbinds,
 * verifies the signed result and notifies listeners. queryCurrentPurchaseData binds, pages through
 * owned subscriptions for one product id, unbinds and passes a GooglePlayPurchaseData to its
 * listener. Failures show an alert popup or report an Unknown state.
 */
package com.lorvotor.reportplus.Subscription;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

public final class GooglePlayPurchaseHelper {
    public enum ErrorType {
        GOOGLE_PLAY_CONNECTION_ERROR,
        GOOGLE_PLAY_ERROR
    }

    public static final String TAG = "GooglePlayPurchasingHelper";
    public static final String SKU = "reportplus.subscription.pro.yearly.99";

    /**
     * Passed with each purchase string and its signature to Security.verifyPurchase, and a record
     * is used only when that call returns true.
     */
    private static final String BASE_64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkr1AEuIdNsx3fl6iUBQ0YpuhzjRMi23ll/ILHw9obJLEQ+D0OaBvNd6i+y5j7CA/ENTEor09KZ3xrarONz7QlHjnmGxytdXKhzbcMTVZL/NgsDg7JQhUyVVTPKD+x53e6HPVbJhRYNK1FdCk/kIgiuYdO+b7PoTJdEHpo1ao07N2OXoxzXxQ4a9dR2km3tn8f4X3kH/UzkNYC1rLox/vBRcJy53cGD7kF7ceS0Wtr1JN19H9pslt9mug3ghvY33p+XEUmEFXa8ESwk5CYwBEntBgtXMSq5GxXZg1JNvTI6k+9urnzpQeY2MouRJU+TH2VtkW2UZLblavkzva3W9DJQIDAQAB";
    /**
     * Marks the buy flow's result; handleActivityResult ignores results that carry any other
     * request code.
     */
    private static final int ACTIVITY_REQUEST_CODE = 10001;

    /**
     * Item type passed to every billing call, so only subscriptions are bought or listed.
     */
    private static final String INAPP_TYPE = "subs";
    private static final int API_VERSION = 3;

    private static final String KEY_RESPONSE_CODE = "RESPONSE_CODE";
    private static final String KEY_RESPONSE_BUY_INTENT = "BUY_INTENT";

    private static final String KEY_RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String KEY_RESPONSE_INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String KEY_RESPONSE_INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    private static final String KEY_RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private static final String KEY_RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String KEY_RESPONSE_INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    /**
     * Created eagerly. Because init only sets the Context, getInstance works before init, but
     * binding then reports the service as unavailable.
     */
    private static GooglePlayPurchaseHelper instance = new GooglePlayPurchaseHelper();

    private Context mContext;

    private ServiceConnection mServiceConnection;
    /**
     * Non-null only between a connection and the next unbind or disconnect; bindBillingService
     * reads it to tell whether a binding is already held.
     */
    private IInAppBillingService mBillingService;

    /**
     * Copy-on-write, so notifyPurchaseSuccess can iterate while listeners add or remove themselves
     * without a ConcurrentModificationException.
     */
    private List<GooglePlayPurchaseListener> mPurchaseListeners = new CopyOnWriteArrayList<>();

    /**
     * Mirrors the numeric billing response codes 0 to 8 found under RESPONSE_CODE.
     */
    public enum PurchaseResponseResult {
        Ok(0),
        UserCanceled(1),
        ServiceUnavailable(2),
        BillingUnavailable(3),
        ItemUnavailable(4),
        DeveloperError(5),
        Error(6),
        ItemAlreadyOwned(7),
        ItemNotOwned(8);

        private int mValue;

        PurchaseResponseResult(int responseResultCode) {
            mValue = responseResultCode;
        }

        /**
         * Unlisted codes map to Error, so callers treat them as failures; for example, 12 gives
         * Error.
         */
        public static PurchaseResponseResult valueOf(int value) {
            for (PurchaseResponseResult result : values()) {
                if (result.mValue == value) {
                    return result;
                }
            }

            return Error;
        }
    }

    /**
     * Receives true once the service is connected and mBillingService is set, and false when
     * binding was not attempted.
     */
    private interface InAppBillingServiceConnection {
        void onBindServiceFinished(boolean serviceAvailable);
    }

    //region Initialization
    public static void init(Context context) {
        instance.setContext(context);
    }

    public static GooglePlayPurchaseHelper getInstance() {
        return instance;
    }

    private GooglePlayPurchaseHelper() {

    }
    //endregion

    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * Every error path unbinds before it shows the alert. Once the buy screen has been launched,
     * the binding stays open until handleActivityResult unbinds it.
     */
    public void initiatePurchase(final Activity activity, final String sku) {
        bindBillingService(new InAppBillingServiceConnection() {
            @Override
            public void onBindServiceFinished(boolean serviceAvailable) {
                if (!serviceAvailable) {
                    unbindBillingService();
                    showAlertPurchaseError(activity, ErrorType.GOOGLE_PLAY_ERROR, R.string.purchase_subscription_unavailable_error);
                    return;
                }

                String packageName = activity.getApplicationContext().getPackageName();

                Bundle b;

                try {
                    // Passes a null developer payload. On Ok, the returned bundle holds the
                    // PendingIntent under BUY_INTENT next to RESPONSE_CODE.
                    b = mBillingService.getBuyIntent(API_VERSION, packageName, sku, INAPP_TYPE, null);
                } catch (RemoteException e) {
                    unbindBillingService();
                    Analytics.sendAnalyticException("GooglePlayPurchaseHelper", "initiatePurchase", e.getMessage());
                    showAlertPurchaseError(activity, ErrorType.GOOGLE_PLAY_ERROR, R.string.purchase_subscription_error);
                    return;
                }

                PurchaseResponseResult res = getResponseCode(b);

                // Any code other than Ok, such as ItemAlreadyOwned (7), ends in the generic error
                // alert.
                if (res.equals(PurchaseResponseResult.Ok)) {
                    final PendingIntent pi = b.getParcelable(KEY_RESPONSE_BUY_INTENT);

                    try {
                        // The result comes back to this activity with ACTIVITY_REQUEST_CODE and
                        // must be handed to handleActivityResult.
                        activity.startIntentSenderForResult(pi.getIntentSender(), ACTIVITY_REQUEST_CODE, new Intent(), 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        unbindBillingService();
                        Analytics.sendAnalyticException("GooglePlayPurchaseHelper", "initiatePurchase", e.getMessage());
                        showAlertPurchaseError(activity, ErrorType.GOOGLE_PLAY_ERROR, R.string.purchase_subscription_error);
                    }
                } else {
                    unbindBillingService();
                    showAlertPurchaseError(activity, ErrorType.GOOGLE_PLAY_ERROR, R.string.purchase_subscription_error);
                }
            }
        });
    }

    /**
     * Unbinds first for any result with the matching request code. A result code other than
     * RESULT_OK returns without an alert. A RESULT_OK result notifies listeners only if the
     * response code is Ok, the signature verifies and the parsed state is Purchased; every other
     * case shows the error alert.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            unbindBillingService();

            if (resultCode == Activity.RESULT_OK) {
                PurchaseResponseResult res = getResponseCode(data);

                if (res.equals(PurchaseResponseResult.Ok)) {
                    String signature = data.getStringExtra(KEY_RESPONSE_INAPP_DATA_SIGNATURE);
                    String data_str = data.getStringExtra(KEY_RESPONSE_INAPP_PURCHASE_DATA);

                    if (Security.verifyPurchase(BASE_64_PUBLIC_KEY, data_str, signature)) {
                        try {
                            GooglePlayPurchaseData purchaseData = GooglePlayPurchaseData.Builder.newFromJson(data_str).build();

                            if (purchaseData.getPurchaseState() == GooglePlayPurchaseData.OrderState.Purchased) {
                                notifyPurchaseSuccess();
                                return;
                            }
                        } catch (JSONException e) {
                            Analytics.sendAnalyticException("GooglePlayPurchaseHelper", "handleActivityResult", e.getMessage());
                        }
                    }
                }

                showAlertPurchaseError(activity, ErrorType.GOOGLE_PLAY_ERROR, R.string.purchase_subscription_error);
            }
        }
    }

    /**
     * Calls the listener once on each path. It reports Unknown when binding fails or getPurchases
     * throws, a parsed record when the product is found and verified, and Unpurchased when no page
     * lists the product or its record fails verification.
     */
    public void queryCurrentPurchaseData(final String productId, final QueryPurchaseDataListener listener) {
        bindBillingService(new InAppBillingServiceConnection() {
            @Override
            public void onBindServiceFinished(boolean serviceAvailable) {
                if (!serviceAvailable) {
                    listener.onQueryFinished(GooglePlayPurchaseData.Builder.newWithOrderState(GooglePlayPurchaseData.OrderState.Unknown).build());
                    return;
                }

                GooglePlayPurchaseData purchaseData = null;

                boolean continuationRequested;
                String continuationToken = null;
                String packageName = mContext.getPackageName();

                // Each getPurchases call returns one page and may include a continuation token.
                // The loop stops once productId is found or the token is absent or empty. For
                // example, if the product is on page two, there are two calls, and the second
                // passes page one's token.
                do {
                    continuationRequested = false;
                    Bundle b;

                    try {
                        b = mBillingService.getPurchases(GooglePlayPurchaseHelper.API_VERSION, packageName, INAPP_TYPE, continuationToken);
                    } catch (RemoteException e) {
                        Analytics.sendAnalyticException("queryCurrentPurchaseData", "onBindServiceFinished", e.getMessage());
                        listener.onQueryFinished(GooglePlayPurchaseData.Builder.newWithOrderState(GooglePlayPurchaseData.OrderState.Unknown).build());
                        return;
                    }

                    int dataIndex = getPurchaseDataIndex(b, productId);

                    // -1 means this page has no item list or does not list productId, so the next
                    // page is requested if there is a token.
                    if (dataIndex > -1) {
                        purchaseData = getPurchaseData(b, dataIndex);
                    } else {
                        if (b.containsKey(KEY_RESPONSE_INAPP_CONTINUATION_TOKEN)) {
                            continuationToken = b.getString(KEY_RESPONSE_INAPP_CONTINUATION_TOKEN);
                            continuationRequested = !TextUtils.isEmpty(continuationToken);
                        }
                    }
                } while (continuationRequested);

                unbindBillingService();

                if (purchaseData == null)
                    purchaseData = GooglePlayPurchaseData.Builder.newWithOrderState(GooglePlayPurchaseData.OrderState.Unpurchased).build();

                listener.onQueryFinished(purchaseData);
            }
        });
    }

    /**
     * Returns the position of productId in INAPP_PURCHASE_ITEM_LIST, or -1 when the key is missing
     * or the id is not there. getPurchaseData uses the same position to index the data and
     * signature lists.
     */
    private int getPurchaseDataIndex(Bundle data, String productId) {
        int index = -1;

        if (data.containsKey(KEY_RESPONSE_INAPP_ITEM_LIST)) {
            ArrayList<String> itemList = data.getStringArrayList(KEY_RESPONSE_INAPP_ITEM_LIST);
            index = itemList.indexOf(productId);
        }

        return index;
    }

    /**
     * Returns null when either list is missing or the signature does not verify, which the caller
     * turns into Unpurchased. A verified string that fails to parse yields an Unknown-state record
     * instead.
     */
    private GooglePlayPurchaseData getPurchaseData(Bundle data, int index) {
        GooglePlayPurchaseData purchaseData = null;

        if (data.containsKey(KEY_RESPONSE_INAPP_PURCHASE_DATA_LIST) &&
                data.containsKey(KEY_RESPONSE_INAPP_DATA_SIGNATURE_LIST)) {

            ArrayList<String> purchaseDataList = data.getStringArrayList(KEY_RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = data.getStringArrayList(KEY_RESPONSE_INAPP_DATA_SIGNATURE_LIST);

            String purchaseDataString = purchaseDataList.get(index);
            String purchaseSignature = signatureList.get(index);

            if (Security.verifyPurchase(BASE_64_PUBLIC_KEY, purchaseDataString, purchaseSignature)) {
                try {
                    purchaseData = GooglePlayPurchaseData.Builder.newFromJson(purchaseDataString).build();
                } catch (JSONException e) {
                    Analytics.sendAnalyticException("GooglePlayPurchaseHelper", "getPurchaseData", e.getMessage());
                    purchaseData = GooglePlayPurchaseData.Builder.newWithOrderState(GooglePlayPurchaseData.OrderState.Unknown).build();
                }
            }
        }

        return purchaseData;
    }

    private PurchaseResponseResult getResponseCode(Bundle pBundle) {
        Object obj = pBundle.get(KEY_RESPONSE_CODE);
        return getResponseCode(obj);
    }

    private PurchaseResponseResult getResponseCode(Intent pIntent) {
        Object obj = pIntent.getExtras().get(KEY_RESPONSE_CODE);
        return getResponseCode(obj);
    }

    /**
     * Accepts the code stored as Integer or Long, casting a Long to int. Any other type throws a
     * RuntimeException, which neither flow catches.
     */
    private PurchaseResponseResult getResponseCode(Object pObject) {
        int responseCode;

        if (pObject instanceof Integer) {
            responseCode = ((Integer) pObject).intValue();
        } else if (pObject instanceof Long) {
            responseCode = (int) ((Long) pObject).longValue();
        } else {
            throw new RuntimeException("Unexpected type for response code: " + pObject.getClass().getName());
        }

        return PurchaseResponseResult.valueOf(responseCode);
    }

    /**
     * Uses the first child of the activity's content frame as the parent view for the popup.
     */
    private void showAlertPurchaseError(Activity activity, ErrorType errorType, int messageResId) {
        ViewGroup rootLayout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        PopupHelper.createAlert(rootLayout, activity.getString(messageResId),
                activity.getString(R.string.purchase_error), activity.getString(R.string.okay), null);
    }

    //region Listener
    public void addGooglePlayPurchaseListener(GooglePlayPurchaseListener listener) {
        mPurchaseListeners.add(listener);
    }

    public void removeGooglePlayPurchaseListener(GooglePlayPurchaseListener listener) {
        mPurchaseListeners.remove(listener);
    }

    /**
     * Called synchronously from handleActivityResult, and listeners run in the order they were
     * added.
     */
    private void notifyPurchaseSuccess() {
        for (GooglePlayPurchaseListener listener : mPurchaseListeners) {
            listener.onPurchaseSuccess();
        }
    }
    //endregion

    private void bindBillingService(final InAppBillingServiceConnection listener) {
        // Binds only when a Context is set and no service is currently held; otherwise the
        // callback gets false at once.
        if (mContext != null && mBillingService == null) {
            // Setting the package limits the intent to the Play Store app, and queryIntentServices
            // confirms such a service exists before bindService is called.
            Intent i = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            i.setPackage("com.android.vending");
            List<ResolveInfo> intentServices = mContext.getPackageManager().queryIntentServices(i, 0);

            if (intentServices != null && !intentServices.isEmpty()) {
                mServiceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // The callback fires only after connection, so callers do all their
                        // service work inside onBindServiceFinished.
                        mBillingService = IInAppBillingService.Stub.asInterface(service);
                        listener.onBindServiceFinished(true);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        // Clearing the reference lets the next bindBillingService call bind again.
                        mBillingService = null;
                    }
                };

                mContext.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
            } else {
                listener.onBindServiceFinished(false);
            }
        } else {
            listener.onBindServiceFinished(false);
        }
    }

    /**
     * The null check and the reset below make repeated calls unbind only once.
     */
    private void unbindBillingService() {
        if (mBillingService != null) {
            mContext.unbindService(mServiceConnection);
            mBillingService = null;
        }
    }
}
