/*
 * Holds the background colour string unparsed; it stays null until setColor is called.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Theme background color.
 */
public class ResultInitSkinThemeBackground {
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
