/*
 * Holds the four sdk-block strings as plain fields with getters and setters; nothing is filled
 * here, so the caller sets each one.
 */
package com.elmeza.sdk.net.req.ReqPublicBody;

/**
 * The sdk block of a request: the platform and type string resources, the SDK version and the
 * campaign.
 */
public class ReqBodySdk {
    private String platform;
    private String type;
    private String version;
    /**
     * campaign is a free string like the rest; an unset value stays null.
     */
    private String campaign;

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }
}
