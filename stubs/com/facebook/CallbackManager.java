// Stand-in for the Facebook Android SDK's CallbackManager (and its Factory). In the stand-in the login
// answers when the login button is clicked, so forwarded activity results are ignored.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /**
     * Returns false: no activity result belongs to the stand-in.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false, even for a request code a registered callback owns; the SDK's
                    // manager returns true when a callback takes the result.
                    return false;
                }
            };
        }
    }
}
