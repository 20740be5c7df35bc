/*
 * A plain Dialog subclass; its protected constructor limits creation to subclasses and
 * same-package code.
 */
package com.app.core;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    protected BaseDialog(Context context) {
        super(context);
    }
}
