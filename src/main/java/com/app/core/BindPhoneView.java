package com.app.core;

/**
 * The bind-phone page (BindPhoneFragment), driven by its BindPhonePresenter.
 */
public interface BindPhoneView extends PresenterAttachable<BindPhonePresenter>
{
    void showMsg(String _msg);

    void clearInput();

    void showCountryList(String[] _mobilePrefixes);

    void showLoading();

    /**
     * The selected dialing code, e.g. "+86".
     */
    String getPhone();

    /**
     * The dialing code followed by the typed number, e.g. "+8613800000000".
     */
    String getCode();

    /**
     * The typed SMS code.
     */
    String getPassword();

    void sendSmsCode(String _countryCode);
}
