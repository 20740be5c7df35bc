/*
 * Holds settings from the init result as 29 fields: 19 starting with adjust, four with af, three
 * with fb and three with fire. All but fbGamingPm are strings. The class only stores and returns
 * references, performs no lookups and is read field by field through its getters.
 */
package com.elmeza.sdk.net.result.ResultInit;

import java.util.List;

public class ResultInitExtraParams {
    /**
     * Fields and accessors run in lexicographic order of their names, not numeric order, so the
     * level fields appear as Lv100, Lv200, Lv300, Lv400, Lv5, Lv500, Lv60 and Lv95. Keep that
     * order in mind when searching for one.
     */
    private String adjustActivate;
    private String adjustAdClick;
    private String adjustAdImpression;
    private String adjustAppToken;
    private String adjustClickPay;
    private String adjustCreateRole;
    private String adjustLogin;
    /**
     * Each level is its own field with its own getter and setter, and nothing here iterates over
     * the levels. Supporting another level such as Lv700 therefore means adding a field and both
     * accessors.
     */
    private String adjustLv100;
    private String adjustLv200;
    private String adjustLv300;
    private String adjustLv400;
    private String adjustLv5;
    private String adjustLv500;
    private String adjustLv60;
    private String adjustLv95;
    private String adjustPay;
    private String adjustRegister;
    /**
     * adjustSecret, like adjustAppToken and afDevKey, is held as a plain String and returned
     * unchanged. The class has no toString override, so printing the object shows only the class
     * name and hash code, not these values.
     */
    private String adjustSecret;
    private String adjustSignIn;
    private String afActivate;
    private String afClickPay;
    private String afDevKey;
    private String afPay;
    /**
     * The name keeps the mixed-case PlaceMent, and the accessors getFbAdsPlaceMentId and
     * setFbAdsPlaceMentId match it, so bean introspection reports the property fbAdsPlaceMentId.
     */
    private String fbAdsPlaceMentId;
    /**
     * This is the only non-String field, and the getter returns the stored list itself. Callers
     * therefore see later changes made through it, and they must tell null (never set) apart from
     * an empty list.
     */
    private List<String> fbGamingPm;
    private String fbPay;
    /**
     * The fire prefix has three fields, Activate, ClickPay and Pay, the same suffixes af uses. af
     * adds DevKey, and adjust carries the larger set.
     */
    private String fireActivate;
    private String fireClickPay;
    private String firePay;

    public String getAdjustActivate() {
        return adjustActivate;
    }

    public String getAdjustAdClick() {
        return adjustAdClick;
    }

    public String getAdjustAdImpression() {
        return adjustAdImpression;
    }

    public String getAdjustAppToken() {
        return adjustAppToken;
    }

    public String getAdjustClickPay() {
        return adjustClickPay;
    }

    public String getAdjustCreateRole() {
        return adjustCreateRole;
    }

    public String getAdjustLogin() {
        return adjustLogin;
    }

    public String getAdjustLv100() {
        return adjustLv100;
    }

    public String getAdjustLv200() {
        return adjustLv200;
    }

    public String getAdjustLv300() {
        return adjustLv300;
    }

    public String getAdjustLv400() {
        return adjustLv400;
    }

    public String getAdjustLv5() {
        return adjustLv5;
    }

    public String getAdjustLv500() {
        return adjustLv500;
    }

    public String getAdjustLv60() {
        return adjustLv60;
    }

    public String getAdjustLv95() {
        return adjustLv95;
    }

    public String getAdjustPay() {
        return adjustPay;
    }

    public String getAdjustRegister() {
        return adjustRegister;
    }

    public String getAdjustSecret() {
        return adjustSecret;
    }

    public String getAdjustSignIn() {
        return adjustSignIn;
    }

    public String getAfActivate() {
        return afActivate;
    }

    public String getAfClickPay() {
        return afClickPay;
    }

    public String getAfDevKey() {
        return afDevKey;
    }

    public String getAfPay() {
        return afPay;
    }

    public String getFbAdsPlaceMentId() {
        return fbAdsPlaceMentId;
    }

    public List<String> getFbGamingPm() {
        return fbGamingPm;
    }

    public String getFbPay() {
        return fbPay;
    }

    public String getFireActivate() {
        return fireActivate;
    }

    public String getFireClickPay() {
        return fireClickPay;
    }

    public String getFirePay() {
        return firePay;
    }

    /**
     * Each setter overwrites its field with no validation or trimming, so passing null clears a
     * value.
     */
    public void setAdjustActivate(String adjustActivate) {
        this.adjustActivate = adjustActivate;
    }

    public void setAdjustAdClick(String adjustAdClick) {
        this.adjustAdClick = adjustAdClick;
    }

    public void setAdjustAdImpression(String adjustAdImpression) {
        this.adjustAdImpression = adjustAdImpression;
    }

    public void setAdjustAppToken(String adjustAppToken) {
        this.adjustAppToken = adjustAppToken;
    }

    public void setAdjustClickPay(String adjustClickPay) {
        this.adjustClickPay = adjustClickPay;
    }

    public void setAdjustCreateRole(String adjustCreateRole) {
        this.adjustCreateRole = adjustCreateRole;
    }

    public void setAdjustLogin(String adjustLogin) {
        this.adjustLogin = adjustLogin;
    }

    public void setAdjustLv100(String adjustLv100) {
        this.adjustLv100 = adjustLv100;
    }

    public void setAdjustLv200(String adjustLv200) {
        this.adjustLv200 = adjustLv200;
    }

    public void setAdjustLv300(String adjustLv300) {
        this.adjustLv300 = adjustLv300;
    }

    public void setAdjustLv400(String adjustLv400) {
        this.adjustLv400 = adjustLv400;
    }

    public void setAdjustLv5(String adjustLv5) {
        this.adjustLv5 = adjustLv5;
    }

    public void setAdjustLv500(String adjustLv500) {
        this.adjustLv500 = adjustLv500;
    }

    public void setAdjustLv60(String adjustLv60) {
        this.adjustLv60 = adjustLv60;
    }

    public void setAdjustLv95(String adjustLv95) {
        this.adjustLv95 = adjustLv95;
    }

    public void setAdjustPay(String adjustPay) {
        this.adjustPay = adjustPay;
    }

    public void setAdjustRegister(String adjustRegister) {
        this.adjustRegister = adjustRegister;
    }

    public void setAdjustSecret(String adjustSecret) {
        this.adjustSecret = adjustSecret;
    }

    public void setAdjustSignIn(String adjustSignIn) {
        this.adjustSignIn = adjustSignIn;
    }

    public void setAfActivate(String afActivate) {
        this.afActivate = afActivate;
    }

    public void setAfClickPay(String afClickPay) {
        this.afClickPay = afClickPay;
    }

    public void setAfDevKey(String afDevKey) {
        this.afDevKey = afDevKey;
    }

    public void setAfPay(String afPay) {
        this.afPay = afPay;
    }

    public void setFbAdsPlaceMentId(String fbAdsPlaceMentId) {
        this.fbAdsPlaceMentId = fbAdsPlaceMentId;
    }

    public void setFbGamingPm(List<String> fbGamingPm) {
        this.fbGamingPm = fbGamingPm;
    }

    public void setFbPay(String fbPay) {
        this.fbPay = fbPay;
    }

    public void setFireActivate(String fireActivate) {
        this.fireActivate = fireActivate;
    }

    public void setFireClickPay(String fireClickPay) {
        this.fireClickPay = fireClickPay;
    }

    public void setFirePay(String firePay) {
        this.firePay = firePay;
    }
}
