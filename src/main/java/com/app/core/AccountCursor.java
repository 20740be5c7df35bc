/*
 * Wraps a database cursor over the account table so the row at the cursor's current position can
 * be read as one UserInfo, with every column looked up by name. Callers move the cursor themselves
 * before each read.
 */
package com.app.core;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.elmeza.api.info.UserInfo;

public class AccountCursor extends CursorWrapper
{
    public AccountCursor(Cursor c)
    {
        super(c);
    }

    public UserInfo getAccountInfo()
    {
        try
        {
            String uid = getString(getColumnIndex("uid"));
            String account = getString(getColumnIndex("account"));
            String pwd = getString(getColumnIndex("pwd"));
            String token = getString(getColumnIndex("token"));
            String login_type = getString(getColumnIndex("login_type"));
            String phone = getString(getColumnIndex("phone"));
            // Any exception while reading these columns is caught below, so the caller gets null
            // instead of a partly filled UserInfo.
            long timestamp = getLong(getColumnIndex("timestamp"));

            return new UserInfo(uid, account,  pwd, token, login_type, phone, timestamp);
        }
        catch(Exception e)
        {
            Logger.error("getAccountInfo error:" + e);
            return null;
        }
    }
}
