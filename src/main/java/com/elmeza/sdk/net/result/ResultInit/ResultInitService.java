/*
 * Holds seven service strings, agreement, fb_home, one_click_agreement, privacy, qq, tel and url,
 * each null until set and returned unchanged.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitService {
    private String agreement;
    private String fb_home;
    /**
     * Independent of agreement: setting one leaves the other untouched, so a caller wanting a
     * fallback from one to the other must code it.
     */
    private String one_click_agreement;
    private String privacy;
    private String qq;
    private String tel;
    /**
     * This url is separate from ResultInitBody's own url field, and nothing here links the two.
     */
    private String url;

    public String getAgreement() {
        return agreement;
    }

    public String getFb_home() {
        return fb_home;
    }

    public String getOne_click_agreement() {
        return one_click_agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getQq() {
        return qq;
    }

    public String getTel() {
        return tel;
    }

    public String getUrl() {
        return url;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setFb_home(String fb_home) {
        this.fb_home = fb_home;
    }

    public void setOne_click_agreement(String one_click_agreement) {
        this.one_click_agreement = one_click_agreement;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
