/*
 * Sends the SDK's HTTP requests through one lazily built Retrofit service and hands each
 * ResponseBody to the caller's RxJava Observer. getInstance builds the OkHttp client, the Retrofit
 * instance and the ApiService once, and every request method shares them afterwards. Most methods
 * resolve a per-call URL with getViewUrl and encode the params string with PayloadEncoder. They
 * send those bytes both as the JSON body and in string form, run the call on the io scheduler and
 * deliver results on the Android main thread. Where a method needs a URL and finds none, it drops
 * the request with a log line or a toast.
 */
package com.app.core;

import android.os.Build;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import com.elmeza.sdk.net.ApiService;
import com.google.gson.Gson;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

  /**
   * Fallback base address, used when AppConfig.serverUrl is empty; otherwise the constructor
   * overwrites it with the normalized server setting.
   */
  public static String baseUrl = "https://api.sdkhost.example/";
  /**
   * Volatile is needed for the double-checked locking in getInstance, so another thread never sees
   * a reference to a partly constructed client.
   */
  private static volatile ApiClient instance;
  /**
   * Used only by the socket setup for API level 19 and below in the constructor; server chains are
   * handed to the platform trust store.
   */
  final X509TrustManager trustManager =
      new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType)
            throws CertificateException {}

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType)
            throws CertificateException {
          // Validate the chain against the platform's default trust store
          X509TrustManager platformTrustManager = null;
          try {
            // A fresh factory is built on every server check, so any lookup failure surfaces as a
            // CertificateException and aborts that connection.
            TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default CA store; the cast picks
            // the init(KeyStore) overload over init(ManagerFactoryParameters).
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory offers is used; if there is none, the null
            // check below fails the handshake.
            for (TrustManager manager : factory.getTrustManagers()) {
              if (manager instanceof X509TrustManager) {
                platformTrustManager = (X509TrustManager) manager;
                break;
              }
            }
          } catch (NoSuchAlgorithmException e) {
            // Lookup failures are rethrown as CertificateException, the only checked exception
            // this method may declare, so TLS treats them as a rejected chain.
            throw new CertificateException(e);
          } catch (KeyStoreException e) {
            throw new CertificateException(e);
          }
          if (platformTrustManager == null) {
            throw new CertificateException("No default X509TrustManager");
          }
          // Throws on an untrusted chain and returns normally on a trusted one; that outcome is
          // the whole result of this check.
          platformTrustManager.checkServerTrusted(x509Certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
          return new X509Certificate[0];
        }
      };
  private Retrofit retrofit;
  private ApiService apiService;

  private ApiClient() {
    // Every setting goes on this one builder, and Retrofit gets the client it builds.
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Read, write and connect all time out after 8000 ms, that is 8 seconds each.
    TimeUnit unit = TimeUnit.MILLISECONDS;
    builder.readTimeout(8000L, unit);
    builder.writeTimeout(8000L, unit);
    builder.connectTimeout(8000L, unit);
    // Only API level 19 and below get the custom socket factory and hostname verifier; newer
    // devices keep the builder's defaults.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      // Https配置，所支持证书及域名验证
      builder
          .sslSocketFactory(new PinnedSocketFactory(trustManager), trustManager)
          .hostnameVerifier(
              new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                  // Defers to the platform's default verifier, so the host name check is the same
                  // one HttpsURLConnection applies.
                  return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                }
              });
    }
    // The server setting wins over the built-in address; init is posted to "init" under it.
    if (!TextUtils.isEmpty(AppConfig.serverUrl)) {
      // Retrofit rejects a base URL whose path does not end in "/", so one is appended when
      // missing; a setting ending in "v1" becomes "v1/".
      baseUrl = AppConfig.serverUrl.endsWith("/") ? AppConfig.serverUrl : AppConfig.serverUrl + "/";
    }
    // The Gson instance goes to the converter factory; the methods here all receive a raw
    // ResponseBody.
    Gson gson = new JsonBuilder().create();
    // The RxJava2 call adapter lets ApiService methods return the Observables subscribed to below;
    // without it, creating the service for those return types would fail.
    retrofit =
        new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();
    // The ApiService is created once per singleton, and baseUrl and AppConfig.serverUrl are read
    // only here. Changing either after the first getInstance call has no effect.
    apiService = retrofit.create(ApiService.class);
  }

  /**
   * The first null check skips the lock once the client exists; the second, inside the lock, stops
   * two racing threads from each building one.
   */
  public static ApiClient getInstance() {
    if (instance == null) {
      synchronized (ApiClient.class) {
        if (instance == null) {
          instance = new ApiClient();
        }
      }
    }
    return instance;
  }

  /**
   * Returns url when it is non-empty, otherwise the string stored under key in PreferenceManager,
   * or "" when that is empty too, so the result is never null. For example, with
   * AppConfig.adViewUrl empty and a stored BaseUrlAdView value, adView posts to the stored value.
   */
  private String getViewUrl(String key, String url) {
    if (TextUtils.isEmpty(url)) {
      if (!TextUtils.isEmpty(PreferenceManager.getInstance().getString(key)))
        url = PreferenceManager.getInstance().getString(key);
      else url = "";
    }
    return url;
  }

  /**
   * The params string is encoded once, and the same bytes feed both the body and the
   * encodeToString argument, so the two always match. Errors are retried through RetryWithDelay;
   * an empty URL only writes a log, and the observer then gets no callback.
   */
  public void adView(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlAdView", AppConfig.adViewUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    if (!TextUtils.isEmpty(url)) {
      // subscribeOn runs the network call on the io pool; observeOn moves the observer's callbacks
      // to the main thread.
      apiService
          .adView(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      Logger.errorLong("adView error");
    }
  }

  /**
   * Same flow as adView, using the BaseUrlAccountRemove key; an empty URL only logs.
   */
  public void accountRemove(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlAccountRemove", AppConfig.accountRemoveUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    if (!TextUtils.isEmpty(url)) {
      apiService
          .accountRemove(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      Logger.errorLong("accountRemove error");
    }
  }

  public void login(String params, String loginType, Observer<ResponseBody> observer) {
    String url = "";
    // Integer.valueOf throws NumberFormatException for a non-numeric loginType before any request
    // is built. Codes other than 0, 1, 3, 4 and 6 leave url as "" and reach the toast below.
    switch (Integer.valueOf(loginType)) {
      case 0: // guest
        url = getViewUrl("BaseUrlGuestLogin", AppConfig.guestLoginUrl);
        break;
      case 1: // account
        url = getViewUrl("BaseUrlLogin", AppConfig.loginUrl);
        break;
      case 4: // token, falling back to the account login url
        url = getViewUrl("BaseUrlTokenLogin", AppConfig.tokenLoginUrl);
        // If tokenLoginUrl and the stored BaseUrlTokenLogin are both empty but an account login
        // URL exists, a token login is posted to the account login URL.
        if (TextUtils.isEmpty(url)) {
          if (!TextUtils.isEmpty(getViewUrl("BaseUrlLogin", AppConfig.loginUrl)))
            url = getViewUrl("BaseUrlLogin", AppConfig.loginUrl);
        }
        break;
      case 3: // mobile
        url = getViewUrl("BaseUrlMobileLogin", AppConfig.mobileLoginUrl);
        break;
      case 6: // one-click
        url = getViewUrl("BaseUrlOneClickLogin", AppConfig.oneClickLoginUrl);
        break;
      default:
        break;
    }
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    if (!TextUtils.isEmpty(url)) {
      apiService
          .login(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      // With no URL, the wy_parameter_error string is toasted and the observer receives nothing.
      ToastUtils.show(
          SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error", "string")));
    }
  }

  /**
   * Same flow as adView, with its own key and toast text.
   */
  public void bindPhone(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlBindPhone", AppConfig.bindPhoneUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    if (!TextUtils.isEmpty(url)) {
      apiService
          .bindPhone(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      ToastUtils.show(
          SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_bind_phone_parameter_error", "string")));
    }
  }

  /**
   * Calls recoverPwd, the same service method resetPassword uses; the two differ only in URL key
   * and error toast.
   */
  public void changePassword(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlChangePassword", AppConfig.changePasswordUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    if (!TextUtils.isEmpty(url)) {
      apiService
          .recoverPwd(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      ToastUtils.show(
          SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_change_pwd_parameter_error", "string")));
    }
  }

  /**
   * No retryWhen here, so the first network error goes straight to the observer.
   */
  public void checkOrderState(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlCheckOrder", AppConfig.checkOrderUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);

    if (!TextUtils.isEmpty(url)) {
      apiService
          .checkOrderState(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(observer);
    } else {
      ToastUtils.show(
          SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_check_order_fail_parameter_error", "string")));
    }
  }

  /**
   * On error the same encoded body is sent again, up to three more times, after one-second waits.
   */
  public void createOrder(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlCreateOrder", AppConfig.createOrderUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    if (!TextUtils.isEmpty(url)) {
      apiService
          .createOrder(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      ToastUtils.show(
          SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_create_order_parameter_error", "string")));
    }
  }

  /**
   * Same flow as adView; an empty URL only logs.
   */
  public void fbBind(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlFbBind", AppConfig.fbBindUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    if (!TextUtils.isEmpty(url)) {
      apiService
          .fbBind(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
  } else {
    Logger.errorLong("fbBind error");
    }
  }

  public void serverNotifyCheckOrder(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlGooglePayNotify", AppConfig.googlePayNotifyUrl);
    // getViewUrl never returns null, so contains can run before the empty check. A URL containing
    // "_dev" shows a warning toast, but the request is still sent.
    if (url.contains("_dev")) {
      ToastUtils.show("当前为dev发货地址，只提供测试使用");
    }
    // Unlike the other methods, params is sent as given, without PayloadEncoder, and the service
    // call takes only the URL and body.
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
    if (!TextUtils.isEmpty(url)) {
      apiService
          .serverNotifyCheckOrder(url, body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      ToastUtils.show(
          SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_check_pay_notify_fail_parameter_error", "string")));
    }
  }

  /**
   * Same flow as adView, with the BaseUrlIdReport key; an empty URL only logs.
   */
  public void fusionIdReport(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlIdReport", AppConfig.idReportUrl);
    byte[] pData = PayloadEncoder.encode(params);

    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    if (!TextUtils.isEmpty(url)) {
      apiService
          .fusionIdReport(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      Logger.errorLong("fusionIdReport error");
    }
  }

  /**
   * Same flow with retries; an empty URL shows the wy_get_code_parameter_error toast.
   */
  public void getVerificationCode(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlSmscode", AppConfig.smsCodeUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);

    if (!TextUtils.isEmpty(url)) {
      apiService
          .getVerificationCode(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      ToastUtils.show(
          SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_get_code_parameter_error", "string")));
    }
  }

  /**
   * No URL lookup, no empty check and no retry, so any error reaches the observer at once.
   */
  public void init(String params, Observer<ResponseBody> observer) {
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    apiService
        .init(PayloadEncoder.encodeToString(pData), body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer);
  }

  /**
   * Same flow as adView, with the BaseUrlInstallReferrer key; an empty URL only logs.
   */
  public void installReferrer(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlInstallReferrer", AppConfig.installReferrerUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    if (!TextUtils.isEmpty(url)) {
      apiService
          .installReferrer(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      Logger.errorLong("installReferrer error");
    }
  }

  public void resetPassword(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlResetPassword", AppConfig.resetPasswordUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);
    if (!TextUtils.isEmpty(url)) {
      apiService
          .recoverPwd(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      ToastUtils.show(
          SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_reset_pwd_parameter_error", "string")));
    }
  }

  /**
   * Uses the wyRedirectUrl key, and, like init, has no retry.
   */
  public void redirectInit(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("wyRedirectUrl", AppConfig.redirectUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);

    if (!TextUtils.isEmpty(url)) {
      apiService
          .redirectInit(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(observer);
    } else {
      ToastUtils.show(
          SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_parameter_error", "string")));
    }
  }

  /**
   * Same flow with retries; an empty URL shows the wy_register_fail_parameter_error toast.
   */
  public void register(String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlRegister", AppConfig.registerUrl);
    byte[] pData = PayloadEncoder.encode(params);
    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);

    if (!TextUtils.isEmpty(url)) {
      apiService
          .register(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      ToastUtils.show(
          SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_register_fail_parameter_error", "string")));
    }
  }

  /**
   * Same flow; an empty URL only writes an error log.
   */
  public void sendRoleInfo(final String params, Observer<ResponseBody> observer) {
    String url = getViewUrl("BaseUrlSendRoleInfo", AppConfig.sendRoleInfoUrl);
    byte[] pData = PayloadEncoder.encode(params);

    final RequestBody body =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pData);

    if (!TextUtils.isEmpty(url)) {
      apiService
          .sendRoleInfo(url, PayloadEncoder.encodeToString(pData), body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retryWhen(new RetryWithDelay())
          .subscribe(observer);
    } else {
      Logger.errorLong("上报角色信息参数异常");
    }
  }
}
