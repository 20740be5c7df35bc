/*
 * Holds the type and force strings of one login action behind getters and setters. Both are null
 * until set.
 */
package com.elmeza.sdk.net.result.ResultLogin;

/**
 * One follow-up action returned with a login result. Force is kept as the raw string value.
 */
public class ResultLoginActions {

    private String type;

    //強制綁定
    private String force;

    public String getForce() {
        return force;
    }

    public String getType() {
        return type;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setType(String type) {
        this.type = type;
    }
}
