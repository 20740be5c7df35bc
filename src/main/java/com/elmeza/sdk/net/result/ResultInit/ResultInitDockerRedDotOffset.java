/*
 * Holds x and y unparsed; a reader must parse each, so "6" becomes 6 px, and handle null or a
 * non-number.
 */
package com.elmeza.sdk.net.result.ResultInit;

/**
 * Offset of the floating ball's red dot, in px as decimal strings.
 */
public class ResultInitDockerRedDotOffset {
    private String x;
    private String y;

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
