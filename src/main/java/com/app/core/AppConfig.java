/*
 * Plain public static fields with no getters, locking or validation: any class can read or
 * overwrite them at any time, and the last write wins. Booleans start false and ints start at 0
 * until set, except sdkLoadingVisible, which starts true. The two lists start empty and are shared
 * mutable instances, so adding to one changes it for every reader. The xod order object fields
 * start null, unlike the strings.
 */
package com.app.core;

import com.elmeza.api.info.XPayInfo;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings and session state. Strings default to "" because callers call equals on them.
 * The settings file (res/raw/wy_settings.properties) fills appSecret and config* at SDK start
 * (SdkUtils.init -> PreferenceManager.loadSettings); the init reply fills the server values.
 */
public class AppConfig {
    // Identity and settings file
    public static String appId = "";
    public static String appSecret = "";
    public static String encryptedAppId = "";
    /**
     * Until SdkUtils.init has loaded the settings file, these config fields stay empty, so
     * anything that compares them earlier sees "".
     */
    public static String configId = "";
    public static String configKey = "";
    public static String configValue = "";
    public static String configSdkVersion = "";
    /**
     * Copied once when this class is first loaded; a later change to SdkUtils.sdkVersion is not
     * reflected here.
     */
    public static String sdkVersion = SdkUtils.sdkVersion;
    public static String version = "";
    public static String packageId = "";
    public static String gameVersionCode = "";
    public static String gameVersionName = "";
    public static String campaign = "";
    public static String versionId = "";
    public static String gameId = "";
    public static String sdkName = "";

    // Device
    public static String deviceId = "";
    public static String countryCode = "";
    public static String oaid = "";
    public static String googleAdid = "";
    public static String adid = "";

    // Server and init reply
    public static String serverUrl = "";
    public static String backupServerUrl = "";
    public static String redirectUrl = "";
    public static String initInfo = "";
    public static String testJson = "";
    public static String testRoleInfo = "";
    public static String adConfig = "";
    public static String popupUrl = "";
    public static String h5GameUrl = "";
    public static String serverVersion = "";
    public static String runEnv = "";
    /**
     * Kept as the server's text; nothing here parses it into a number.
     */
    public static String serverTimestamp = "";
    public static String productId = "";
    public static String logLevel = "";
    /**
     * False until something sets it, like every boolean in this class except sdkLoadingVisible.
     */
    public static boolean autoLogin;

    // api_list urls
    public static String registerUrl = "";
    public static String loginUrl = "";
    public static String guestLoginUrl = "";
    public static String tokenLoginUrl = "";
    public static String mobileLoginUrl = "";
    public static String oneClickLoginUrl = "";
    public static String smsCodeUrl = "";
    public static String bindPhoneUrl = "";
    public static String resetPasswordUrl = "";
    public static String changePasswordUrl = "";
    public static String fbBindUrl = "";
    public static String accountRemoveUrl = "";
    public static String createOrderUrl = "";
    public static String checkOrderUrl = "";
    public static String googlePayNotifyUrl = "";
    public static String sendRoleInfoUrl = "";
    public static String adViewUrl = "";
    public static String idReportUrl = "";
    public static String installReferrerUrl = "";
    /**
     * A boolean among the URL strings; it starts false, so it is a separate state from an empty
     * installReferrerUrl.
     */
    public static boolean installReferrerOnlyUrl;
    public static String subscribeUrl = "";
    public static String userInfoUrl = "";
    public static String updateUrl = "";

    // Customer service and documents
    public static String contactUrl = "";
    public static String customerQq = "";
    public static String customerPhone = "";
    public static String serviceFbHome = "";
    public static String userPrivacyUrl = "";
    public static String userAgreementUrl = "";
    public static String oneClickAgreementUrl = "";

    // User centre and floating ball
    public static String floatH5Url = "";
    public static String floatH5Width = "";
    public static String floatImageUrl = "";
    public static String floatHideLeftImageUrl = "";
    public static String floatHideRightImageUrl = "";
    public static boolean hideFloatBall;
    public static String redTipImageUrl = "";
    public static int redTipOffsetX;
    /**
     * Both offsets are ints that start at 0 until set.
     */
    public static int redTipOffsetY;

    // Skin and login options
    public static String defaultLogoUrl = "";
    public static String themeColor = "";
    public static String fontColor = "";
    public static String backgroundColor = "";
    public static boolean guestLoginEnabled;
    public static boolean hideRegisterEntry;

    // Tracker switches and keys
    public static boolean facebookEnabled;
    public static boolean adjustEnabled;
    /**
     * Named like a constant, but it is an ordinary mutable static, just like the other tracker
     * switches.
     */
    public static boolean FIREBASE_ENABLED;
    public static boolean appsFlyerEnabled;
    /**
     * Tokens and event names start empty and are set apart from the switches above, so a switch
     * can be true while its token is still "".
     */
    public static String adjustAppToken = "";
    public static String adjustSecretString = "";
    public static String registerEventToken = "";
    public static String revenueEventToken = "";
    public static String sessionEventToken = "";
    public static String adjustClickPay = "";
    public static String adjustLogin = "";
    public static String adjustCreateRole = "";
    public static String adjustSignIn = "";
    public static String uidEventToken = "";
    public static String extraUidEventToken = "";
    public static String adjustLv5 = "";
    public static String adjustLv60 = "";
    public static String adjustLv95 = "";
    public static String adjustLv100 = "";
    public static String adjustLv200 = "";
    public static String adjustLv300 = "";
    public static String adjustLv400 = "";
    public static String adjustLv500 = "";
    public static String adjustAdClick = "";
    public static String adjustAdImpression = "";
    public static String taDistinctId = "";
    public static String taAccountId = "";
    public static String appsFlyerKey = "";
    public static String launchEventName = "";
    public static String orderEventName = "";
    public static String customerIdentityEventName = "";
    /**
     * Upper-case like constants, yet assignable; they start empty like every other string here.
     */
    public static String APP_START_EVENT = "";
    public static String ORDER_EVENT = "";
    public static String REGISTER_EVENT = "";
    /** Facebook purchase event switch (extra_params fb_pay); empty means purchases are not logged. */
    public static String orderId = "";
    /**
     * One shared list that starts empty; every reader sees whatever has been added to it.
     */
    public static List<String> fbPermissions = new ArrayList<>();
    public static String fbAdsPlacementId = "";
    public static String contentId = "";

    // Session
    public static String userId = "";
    public static String token = "";
    public static String userName = "";
    public static String visitorUid = "";
    public static String visitorToken = "";
    public static String defaultAccount = "";
    public static String defaultPassword = "";
    public static String defaultUid = "";
    /**
     * Same rule as the list above: adding accounts changes this one instance for every reader.
     */
    public static List<String> savedAccounts = new ArrayList<>();
    public static String areaCode = "";
    public static String defaultAreaCode = "";
    public static boolean loginFlag;
    public static boolean singleLoginMethod;
    public static boolean skipFirstLogin;
    public static boolean directSwitchAccount;
    public static boolean autoSwitchAccount;
    /** Osxg_SDK.isShowSdkLoading: false keeps the SDK's loading dialog (LoadingDialogManager) hidden. */
    public static boolean sdkLoadingVisible = true;
    /** The last login reply carried a "subscribe" action. */
    public static boolean isSubscribe;
    public static String subscribeTopic = "";

    // The order prepared by getPayConfig, used once by continuePay (xod channel)
    public static ResultCreateOrderBody xodOrderBody;
    public static String xodOrderId = "";
    /**
     * Starts null, unlike the string fields, so readers must check it before use.
     */
    public static XPayInfo xodPayInfo;
}
