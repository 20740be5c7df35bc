package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class UserServiceImpl implements UserService
{
    @Override public void sendSmsCode(String _phone, String _email, Observer<ResponseBody> _observer)
    {
        String sign = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_phone_bind", "string"));
        ApiClient.getInstance().getVerificationCode(RequestBuilder.getInstance().sendSmsCode(_phone, _email, sign), _observer);
    }

    @Override public void loginWithCode(String _telephone, String _smsCode, String _roleId, String _areaNumber, Observer<ResponseBody> _observer)
    {
        ApiClient.getInstance().bindPhone(RequestBuilder.getInstance().bindPhone(_telephone, _smsCode, _roleId, _areaNumber), _observer);
    }

    @Override public String[] getUrls()
    {
        return ApiUrls.urls;
    }
}
