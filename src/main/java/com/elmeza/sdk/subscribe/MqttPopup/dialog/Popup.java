/*
 * Declares the popup's view, model and presenter contracts. The view attaches a presenter and
 * shows messages, and the model creates orders whose results go to an RxJava observer.
 */
package com.elmeza.sdk.subscribe.MqttPopup.dialog;

import com.app.core.PresenterAttachable;
import com.app.core.Startable;
import com.elmeza.api.info.XPayInfo;
import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface Popup {

    interface View extends PresenterAttachable<Presenter> {


        void showMsg(String msg);
    }

    interface Model {

        void createOrder(XPayInfo xPayInfo, Observer<ResponseBody> observer);
    }

    interface Presenter extends Startable {

    }
}
