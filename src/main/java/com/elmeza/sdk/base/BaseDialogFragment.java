package com.elmeza.sdk.base;

import android.app.DialogFragment;

/**
 * Base of the SDK's dialogs (login, pay, user center, popup), framework DialogFragments that swap
 * their pages in their child fragment manager.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
