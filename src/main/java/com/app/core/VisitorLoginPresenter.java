package com.app.core;

import com.elmeza.api.info.UserInfo;

/**
 * Presenter of the visitor page (VisitorAuthPresenter).
 */
public interface VisitorLoginPresenter {

    /**
     * Logs the stored visitor in again with its token.
     */
    void loginAgain(UserInfo userInfo);

    /**
     * Creates a new visitor account on the server and logs it in.
     */
    void registerVisitor();
}
