/*
 * Role-report body holding a timestamp, a role object and the shared user section.
 */
package com.elmeza.sdk.net.req.ReqSendRoleInfo;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqSendRoleInfoBody {
    private  String timestamp;
    /**
     * ReqSendRoleInfo is not imported, so it resolves from this same package.
     */
    private ReqSendRoleInfo role;
    private ReqBodyUser user;

    public String getTimestamp() {
        return timestamp;
    }

    public ReqSendRoleInfo getRole() {
        return role;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setRole(ReqSendRoleInfo role) {
        this.role = role;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
