package com.app.core;

/**
 * View for bind results and a loading state, attached to a UserListView.
 */
public interface CenterBallView extends PresenterAttachable<UserListView> {
    void onBindSuccess();

    void onBindFailed();

    void setLoading(boolean loading);

}
