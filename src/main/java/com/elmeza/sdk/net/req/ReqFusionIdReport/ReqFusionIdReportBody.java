/*
 * Gathers an id type and an id value with the app, device and sdk blocks and a timestamp string.
 * It uses the shared device block, not the init-specific one. Field declarations are split around
 * the id getters, and every setter stores its value unchecked.
 */
package com.elmeza.sdk.net.req.ReqFusionIdReport;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqFusionIdReportBody {
    private ReqBodyApp app;
    private ReqBodyDevice device;
    /**
     * Set separately from id_value; nothing here ensures that both are present or that they match.
     */
    private String id_type;

    public String getId_type() {
        return id_type;
    }

    public String getId_value() {
        return id_value;
    }

    /**
     * Stays null unless setId_value runs, even when id_type has been set.
     */
    private String id_value;
    private ReqBodySdk sdk;
    private String timestamp;
    public ReqBodyApp getApp() {
        return app;
    }

    public ReqBodyDevice getDevice() {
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

    public void setDevice( ReqBodyDevice device ) {
        this.device = device;
    }
    public void setId_type( String id_type ) {
        this.id_type = id_type;
    }

    public void setId_value( String id_value ) {
        this.id_value = id_value;
    }

    public void setSdk( ReqBodySdk sdk ) {
        this.sdk = sdk;
    }

    public void setTimestamp( String timestamp ) {
        this.timestamp = timestamp;
    }
}
