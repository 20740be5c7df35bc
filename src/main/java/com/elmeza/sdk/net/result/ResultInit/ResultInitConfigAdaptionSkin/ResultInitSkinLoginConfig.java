/*
 * Holds one login channel's settings: a status string, an image string, an only_login flag string
 * and a nested label. getAllLoginConfig in ResultInitSkinLogin treats the channel as enabled only
 * when status equals "1", and only then reads image and the label's text and color.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinLoginConfig {

    // 狀態
    private String status;

    // 圖片
    private String image;

    // 唯一登陸
    private String only_login;

    private ResultInitSkinLoginLabel label;


    public String getImage() {
        return image;
    }

    public ResultInitSkinLoginLabel getLabel() {
        return label;
    }

    public String getOnly_login() {
        return only_login;
    }

    public String getStatus() {
        return status;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel(ResultInitSkinLoginLabel label) {
        this.label = label;
    }

    public void setOnly_login(String only_login) {
        this.only_login = only_login;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
