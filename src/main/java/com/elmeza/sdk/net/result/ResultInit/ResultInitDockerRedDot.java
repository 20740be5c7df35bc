/*
 * Pairs an image string with an offset object for the docker's red dot. Both start null, and
 * neither is checked when set.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitDockerRedDot {
    private String image;
    private ResultInitDockerRedDotOffset offset;

    public String getImage() {
        return image;
    }

    public ResultInitDockerRedDotOffset getOffset() {
        return offset;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOffset(ResultInitDockerRedDotOffset offset) {
        this.offset = offset;
    }
}
