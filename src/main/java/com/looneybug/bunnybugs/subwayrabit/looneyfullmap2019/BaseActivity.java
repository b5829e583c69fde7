package com.looneybug.bunnybugs.subwayrabit.looneyfullmap2019;

import android.app.Activity;
import android.os.Bundle;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.sylavio.ConfigBill;

import java.util.Random;

/**
 * Billing for the screens that sell: its own BillingProcessor, with no handler.
 */
public class BaseActivity extends Activity {
    private static final String[] PRODUCTS_RANDOM = {ConfigBill.PRODUCT_ID_IAP_2, ConfigBill.PRODUCT_ID_IAP_3,
            ConfigBill.PRODUCT_ID_IAP_4, ConfigBill.PRODUCT_ID_IAP_5};

    private BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bp = new BillingProcessor(this, ConfigBill.LICENSE_KEY, ConfigBill.MERCHANT_ID, null);
    }

    public boolean checkPayIAP(String idproduct) {
        return bp.isPurchased(idproduct);
    }

    /**
     * Buys one of the four products, each at 1 in 4.
     */
    public void buyPaymentRanDom() {
        bp.purchase(this, PRODUCTS_RANDOM[new Random().nextInt(PRODUCTS_RANDOM.length)]);
    }
}
