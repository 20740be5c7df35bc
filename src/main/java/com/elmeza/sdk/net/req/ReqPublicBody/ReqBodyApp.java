/*
 * Describes the calling app inside a request body: its id, version, name, package and bundle
 * identifiers, and the game's version code and name. Every value is a String with a plain getter
 * and setter and no default, so unset fields stay null.
 */
package com.elmeza.sdk.net.req.ReqPublicBody;

/**
 *   请求时，要传递的app信息
 */
public class ReqBodyApp {

    //接入者的appId
    private String id;
    /**
     * Set separately from the game version pair below; neither value fills the other.
     */
    private String version;

    //当前游戏的版本号
    //  游戏版本的versionCode
    private String gameVersionCode;
    //  游戏版本的versionName
    private String gameVersionName;


    /**该App在平台上的名称*/
    private String name;

    /**
     * package_id and bundle_id are independent, and setting one leaves the other unchanged.
     */
    private String package_id;

    private String bundle_id;



    /**
     * Getter
     */
    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getPackage_id() {
        return package_id;
    }
    public String getBundle_id() {
        return bundle_id;
    }

    public String getGameVersionCode() {
        return gameVersionCode;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    /**
     * Setter
     */

    public void setId(String id) {
        this.id = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }



    /**
     * The version code is held as a String, so a numeric code such as 12 is passed as "12".
     */
    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public void setGameVersionName(String gameVersionName) {
        this.gameVersionName = gameVersionName;
    }
}
