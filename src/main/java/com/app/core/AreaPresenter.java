package com.app.core;

/**
 * Presenter of the pay dialog (HomePresenter); start opens the pay-method page.
 */
public interface AreaPresenter extends Startable {
}
