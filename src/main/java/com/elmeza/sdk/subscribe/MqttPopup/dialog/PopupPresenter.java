/*
 * Links a popup view and model: the constructor hands itself to the view through setPresenter, and
 * start does nothing.
 */
package com.elmeza.sdk.subscribe.MqttPopup.dialog;

public class PopupPresenter implements Popup.Presenter {

    private Popup.Model mModel;
    private Popup.View mView;

    public PopupPresenter(Popup.View view, Popup.Model model) {
        mView = view;
        mModel = model;
        mView.setPresenter(this);

    }

    @Override
    public void start() {

    }
}
