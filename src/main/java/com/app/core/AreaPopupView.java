package com.app.core;

/**
 * View side of the area popup, bound to an AreaPresenter.
 */
public interface AreaPopupView extends PresenterAttachable<AreaPresenter> {
    void showArea(String area);
}
