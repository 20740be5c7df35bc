package com.app.core;

import android.app.Activity;

/**
 * Adds floating-view visibility control and release to Startable.
 */
public interface LoginPresenter4 extends Startable {

    void setFloatVisible(Activity activity, boolean visible);

    void release();

}
