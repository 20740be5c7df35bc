package com.app.core;

/**
 * The pay-method page (LocFragment), which only receives its LoginContract presenter.
 */
public interface LoginView extends PresenterAttachable<LoginContract> {
}
