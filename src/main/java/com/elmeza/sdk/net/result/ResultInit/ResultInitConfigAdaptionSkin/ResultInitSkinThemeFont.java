/*
 * Holds the font colour string unparsed; it stays null until setColor is called.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Theme font color.
 */
public class ResultInitSkinThemeFont {
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
