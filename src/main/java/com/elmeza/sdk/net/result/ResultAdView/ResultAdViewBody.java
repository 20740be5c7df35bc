/*
 * Holds only the reply's status string; callers compare it themselves.
 */
package com.elmeza.sdk.net.result.ResultAdView;

/**
 * The ad view report reply.
 */
public class ResultAdViewBody {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
