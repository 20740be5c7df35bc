/*
 * Holds the role report: id, server, level and name as strings plus a free map of extra keys.
 */
package com.elmeza.sdk.net.req.ReqSendRoleInfo;

import java.util.Map;

/**
 * The game role reported after login or a level change. extend carries the game's own extra
 * keys as given.
 */
public class ReqSendRoleInfo {
    private String id;
    private String server;
    private String level;
    private String name;
    /**
     * setExtend keeps the very map it is given, so changes the caller makes to it later show up
     * here too; values may be any Object.
     */
    private Map<String, Object> extend;

    public String getId() {
        return id;
    }

    public String getServer() {
        return server;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getExtend() {
        return extend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }
}
