package com.elmeza.sdk.subscribe.MqttPopup.dialog;

import com.app.core.ApiClient;
import com.app.core.RequestBuilder;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.io.reactivex.Observer;
import com.elmeza.okhttp3.ResponseBody;

public class PopupModel implements Popup.Model {

    @Override
    public void createOrder(XPayInfo info, Observer<ResponseBody> observer) {
        ApiClient.getInstance().createOrder(RequestBuilder.getInstance().buildParams(info, ""), observer);
    }
}
