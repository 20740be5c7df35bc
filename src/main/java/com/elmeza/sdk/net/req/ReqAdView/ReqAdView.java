/*
 * Holds one ad view record for the ad view call as four plain strings with getters and setters.
 */
package com.elmeza.sdk.net.req.ReqAdView;

/**
 * One ad view record. Every value is passed through as the string the game gave.
 */
public class ReqAdView {
    /**
     * Every field starts null and stays so unless its setter is called; no value is checked or
     * converted.
     */
    private String type;
    private String count;
    private String time;
    private String remark;

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }

    public String getRemark() {
        return remark;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
