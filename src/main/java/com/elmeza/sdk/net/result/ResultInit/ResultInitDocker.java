/*
 * Holds the docker block of the config: a status string, three image strings, a bangs string and a
 * nested red_dot object, all stored exactly as given.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitDocker {
    /**
     * This field is separate from the bangs field of ResultInitAdaption, so setting one does not
     * change the other.
     */
    private String bangs;
    private String image;
    private String left_image;
    /**
     * Null until set. It carries its own image and offset, apart from the three image fields held
     * here.
     */
    private ResultInitDockerRedDot red_dot;
    private String right_image;
    private String status;

    public String getBangs() {
        return bangs;
    }

    public String getImage() {
        return image;
    }

    public String getLeft_image() {
        return left_image;
    }

    public ResultInitDockerRedDot getRed_dot() {
        return red_dot;
    }

    public String getRight_image() {
        return right_image;
    }

    public String getStatus() {
        return status;
    }

    public void setBangs(String bangs) {
        this.bangs = bangs;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLeft_image(String left_image) {
        this.left_image = left_image;
    }

    public void setRed_dot(ResultInitDockerRedDot red_dot) {
        this.red_dot = red_dot;
    }

    public void setRight_image(String right_image) {
        this.right_image = right_image;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
