/*
 * Holds the per-channel login settings of the skin, one ResultInitSkinLoginConfig per sign-in way,
 * and flattens them on request. getAllLoginConfig reads each channel's status, image and label,
 * keeps only the channels switched on, and wraps each kept one in a MethodConfig keyed by its
 * channel name. Callers can then show just the enabled login choices. The getters and setters
 * store and return the nested configs as given.
 */
package com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

import java.util.HashMap;
import java.util.Map;

public class ResultInitSkinLogin {

    //游客登入
    private ResultInitSkinLoginConfig guest;

    //註冊登入
    private ResultInitSkinLoginConfig register;

    // 手机登陆
    private ResultInitSkinLoginConfig mobile;

    // google登陆
    private ResultInitSkinLoginConfig google;

    // facebook登陆
    private ResultInitSkinLoginConfig facebook;

    // line 登陆
    private ResultInitSkinLoginConfig line;

    // vk 登陆
    private ResultInitSkinLoginConfig vk;

    // leidian 登陆
    private ResultInitSkinLoginConfig leidian;


    /**
     * Builds a map of the enabled login types only, keyed by the same name stored in
     * MethodConfig.type. A channel counts as enabled only when its status is exactly "1". A null
     * config, a null status or any other value leaves that channel out.
     */
    public Map<String,MethodConfig> getAllLoginConfig(){
        // A new map is built on each call, so callers may change it without touching this object.
        // As a HashMap it does not keep the guest-to-leidian order of the checks below.
        Map<String,MethodConfig>configMap = new HashMap<>();

        // The ternary turns a missing channel into null, so equals returns false instead of
        // throwing. Once status is "1", the label is read with no null check, so an enabled
        // channel must carry a label. Example: guest "1", google "1" and all others "0" or absent
        // give a map of two entries, guest and google.
        if("1".equals(guest!=null?guest.getStatus():null))
            configMap.put("guest",new MethodConfig("guest",guest.getStatus(),guest.getImage(),guest.getLabel().getText(),guest.getLabel().getColor()));

        if("1".equals(register!=null?register.getStatus():null))
            configMap.put("register",new MethodConfig("register",register.getStatus(),register.getImage(),register.getLabel().getText(),register.getLabel().getColor()));

        if("1".equals(mobile!=null?mobile.getStatus():null))
            configMap.put("mobile",new MethodConfig("mobile",mobile.getStatus(),mobile.getImage(),mobile.getLabel().getText(),mobile.getLabel().getColor()));

        if("1".equals(google!=null?google.getStatus():null))
            configMap.put("google",new MethodConfig("google",google.getStatus(),google.getImage(),google.getLabel().getText(),google.getLabel().getColor()));

        if("1".equals(facebook!=null?facebook.getStatus():null))
            configMap.put("facebook",new MethodConfig("facebook",facebook.getStatus(),facebook.getImage(),facebook.getLabel().getText(),facebook.getLabel().getColor()));

        if("1".equals(line!=null?line.getStatus():null))
            configMap.put("line",new MethodConfig("line",line.getStatus(),line.getImage(),line.getLabel().getText(),line.getLabel().getColor()));

        if("1".equals(vk!=null?vk.getStatus():null))
            configMap.put("vk",new MethodConfig("vk",vk.getStatus(),vk.getImage(),vk.getLabel().getText(),vk.getLabel().getColor()));

        if("1".equals(leidian!=null?leidian.getStatus():null))
            configMap.put("leidian",new MethodConfig("leidian",leidian.getStatus(),leidian.getImage(),leidian.getLabel().getText(),leidian.getLabel().getColor()));

        // Empty, never null, when no channel is enabled.
        return configMap;
    }

    public ResultInitSkinLoginConfig getFacebook() {
        return facebook;
    }

    public ResultInitSkinLoginConfig getGoogle() {
        return google;
    }

    public ResultInitSkinLoginConfig getGuest() {
        return guest;
    }

    public ResultInitSkinLoginConfig getLeidian() {
        return leidian;
    }

    public ResultInitSkinLoginConfig getLine() {
        return line;
    }

    public ResultInitSkinLoginConfig getMobile() {
        return mobile;
    }

    public ResultInitSkinLoginConfig getRegister() {
        return register;
    }

    public ResultInitSkinLoginConfig getVk() {
        return vk;
    }

    public void setFacebook(ResultInitSkinLoginConfig facebook) {
        this.facebook = facebook;
    }

    public void setGoogle(ResultInitSkinLoginConfig google) {
        this.google = google;
    }

    public void setGuest(ResultInitSkinLoginConfig guest) {
        this.guest = guest;
    }

    public void setLeidian(ResultInitSkinLoginConfig leidian) {
        this.leidian = leidian;
    }

    public void setLine(ResultInitSkinLoginConfig line) {
        this.line = line;
    }

    public void setMobile(ResultInitSkinLoginConfig mobile) {
        this.mobile = mobile;
    }

    public void setRegister(ResultInitSkinLoginConfig register) {
        this.register = register;
    }

    public void setVk(ResultInitSkinLoginConfig vk) {
        this.vk = vk;
    }


    /**
     * Flat copy of one enabled channel for display. Its type repeats the map key. When
     * getAllLoginConfig builds it, status is always "1", and text and color come from the
     * channel's label.
     */
    public static class MethodConfig{

        public String type;

        public String status;

        public String image;

        public String text;

        public String color;

        public MethodConfig(String type,String status, String image, String text, String color) {
            this.type=type;
            this.status = status;
            this.image = image;
            this.text = text;
            this.color = color;

        }

    }
}
