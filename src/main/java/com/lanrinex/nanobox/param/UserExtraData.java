/*
 * Holds one role report from the game: the setters store the values as given and the getters
 * return them, with no checks or conversions. dataType picks the event from the TYPE_* constants,
 * and NaNoUser.submitExtraData reads it to choose which SDK call gets the rest. Strings start as
 * "", ints as 0, and the two Long times as null, which submitExtraData treats as "not known".
 */
package com.lanrinex.nanobox.param;

/**
 * Role data the game reports; dataType (TYPE_*) says which event it is.
 */
public class UserExtraData {
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;

    /**
     * Expected to be one of the TYPE_* values; any other number, including the default 0, reaches
     * the default branch of submitExtraData and is only logged.
     */
    private int dataType;
    private String roleID = "";
    private String roleName = "";
    private String roleLevel = "";
    /**
     * Sent on as its decimal text, e.g. 1 becomes "1", both for select server and inside
     * XRoleInfo.
     */
    private int serverID;
    private String serverName = "";
    private int moneyNum;
    /**
     * Boxed so that "not set" (null) differs from 0; submitExtraData puts this and roleLevelUpTime
     * into the extend map only when they are non-null.
     */
    private Long roleCreateTime;
    private Long roleLevelUpTime;
    private int vip;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public Long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(Long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public Long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(Long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
