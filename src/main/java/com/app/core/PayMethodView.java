package com.app.core;

/**
 * The pay-method page (LocFragment), which only receives its PayMethodPresenter.
 */
public interface PayMethodView extends PresenterAttachable<PayMethodPresenter> {
}
