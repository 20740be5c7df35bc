/*
 * Commands from the presenter to the page, plus getters for what the user typed; all values come
 * back as text, and getFullNumber already includes the dialing code.
 */
package com.app.core;

/**
 * The bind-phone page (BindPhoneFragment), driven by its BindPhonePresenter.
 */
public interface BindPhoneView extends PresenterAttachable<BindPhonePresenter>
{
    void showMsg(String _msg);

    void onPhoneBound();

    void showCountryList(String[] _mobilePrefixes);

    void startCountdown();

    /**
     * The selected dialing code, e.g. "+86".
     */
    String getDialCode();

    /**
     * The dialing code followed by the typed number, e.g. "+8613800000000".
     */
    String getFullNumber();

    /**
     * The typed SMS code.
     */
    String getSmsCode();

    void showSmsTip(String _tip);
}
