/*
 * Implements the user phone service by building request bodies through RequestBuilder and sending
 * them through ApiClient, with each result delivered to the caller's Observer.
 */
package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class UserServiceImpl implements UserService
{
    @Override public void requestSmsCode(String _dialCode, String _phone, Observer<ResponseBody> _observer)
    {
        // The value passed as sign is read from a string resource, not computed.
        String sign = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_phone_bind", "string"));
        ApiClient.getInstance().getVerificationCode(RequestBuilder.getInstance().sendSmsCode(_dialCode, _phone, sign), _observer);
    }

    @Override public void bindPhone(String _dialCode, String _uid, String _phone, String _smsCode, Observer<ResponseBody> _observer)
    {
        ApiClient.getInstance().bindPhone(RequestBuilder.getInstance().bindPhone(_dialCode, _uid, _phone, _smsCode), _observer);
    }

    @Override public String[] getCountryCodes()
    {
        return ApiUrls.COUNTRY_CODES;
    }
}
