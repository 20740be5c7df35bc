/*
 * Implements UserSession on top of AccountDao's local account table and ApiClient's login call.
 * Login state depends only on whether the table has any row, and getUserInfo reads the first row
 * through AccountCursor. Both close their cursor before returning.
 */
package com.app.core;

import android.database.Cursor;

import com.elmeza.api.info.UserInfo;
import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class UserStore implements UserSession {

  /**
   * Copies six fields of the bean into AccountDao.saveAccount; a null bean throws
   * NullPointerException at the first getter.
   */
  @Override
  public void saveUserInfo(UserInfo userInfoBean) {
    AccountDao.saveAccount(
        userInfoBean.getUid(),
        userInfoBean.getAccount(),
        userInfoBean.getPwd(),
        userInfoBean.getToken(),
        userInfoBean.getLoginType(),
        userInfoBean.getPhone());
  }

  /**
   * Only account, password and loginType are filled in; the other loginWithType arguments are
   * empty strings and null. loginType is passed again so ApiClient can pick the URL.
   */
  @Override
  public void requestLogin(String account, String password, String loginType, Observer<ResponseBody> observer) {
    ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType("", account, password, loginType, "", "", "", "", "", null), loginType, observer);
  }

  @Override
  public boolean isLoggedIn() {
    Cursor cursor = AccountDao.queryAllAccounts();
    int count = cursor.getCount();
    cursor.close();
    // True as soon as at least one stored account row exists.
    return count > 0;
  }

  @Override
  public UserInfo getUserInfo() {
    AccountCursor cursor = new AccountCursor(AccountDao.queryAllAccounts());
    UserInfo userUserInfo = null;
    // Returns null when the table is empty; otherwise the first row the query yields.
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      userUserInfo = cursor.getAccountInfo();
    }
    cursor.close();
    return userUserInfo;
  }
}
