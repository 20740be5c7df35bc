/*
 * Holds the skin section of an init result: a logo string plus nested login-channel and theme
 * settings, each stored and read through plain getters and setters with no checks or defaults.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkin {


    //logo
    private String logo;

    //登錄布局
    private ResultInitSkinLogin login;

    private ResultInitSkinTheme theme;


    public ResultInitSkinLogin getLogin() {
        return login;
    }

    public String getLogo() {
        return logo;
    }

    public ResultInitSkinTheme getTheme() {
        return theme;
    }

    public void setLogin(ResultInitSkinLogin login) {
        this.login = login;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTheme(ResultInitSkinTheme theme) {
        this.theme = theme;
    }
}
