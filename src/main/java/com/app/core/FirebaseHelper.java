/*
 * Wraps Firebase Analytics and Messaging behind a lazily created singleton so the SDK can report
 * app-start, login, sign-up, register, order and custom events. init must run first: it checks at
 * runtime that the Firebase core class is present, creates the analytics instance, fetches the
 * messaging token and app instance ID, and logs the start event. Until init succeeds every log
 * method returns silently, because isReady also requires the AppConfig switch to be on. Event
 * names for app start, register and order come from AppConfig, and an empty name skips that event.
 */
package com.app.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseHelper
{
    /**
     * init checks this class by name through SdkFacade.classExists before any Firebase call is
     * made.
     */
    private final String firebaseAppClassName = "com.google.firebase.FirebaseApp";
    private FirebaseAnalytics analytics;
    /**
     * Starts true, but init clears it when Firebase is absent or switched off; only a later
     * successful init sets it back.
     */
    private boolean enabled = true;
    private boolean available = false;
    /**
     * volatile so that the double-checked lock in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile FirebaseHelper instance;

    public FirebaseHelper()
    {
    }

    private void logAppStart()
    {
        if(isReady())
        {
            if(TextUtils.isEmpty(AppConfig.APP_START_EVENT))
            {
                return;
            }

            Bundle bundle = new Bundle();

            analytics.logEvent(AppConfig.APP_START_EVENT, bundle);
        }
    }

    /**
     * Asks analytics for the app instance ID asynchronously; on success with a non-empty ID, the
     * ID is reported to LoginManager under "app_instance_id". It is called only from init after
     * analytics is set, because analytics is used here without a readiness check.
     */
    private void fetchInstanceId()
    {
        // 异步获取
        analytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>()
        {
            @Override public void onComplete(Task<String> _task)
            {
                if(_task.isSuccessful())
                {
                    // 从结果中获取 App Instance ID
                    String appInstanceId = _task.getResult();
                    Logger.error("firebase app_instance_id:" + appInstanceId);

                    if(!TextUtils.isEmpty(_task.getResult()))
                    {
                        LoginManager.getInstance().reportChannelId("app_instance_id", _task.getResult());
                    }
                }
            }
        });
    }

    public static FirebaseHelper getInstance()
    {
        if(instance == null)
        {
            synchronized(FirebaseHelper.class)
            {
                if(instance == null)
                {
                    instance = new FirebaseHelper();
                }
            }
        }

        return instance;
    }
    /**
     * 检查 Firebase 是否可用且已启用
     */
    private boolean isReady()
    {
        // All four must hold: the Firebase classes are present, analytics is created, init has not
        // disabled it, and the global Firebase switch is on. AppConfig.FIREBASE_ENABLED is read
        // again on every call.
        return available && analytics != null && enabled && AppConfig.FIREBASE_ENABLED;
    }

    public void logCustomEvent(String _eventName)
    {
        if(!isReady())
        {
            return;
        }

        if(TextUtils.isEmpty(_eventName))
        {
            return;
        }

        Bundle bundle = new Bundle();
        // Custom events carry the globally stored user ID rather than one passed in by the caller.
        bundle.putString("uid", AppConfig.userId);

        analytics.logEvent(_eventName, bundle);

        Logger.debug("firebase custom event " + _eventName);
    }

    /**
     * Unlike the other events, the caller passes the uid here, and the name is Firebase's standard
     * sign-up event, so no AppConfig name is needed.
     */
    public void logSignUp(String _registerType, String _uid)
    {
        if(!isReady())
        {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("uid", _uid);
        bundle.putString("registerType", _registerType);

        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    public void logOrder(String _orderId, String _money, String _currency)
    {
        if(!isReady())
        {
            return;
        }

        if(TextUtils.isEmpty(AppConfig.ORDER_EVENT))
        {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("uid", AppConfig.userId);
        bundle.putString("orderId", _orderId);
        // The amount and currency are sent as strings, exactly as the caller gives them.
        bundle.putString("value", _money);
        bundle.putString("currency", _currency);

        analytics.logEvent(AppConfig.ORDER_EVENT, bundle);
        Logger.error("firebase report");
    }

    public void logRegister()
    {
        if(!isReady())
        {
            return;
        }

        if(TextUtils.isEmpty(AppConfig.REGISTER_EVENT))
        {
            return;
        }

        Bundle bundle = new Bundle();

        bundle.putString("uid", AppConfig.userId);

        analytics.logEvent(AppConfig.REGISTER_EVENT, bundle);
    }

    public void init()
    {
        // 检查 Firebase 是否可用
        available = SdkFacade.getInstance().classExists(firebaseAppClassName);

        if(available && AppConfig.FIREBASE_ENABLED)
        {
            analytics = FirebaseAnalytics.getInstance(SdkUtils.getContext());
            enabled = true;
            fetchFcmToken();
            Logger.error("firebase init success");

            // 启动上报
            logAppStart();
            fetchInstanceId();
        }
        else
        {
            Logger.error("firebase init fail");
            enabled = false;
        }
    }

    public void logLogin()
    {
        // login
        if(!isReady())
        {
            return;
        }

        Bundle bundle = new Bundle();

        bundle.putString("uid", AppConfig.userId);

        analytics.logEvent("login", bundle);
    }

    /**
     * Requests the messaging registration token and only logs it; the token is neither stored nor
     * sent here. The outer catch handles an IllegalStateException thrown synchronously while
     * obtaining the messaging instance or its token task.
     */
    public void fetchFcmToken()
    {
        try
        {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>()
                    {
                        @Override public void onComplete(Task<String> _task)
                        {
                            try
                            {
                                // 检查任务是否为空
                                if(_task != null)
                                {
                                    if(!_task.isSuccessful())
                                    {
                                        Logger.error("Fetching FCM registration token failed:" + _task.getException());
                                        return;
                                    }

                                    // 获取 token
                                    String token = _task.getResult();
                                    Logger.errorIfTest("firebase token:" + token);
                                }
                            }
                            catch(Exception e)
                            {
                                Logger.error("firebase message network error:" + e);
                            }
                        }
                    });
        }
        catch(IllegalStateException e)
        {
            Logger.error("Firebase getFirebaseToken error:" + e);
        }
    }
}
