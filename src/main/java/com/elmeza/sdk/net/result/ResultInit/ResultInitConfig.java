/*
 * Reached through ResultInitBody.getConfig(), this class groups nested adaption, docker, service
 * and user_center objects with auto_login and log_status values kept as strings.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitConfig {
    private ResultInitAdaption adaption;
    /**
     * Kept as a String rather than a boolean, so callers compare the text themselves. A null here
     * means the value was never set.
     */
    private String auto_login;
    /**
     * Any of the four nested objects may be null, so a read such as getDocker().getRed_dot() needs
     * a check at each step.
     */
    private ResultInitDocker docker;
    private String log_status;
    private ResultInitService service;
    private ResultInitUserCenter user_center;

    public ResultInitAdaption getAdaption() {
        return adaption;
    }

    public String getAuto_login() {
        return auto_login;
    }

    public ResultInitDocker getDocker() {
        return docker;
    }

    public String getLog_status() {
        return log_status;
    }

    public ResultInitService getService() {
        return service;
    }

    public ResultInitUserCenter getUser_center() {
        return user_center;
    }

    public void setAdaption(ResultInitAdaption adaption) {
        this.adaption = adaption;
    }

    public void setAuto_login(String auto_login) {
        this.auto_login = auto_login;
    }

    public void setDocker(ResultInitDocker docker) {
        this.docker = docker;
    }

    public void setLog_status(String log_status) {
        this.log_status = log_status;
    }

    public void setService(ResultInitService service) {
        this.service = service;
    }

    public void setUser_center(ResultInitUserCenter user_center) {
        this.user_center = user_center;
    }
}
