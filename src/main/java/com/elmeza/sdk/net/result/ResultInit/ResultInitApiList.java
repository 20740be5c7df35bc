/*
 * Maps 19 named operations, from account_remove to subscribe, to one string each, in a flat object
 * rather than a collection. Fields and accessors run in alphabetical order and keep the underscore
 * spelling. For example, login_one_click pairs with getLogin_one_click and setLogin_one_click, so
 * bean introspection strips get, lowercases the L and reports the property login_one_click, which
 * matches the field.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitApiList {
    /**
     * Each of the 19 fields is null until its setter runs and no defaults are filled in, so a
     * caller of a getter such as getOrder_check() must handle null.
     */
    private String account_remove;
    private String adview;
    private String facebook_auth;
    private String google_pay_notify;
    private String id_report;
    /**
     * The login family has five separate fields: login, login_guest, login_mobile, login_one_click
     * and login_token. Setting one never fills another.
     */
    private String login;
    private String login_guest;
    private String login_mobile;
    private String login_one_click;
    private String login_token;
    private String mobile;
    /**
     * order and order_check are independent fields, as are password_change and password_reset, so
     * updating one of a pair leaves its neighbour untouched.
     */
    private String order;
    private String order_check;
    private String password_change;
    private String password_reset;
    private String register;
    private String role;
    private String sms_code;
    /**
     * Adding an operation takes a field plus a getter and a setter with the same underscore
     * spelling; placing them in alphabetical order keeps the run consistent.
     */
    private String subscribe;

    public String getAccount_remove() {
        return account_remove;
    }

    public String getAdview() {
        return adview;
    }

    public String getFacebook_auth() {
        return facebook_auth;
    }

    public String getGoogle_pay_notify() {
        return google_pay_notify;
    }

    public String getId_report() {
        return id_report;
    }

    public String getLogin() {
        return login;
    }

    public String getLogin_guest() {
        return login_guest;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public String getLogin_one_click() {
        return login_one_click;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder() {
        return order;
    }

    public String getOrder_check() {
        return order_check;
    }

    public String getPassword_change() {
        return password_change;
    }

    public String getPassword_reset() {
        return password_reset;
    }

    public String getRegister() {
        return register;
    }

    public String getRole() {
        return role;
    }

    public String getSms_code() {
        return sms_code;
    }

    public String getSubscribe() {
        return subscribe;
    }

    /**
     * Setters accept any string, including null, without trimming or validation, and getters
     * return exactly what was stored.
     */
    public void setAccount_remove(String account_remove) {
        this.account_remove = account_remove;
    }

    public void setAdview(String adview) {
        this.adview = adview;
    }

    public void setFacebook_auth(String facebook_auth) {
        this.facebook_auth = facebook_auth;
    }

    public void setGoogle_pay_notify(String google_pay_notify) {
        this.google_pay_notify = google_pay_notify;
    }

    public void setId_report(String id_report) {
        this.id_report = id_report;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setLogin_guest(String login_guest) {
        this.login_guest = login_guest;
    }

    public void setLogin_mobile(String login_mobile) {
        this.login_mobile = login_mobile;
    }

    public void setLogin_one_click(String login_one_click) {
        this.login_one_click = login_one_click;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrder_check(String order_check) {
        this.order_check = order_check;
    }

    public void setPassword_change(String password_change) {
        this.password_change = password_change;
    }

    public void setPassword_reset(String password_reset) {
        this.password_reset = password_reset;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }
}
