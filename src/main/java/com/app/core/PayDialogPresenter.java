package com.app.core;

/**
 * Presenter of the pay dialog (PayDialogPresenterImpl); start opens the pay-method page.
 */
public interface PayDialogPresenter extends Startable {
}
