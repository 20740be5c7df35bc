package com.app.core;

/**
 * Presenter of the pay-method page (PayMethodPresenterImpl). The page calls nothing on it.
 */
public interface PayMethodPresenter {
}
