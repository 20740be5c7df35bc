/*
 * Stores, removes and lists saved user accounts through AccountDao, and starts a name and password
 * login through ApiClient. Saved accounts are read back by wrapping AccountDao's query result in
 * an AccountCursor.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;
import io.reactivex.Observer;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 *  用户信息操作的接口实现类（用户信息的获取、删除、保存等）
 * Also the (memberless) model of the pay-method page.
 */

public class LoginModel implements UserInfoStore, EmptyMarker {

    /**
     * Every field is read from userInfo, so a null userInfo throws before anything is saved.
     */
    @Override
    public void saveUser(UserInfo userInfo) {
        // The phone number goes in the sixth slot, the same one PhoneLoginModel.saveAccount fills with
        // its last argument.
        AccountDao.saveAccount(userInfo.getUid(), userInfo.getAccount(),
                userInfo.getPwd(), userInfo.getToken(), userInfo.getLoginType(), userInfo.getPhone());
    }

    @Override
    public void removeUser(String userId) {
        // userId is passed as a selection argument, not concatenated into the clause. Every row
        // with that uid is deleted.
        AccountDao.deleteAccounts("uid = ?", new String[]{userId});
    }

    /**
     * Nothing is returned here; the login response reaches the caller only through observer.
     */
    @Override
    public void checkSession(String name,
                             String password,
                             String loginType,
                             Observer<ResponseBody> observer) {
        // Name and password login. loginType is sent in the body and also as the separate type
        // argument.
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType("", name, password,
                loginType, "", "", "", "", "", null), loginType, observer);
    }

    @Override
    public List<UserInfo> getUserList() {
        List<UserInfo> userInfoList = new ArrayList<>();
        // The list keeps the order in which the query returns rows.
        AccountCursor rawCursor = new AccountCursor(AccountDao.queryAllAccounts());
        try {
            // Walk from the first row until the cursor is past the last one.
            rawCursor.moveToFirst();
            while (!rawCursor.isAfterLast()) {
                UserInfo userInfo = rawCursor.getAccountInfo();
                // Rows for which getAccountInfo returns null are skipped, so the list can be
                // shorter than the row count.
                if (userInfo != null) userInfoList.add(userInfo);
                rawCursor.moveToNext();
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            rawCursor.close();
        }
        // With no stored accounts this is an empty list, never null.
        return userInfoList;
    }

}
