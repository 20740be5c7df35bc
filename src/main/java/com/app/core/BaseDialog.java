package com.app.core;

import android.app.Dialog;

public class BaseDialog extends Dialog {
    /**
     * The only constructor is protected, so instances come from subclasses or this package.
     */
    protected BaseDialog() {
        super(null);
    }
}
