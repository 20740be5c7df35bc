/*
 * Links the pay-method page to its presenter, which attaches itself to the view when it is built.
 */
package com.app.core;

/**
 * Registers itself with the view on construction and keeps model and view.
 */
public class PayMethodPresenterImpl implements PayMethodPresenter {

    private EmptyMarker model;
    private PayMethodView view;

    public PayMethodPresenterImpl(EmptyMarker model, PayMethodView view) {
        this.model = model;
        this.view = view;
        view.setPresenter(this);
    }


}
