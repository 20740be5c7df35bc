/*
 * Lets the pay-dialog presenter ask the dialog to list payment methods.
 */
package com.app.core;

/**
 * The pay dialog (XodDialogFrame), driven by its PayDialogPresenter.
 */
public interface PayDialogView extends PresenterAttachable<PayDialogPresenter> {
    void showPayMethods(String orderId);
}
