/*
 * Collects advertising ids, language, OS name and version, and a simulator flag for the init
 * device block. Every value is a String, so the simulator flag is text rather than a boolean.
 * toString mixes these fields with two values read from AppConfig, so its output can change while
 * this object stays the same.
 */
package com.elmeza.sdk.net.req.ReqInit;

import com.app.core.AppConfig;

public class ReqInitExtend {
    private String adid;
    private String adjid;
    private String afid;
    private String lang;
    private String oaid;
    private String os;
    private String osv;
    /**
     * A String, not a boolean; no set of allowed values is enforced here.
     */
    private String simulator;

    public String getAdid() {
        return adid;
    }

    public String getAdjid() {
        return adjid;
    }

    public String getAfid() {
        return afid;
    }

    public String getLang() {
        return lang;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getSimulator() {
        return simulator;
    }

    public void setAdid( String adid ) {
        this.adid = adid;
    }

    public void setAdjid( String adjid ) {
        this.adjid = adjid;
    }

    public void setAfid( String afid ) {
        this.afid = afid;
    }

    public void setLang( String lang ) {
        this.lang = lang;
    }

    public void setOaid( String oaid ) {
        this.oaid = oaid;
    }

    public void setOs( String os ) {
        this.os = os;
    }

    public void setOsv( String osv ) {
        this.osv = osv;
    }

    public void setSimulator( String simulator ) {
        this.simulator = simulator;
    }

    /**
     * Debug text. deviceId and googleAdid come from the static AppConfig, not this object, so the
     * output reflects global state at call time. adjid prints under the label adjust_adid. lang,
     * os and simulator are left out.
     */
    @Override
    public String toString() {
        // A null field prints as the text null, because string concatenation turns a null
        // reference into "null". Each shown value is quoted and followed by two newlines, so set
        // fields and unset ones produce the same layout.
        return "devicesId='" + AppConfig.deviceId + "'\n\n" +
                " adid='" + adid + "'\n\n" +
                " g_adid='" + AppConfig.googleAdid + "'\n\n" +
                " adjust_adid='" + adjid + "'\n\n" +
                " oaid='" + oaid + "'\n\n" +
                " osv='" + osv;
    }
}
