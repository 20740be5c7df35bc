/*
 * Creates an order by building a request from the pay info with RequestBuilder and sending it
 * through ApiClient, which reports to the given observer.
 */
package com.elmeza.sdk.subscribe.MqttPopup.dialog;

import com.app.core.ApiClient;
import com.app.core.RequestBuilder;
import com.elmeza.api.info.XPayInfo;
import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class PopupModel implements Popup.Model {

    @Override
    public void createOrder(XPayInfo info, Observer<ResponseBody> observer) {
        ApiClient.getInstance().createOrder(RequestBuilder.getInstance().createOrder(info, ""), observer);
    }
}
