/*
 * Payment order description, holding amount, item name and id, order number, uid, server, role and
 * pass-through extra text, sent across Android components as a Parcelable. Callers build it with
 * the no-argument constructor and setters, and every value, the amount included, is kept as a
 * String. The item name starts as a string resource looked up through SdkUtils, so an order built
 * without setItem keeps whatever that lookup returned. CREATOR and writeToParcel move the eleven
 * fields in one fixed order.
 */
package com.elmeza.api.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.core.SdkUtils;

/**
 * <p>Description : 支付信息</p>
 */

public class XPayInfo implements Parcelable {
    /**
     * 商品金额
     */
    private String orderAmount;
    /**
     * 物品名称，默认取字符串资源 wy_default_item
     */
    private String item = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_default_item", "string"));

    /**
     * 所购买商品id
     */
    private String itemId;
    /**
     * 游戏角色名称
     */
    private String roleName;
    /**
     * 研发商订单号
     */

    private String cpBillNo;
    /**
     * 用户uid
     */
    private String uid;
    /**
     * 服务器id
     */
    private String serverId;
    /**
     * 服务器名称
     */
    private String serverName;
    /**
     * 透传信息
     */
    private String extraInfo;
    /**
     * 游戏角色等级
     */
    private String roleLevel;
    /**
     * 游戏角色id
     */
    private String roleId;

    public XPayInfo() {
    }

    /**
     * Field initializers run before this body, so the resource lookup for item still happens here,
     * but the parceled value then replaces it. The read order must match writeToParcel exactly:
     * orderAmount, item, itemId, roleName, cpBillNo, uid, serverId, serverName, extraInfo,
     * roleLevel, roleId.
     */
    protected XPayInfo(Parcel in) {
        orderAmount = in.readString();
        item = in.readString();
        itemId = in.readString();
        roleName = in.readString();
        cpBillNo = in.readString();
        uid = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        extraInfo = in.readString();
        roleLevel = in.readString();
        roleId = in.readString();
    }

    /**
     * The Parcelable machinery uses this public static CREATOR to rebuild XPayInfo; newArray only
     * allocates the array, leaving every slot null.
     */
    public static final Creator<XPayInfo> CREATOR = new Creator<XPayInfo>() {
        @Override
        public XPayInfo createFromParcel(Parcel in) {
            return new XPayInfo(in);
        }

        @Override
        public XPayInfo[] newArray(int size) {
            return new XPayInfo[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getItem() {
        return item;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getRoleId() {
        return roleId;
    }


    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUid() {
        return uid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Passing null here replaces the resource default with null, which is then parceled as null.
     */
    public void setItem(String item) {
        this.item = item;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * Writes every field as a string and leaves flags unused; a new field must be added here and
     * in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderAmount);
        dest.writeString(item);
        dest.writeString(itemId);
        dest.writeString(roleName);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(extraInfo);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
    }
}
