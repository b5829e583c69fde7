/*
 * Holds billing constants as static fields: a license key, five in-app product IDs and a null
 * merchant ID.
 */
package com.sylavio;

public class ConfigBill {

    /*
     * LICENSE_KEY : main key
     */

    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    /**
     * SaleActivity's back-key handling checks each of these five IDs by name.
     */
    public static final String PRODUCT_ID_IAP = "iap.subwaylooney.19.99";
    public static final String PRODUCT_ID_IAP_2 = "iap.subwaylooney.9.99";
    public static final String PRODUCT_ID_IAP_3 = "iap.subwaylooney.6.99";
    public static final String PRODUCT_ID_IAP_4 = "iap.subwaylooney.5.99";
    public static final String PRODUCT_ID_IAP_5 = "iap.subwaylooney.4.99";


    public static final String MERCHANT_ID = null;

}
