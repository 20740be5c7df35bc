/*
 * Three static entry points that all delegate to replace, which runs one fragment transaction on
 * the manager it is given.
 */
package com.app.core;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Swaps the page shown in a dialog's container. The old page goes on the back stack, so
 * popBackStack (the pages' back button) returns to it. replace, replaceFragment and showFragment
 * are the same operation under the names the pages use.
 */
public class FragmentUtils {

    public static void replace(FragmentManager manager, Fragment fragment, int containerId) {
        // A null manager or fragment is logged and ignored, and no transaction is started.
        if (manager == null || fragment == null) {
            Logger.error("FragmentUtils: no fragment manager or fragment");
            return;
        }
        // commitAllowingStateLoss does not throw when the activity's state is already saved, but
        // the change is lost if that saved state is restored. The commit itself runs
        // asynchronously.
        manager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        replace(manager, fragment, containerId);
    }

    public static void showFragment(FragmentManager manager, Fragment fragment, int containerId) {
        replace(manager, fragment, containerId);
    }
}
