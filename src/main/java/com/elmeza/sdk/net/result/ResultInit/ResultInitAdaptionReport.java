/*
 * Holds four values, adjust, apps_flyer, facebook and firebase, each as a string. The class only
 * stores them, so deciding what a value means, and handling null when one was never set, falls to
 * whoever reads getReport().
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitAdaptionReport {
    private String adjust;
    private String apps_flyer;
    private String facebook;
    private String firebase;

    public String getAdjust() {
        return adjust;
    }

    public String getApps_flyer() {
        return apps_flyer;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getFirebase() {
        return firebase;
    }

    public void setAdjust(String adjust) {
        this.adjust = adjust;
    }

    public void setApps_flyer(String apps_flyer) {
        this.apps_flyer = apps_flyer;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setFirebase(String firebase) {
        this.firebase = firebase;
    }
}
