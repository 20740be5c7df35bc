/*
 * Holds the theme part of the skin: a nested background object, a color kept as a raw string with
 * no parsing or checking here, and a nested font object, all set and read through plain accessors.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinTheme {

    private ResultInitSkinThemeBackground background;

    private String color;

    private ResultInitSkinThemeFont font;

    public ResultInitSkinThemeBackground getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public ResultInitSkinThemeFont getFont() {
        return font;
    }

    public void setBackground(ResultInitSkinThemeBackground background) {
        this.background = background;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFont(ResultInitSkinThemeFont font) {
        this.font = font;
    }
}
