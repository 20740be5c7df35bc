/*
 * Holds one init action as five strings; which ones matter depends on type, and the rest stay as
 * received.
 */
package com.elmeza.sdk.net.result.ResultInit;

/**
 * An init action: "close" (message), "update" (target, force "1" = must update) or
 * "install_referrer" (target = report url, only_url "1" = report to that url only).
 */
public class ResultInitActions {
    /**
     * type is a free string, so an unknown value is kept and left to the reader.
     */
    private String type;
    private String message;
    private String target;
    /**
     * force and only_url are strings, not booleans; a caller testing equals("1") treats "0", empty
     * and null alike.
     */
    private String force;
    private String only_url;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getTarget() {
        return target;
    }

    public String getForce() {
        return force;
    }

    public String getOnly_url() {
        return only_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setOnly_url(String only_url) {
        this.only_url = only_url;
    }
}
