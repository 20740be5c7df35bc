/*
 * Holds the device id for the device block; it is null until setId is called.
 */
package com.elmeza.sdk.net.req.ReqPublicBody;

/**
 * The device block of a request: the SDK device id (the server's, once init has answered).
 */
public class ReqBodyDevice {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
