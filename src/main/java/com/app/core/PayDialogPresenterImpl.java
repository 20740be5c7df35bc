/*
 * Connects the pay dialog to its presenter, which attaches itself to the view when built and, on
 * start, asks the view to list payment methods.
 */
package com.app.core;

/**
 * Presenter of the pay dialog (XodDialogFrame): start opens the pay-method page for the order the
 * dialog holds.
 */
public class PayDialogPresenterImpl implements PayDialogPresenter {

    private PayDialogView view;
    private ResultCallback callback;

    public PayDialogPresenterImpl(PayDialogView view, ResultCallback callback) {
        this.view = view;
        this.callback = callback;
        // Because the view gets its presenter in the constructor, it holds it before start can be
        // called.
        view.setPresenter(this);
    }

    /**
     * "" makes the dialog use its own order id.
     */
    @Override
    public void start() {
        view.showPayMethods("");
    }
}
