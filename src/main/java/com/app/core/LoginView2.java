package com.app.core;

public interface LoginView2 extends Startable
{
   public void onLoginSuccess();
   
   public void onLoginFailed(String _code, String _msg);

   public void onLogout();
}
