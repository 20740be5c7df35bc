// Stand-in for the Adjust SDK's OnDeviceIdsRead (v4 API): the answer of Adjust.getGoogleAdId.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
