package com.app.core;

public interface LoginPresenter2 extends PresenterAttachable<LoginView2>
{
    void showMsg(String _msg);

    void clearInput();

    void showCountryList(String[] _mobilePrefixes);

    void showLoading();

    String getPhone();

    String getCode();

    String getPassword();

    void sendSmsCode(String _countryCode);
}
