/*
 * Holds the values for an init request: app and sdk blocks from the shared public package, a
 * timestamp string, and a ReqInitDevice in place of the shared device block. The accessors only
 * store and return references.
 */
package com.elmeza.sdk.net.req.ReqInit;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqInitBody {
    private ReqBodyApp app;
    /**
     * Typed ReqInitDevice, which carries a device id plus an extend block of identifiers, so the
     * shared ReqBodyDevice cannot be passed here.
     */
    private ReqInitDevice device ;
    private ReqBodySdk sdk;
    private String timestamp;

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqInitDevice getDevice() {
        return device;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setApp( ReqBodyApp app ) {
        this.app = app;
    }

    public void setDevice( ReqInitDevice device ) {
        this.device = device;
    }

    public void setSdk( ReqBodySdk sdk ) {
        this.sdk = sdk;
    }

    public void setTimestamp( String timestamp ) {
        this.timestamp = timestamp;
    }
}
