/*
 * Top-level init result: status and errmsg strings sit beside nested blocks for actions, api_list,
 * app, config, device, extend, extra_params and server, plus a country code and two URL strings.
 * The class only stores references. Every nested block and the actions list is therefore null
 * until set, and chained reads such as getConfig().getAdaption().getSkin() need a null check at
 * each step.
 */
package com.elmeza.sdk.net.result.ResultInit;

import java.util.List;

public class ResultInitBody {
    /**
     * This is the only collection here, and the getter returns the stored list itself. A null list
     * (never set) and an empty list are distinct cases that a caller has to tell apart.
     */
    private List<ResultInitActions> actions;
    private ResultInitApiList api_list;
    private ResultInitApp app;
    private ResultInitConfig config;
    private String country_code;
    private ResultInitDevice device;
    /**
     * status and errmsg are independent strings. Nothing here ties a status value to whether
     * errmsg or the nested blocks are filled.
     */
    private String errmsg;
    private ResultInitExtend extend;
    private ResultInitExtraParams extra_params;
    private ResultInitServer server;
    private String status;
    /**
     * url and user_info_url are separate plain strings with no format checks.
     */
    private String url;
    private String user_info_url;

    public List<ResultInitActions> getActions() {
        return actions;
    }

    public ResultInitApiList getApi_list() {
        return api_list;
    }

    public ResultInitApp getApp() {
        return app;
    }

    public ResultInitConfig getConfig() {
        return config;
    }

    public String getCountry_code() {
        return country_code;
    }

    public ResultInitDevice getDevice() {
        return device;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultInitExtend getExtend() {
        return extend;
    }

    public ResultInitExtraParams getExtra_params() {
        return extra_params;
    }

    public ResultInitServer getServer() {
        return server;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_info_url() {
        return user_info_url;
    }

    public void setActions(List<ResultInitActions> actions) {
        this.actions = actions;
    }

    public void setApi_list(ResultInitApiList api_list) {
        this.api_list = api_list;
    }

    public void setApp(ResultInitApp app) {
        this.app = app;
    }

    public void setConfig(ResultInitConfig config) {
        this.config = config;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setDevice(ResultInitDevice device) {
        this.device = device;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setExtend(ResultInitExtend extend) {
        this.extend = extend;
    }

    public void setExtra_params(ResultInitExtraParams extra_params) {
        this.extra_params = extra_params;
    }

    public void setServer(ResultInitServer server) {
        this.server = server;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_info_url(String user_info_url) {
        this.user_info_url = user_info_url;
    }
}
