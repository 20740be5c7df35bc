/*
 * Groups four strings (bangs, iPhoneX, orientation and type) with nested report and skin objects,
 * and is reached through ResultInitConfig.getAdaption(). Each field starts null, and each accessor
 * stores or returns the reference unchanged.
 */
package com.elmeza.sdk.net.result.ResultInit;

import com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkin;

/**
 * The adaption block of the init config: screen settings, the report switches and the skin.
 */
public class ResultInitAdaption {
    private String bangs;
    /**
     * The accessors are named getiPhoneX and setiPhoneX. JavaBeans introspection strips the get,
     * sees that the first character is lowercase and keeps the property name iPhoneX, which
     * matches this field. Renaming them getIPhoneX would yield the property IPhoneX instead,
     * because two leading capitals are left as is.
     */
    private String iPhoneX;
    private String orientation;
    private ResultInitAdaptionReport report;
    private ResultInitSkin skin;
    private String type;

    public String getBangs() {
        return bangs;
    }

    public String getOrientation() {
        return orientation;
    }

    public ResultInitAdaptionReport getReport() {
        return report;
    }

    public ResultInitSkin getSkin() {
        return skin;
    }

    public String getType() {
        return type;
    }

    public String getiPhoneX() {
        return iPhoneX;
    }

    public void setBangs(String bangs) {
        this.bangs = bangs;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setReport(ResultInitAdaptionReport report) {
        this.report = report;
    }

    public void setSkin(ResultInitSkin skin) {
        this.skin = skin;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setiPhoneX(String iPhoneX) {
        this.iPhoneX = iPhoneX;
    }
}
