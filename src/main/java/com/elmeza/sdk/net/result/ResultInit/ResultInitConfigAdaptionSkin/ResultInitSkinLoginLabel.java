/*
 * Holds a button label's text and colour as raw strings; the colour is not parsed here, so a bad
 * value only fails where it is used.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Label of a login method button: its text and text color.
 */
public class ResultInitSkinLoginLabel {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
