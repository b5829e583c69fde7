/*
 * Unlike the store app's billing service, this returns only purchases named by addPurchase and
 * records the product of each buy request. It answers every call except getPurchases with the code
 * in NOT_SUPPORTED, rather than a buy intent, details or history.
 */
package com.android.vending;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the store app's billing service that the billing library binds to. It takes no
 * payment: nothing is owned unless a test's own call to addPurchase says so, and every purchase fails.
 */
public class StoreService extends IInAppBillingService.Stub {
    private static final int NOT_SUPPORTED = 3;

    private final ArrayList<String> owned = new ArrayList<>();
    private String lastBuyProductId;

    public void addPurchase(String productId) {
        owned.add(productId);
    }

    public String getLastBuyProductId() {
        return lastBuyProductId;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (String productId : owned) {
                data.add(new JSONObject(Map.of("productId", productId, "packageName", packageName)).toString());
            }
        }
        Bundle bundle = answer(0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        lastBuyProductId = sku;
        return answer(NOT_SUPPORTED);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return NOT_SUPPORTED;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        return answer(NOT_SUPPORTED);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return NOT_SUPPORTED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return NOT_SUPPORTED;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        return answer(NOT_SUPPORTED);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String developerPayload, Bundle extraParams) {
        return answer(NOT_SUPPORTED);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        return answer(NOT_SUPPORTED);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return NOT_SUPPORTED;
    }

    private static Bundle answer(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }
}
