/*
 * Device block for init: a device id string and a ReqInitExtend with identifiers and system
 * details, both stored as given.
 */
package com.elmeza.sdk.net.req.ReqInit;

public class ReqInitDevice {
    private ReqInitExtend extend;
    private String id;

    public ReqInitExtend getExtend() {
        return extend;
    }

    public String getId() {
        return id;
    }

    public void setExtend( ReqInitExtend extend ) {
        this.extend = extend;
    }

    public void setId( String id ) {
        this.id = id;
    }
}
