// Stand-in for the AppsFlyer SDK's AFInAppEventParameterName: the parameter names AppsFlyerTracker uses.
package com.appsflyer;

public final class AFInAppEventParameterName {
    public static final String PRICE = "af_price";
    public static final String ORDER_ID = "af_order_id";
    public static final String CURRENCY = "af_currency";
    public static final String CUSTOMER_USER_ID = "af_customer_user_id";
    public static final String CONTENT_TYPE = "af_content_type";

    private AFInAppEventParameterName() {
    }
}
