/*
 * Adds three page actions to Startable: request an SMS code, bind using a dialing code and uid,
 * and load the list of dialing codes.
 */
package com.app.core;

/**
 * Presenter of the bind-phone page (BindPhonePresenterImpl); the page is its BindPhoneView.
 */
public interface BindPhonePresenter extends Startable
{
   public void sendVerificationCode();
   
   public void bindPhone(String _dialCode, String _uid);

   public void loadAreaList();
}
