package com.app.core;

/**
 * Presenter of the pay-method page (LoginPresenterImpl). The page calls nothing on it.
 */
public interface LoginContract {
}
