/*
 * Holds the server-assigned device id as one string, null until setId is called.
 */
package com.elmeza.sdk.net.result.ResultInit;

/**
 * The device id the server assigned; it replaces the locally made one.
 */
public class ResultInitDevice {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
