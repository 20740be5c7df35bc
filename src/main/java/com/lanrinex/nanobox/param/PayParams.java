/*
 * Holds one purchase's values behind getters and setters with no checks. Strings start as "" and
 * ints as 0, so a field never set reads as empty or zero. A setter given null, though, stores
 * null.
 */
package com.lanrinex.nanobox.param;

/**
 * A purchase as the game describes it. price is the order amount in the game's pay currency, as
 * the SDK's order takes it; buyNum, coinNum, productDesc, vip, orderName and notifyURL are kept
 * but this SDK's order has no slot for them.
 */
public class PayParams {
    private int buyNum;
    private int coinNum;
    private String extData = "";
    /**
     * An int with no range check; zero or a negative value is kept as given.
     */
    private int price;
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    private String roleId = "";
    private String roleName = "";
    /**
     * Zero until setRoleLevel runs, the same as an explicit level of 0.
     */
    private int roleLevel;
    private String serverId = "";
    private String serverName = "";
    private int vip;
    private String orderNo = "";
    private String orderName = "";
    private String notifyURL = "";

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }
}
