/*
 * Adds avatar picking and a display refresh-rate cap to the NaNoUnityContext activity hooks.
 * Activity results are forwarded to the PhotoUtil singleton after the base class handles them.
 * getAvatar starts a circular-avatar request through that same singleton and sends the returned
 * path to Unity as OnGetAvatarSuc.
 */
package com.android.me.tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.lanrinex.nanobox.NaNoUnityContext;
import com.unity3d.player.UnityPlayer;

public class WZJHUnityContext extends NaNoUnityContext {

    private final static String TAG = "Unity";
    private static String CALLBACK_GAME_OBJECT_NAME = "(from_android_callback)"; // 默认的GameObject

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoUtil.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }



    private static String CALLBACK_GET_AVATAR = "OnGetAvatarSuc";

    public void getAvatar(int avatarPixel) {
        PhotoUtil.getInstance().toGetCircleAvatar(activity, new PhotoUtil.PhotoUtilCallBack() {
            @Override
            public void onSuccess(String avatarPath, Bitmap bitmap) {
                sendCallbackToUnityEx(CALLBACK_GET_AVATAR, avatarPath);
            }
        });

        PhotoUtil.getInstance().setAvatarPixel(avatarPixel);
    }

    private void sendCallbackToUnityEx(String callbackName, String data) {
        if (data == null) {
            data = "";
        }
        Log.w(TAG, "sendCallbackToUnityEx:" + callbackName + " data=" + data);
        UnityPlayer.UnitySendMessage(CALLBACK_GAME_OBJECT_NAME, callbackName, data);
    }
    
    @Override
    public void setNotchScreen() {
    	super.setNotchScreen();
    	// After the base notch handling runs, requests a 60 Hz display mode.
    	SetRefreashRate(60);
    }
    
    
    public void SetRefreashRate(final int nTargetRate){
        try{
            // Acts only on Android P or later and only with a non-null activity; the window change
            // itself is posted to the UI thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null) {
                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run()
                    {
                        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();//换帧率
                        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
                        // Only lowers the rate, so a display already at or below the target is
                        // left alone. Example: at 120 Hz with a target of 60, the first mode whose
                        // rate truncates to 60 is chosen, while a 59.94 Hz mode truncates to 59
                        // and does not match.
                        if (display.getRefreshRate() <= nTargetRate){
                            return;
                        }
                        for(int  i = 0;i <display.getSupportedModes().length; i++){
                            if ((int)(display.getSupportedModes()[i].getRefreshRate())==nTargetRate){
                                layoutParams.preferredDisplayModeId = display.getSupportedModes()[i].getModeId();
                                break;
                            }
                        }
                        // When no mode matched, the attributes are applied again unchanged.
                        activity.getWindow().setAttributes(layoutParams);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
