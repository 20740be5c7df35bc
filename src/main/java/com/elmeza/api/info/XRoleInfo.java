/*
 * Plain mutable description of a game role: server id and name, level, role name, uid and role id,
 * plus an open map of extra values. It has only the implicit no-argument constructor, so every
 * field stays null until its setter is called.
 */
package com.elmeza.api.info;

import java.util.Map;

public class XRoleInfo {
    private String gameServerId;
    private String gameServerName;
    private String roleLev;
    private String roleName;
    private String uid;
    private String roleId;
    private Map<String, Object> extend;

    public Map<String, Object> getExtend() {
        return extend;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through getExtend and
     * toString.
     */
    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Labels the output RoleInfo and prints extend through the map's own toString, giving "null"
     * when it is unset.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "gameServerId='" + gameServerId + '\'' +
                ", gameServerName='" + gameServerName + '\'' +
                ", roleLev='" + roleLev + '\'' +
                ", roleName='" + roleName + '\'' +
                ", uid='" + uid + '\'' +
                ", roleId='" + roleId + '\'' +
                ", extend=" + extend +
                '}';
    }
}
