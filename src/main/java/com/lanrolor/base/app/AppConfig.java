/*
 * Keeps app-wide settings and signed-in user data in one lazily created singleton, backed by the
 * private SharedPreferences file named by DEFAULT_PREFERENCES_NAME. init must run first, because
 * nearly every setter and most getters open that file through m_appContext. Setters keep the value
 * in a field and commit it to the file at once. Most string getters re-read the file on each call
 * and refresh their field, while a few values come only from memory. The report, admin and orders
 * getters ask UserUtils first and give -1 while no user is logged in.
 */
package com.lanrolor.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanrolor.base.util.UserUtils;

public class AppConfig {

    /**
     * Name of the preferences file that every accessor below opens; renaming it leaves values
     * saved under the old name unreachable.
     */
    private static final String DEFAULT_PREFERENCES_NAME = "appconfig";
    /**
     * Preference keys. "token", "imei" and "Time" are also written as string literals in the
     * methods below, so a key change has to be made in both places.
     */
    public static final String CUSTOMERPHONE = "CustomerPhone";
    public static final String USER_TOKEN = "token";
    public static final String PHONE_IMEI = "imei";
    /**
     * This key stores the value handled by setCompID and getCompID.
     */
    public static final String USER_ID = "userId";
    public static final String MEMBERID = "memberId";
    public static final String ISADMIN = "isadmin";
    public static final String COMPANYNAME = "companyname";
    public static final String USER_HEAD = "head_url";
    public static final String TAOBAOUSERID = "TaobaoUserId";
    public static final String REPORT = "report";
    public static final String ORDERS = "orders";
    public static final String TIME = "Time";

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static AppConfig instance;

    /**
     * Set only by init, so it is null until init runs.
     */
    private Context m_appContext;

    private boolean m_bCrashHappen;
    private boolean m_bIsFirstOpenWelcome;

    private String m_strPushPageName;
    /**
     * Kept only in memory and never written to preferences, so it resets to false in each new
     * process.
     */
    private boolean m_bKey;

    private String mUserToken;
    private String mUserImei;
    private String mMemberId;
    private String mCompanyName;
    private String mUserHeadUrl;
    private String compID;
    private String TaobaoUserId;
    private String m_loginHash;
    private String m_LoginTime;
    private String m_LoginNumber;
    private String m_agreementUrl;

    private int isadmin;
    private int report;
    private int orders;

    private String otherName;

    private boolean m_isHaveVersionUpdate;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return AppConfig.instance;
    }

    /**
     * Must be called before any method that uses m_appContext. It loads only the crash flag
     * eagerly, so getCrashHappen reports the value saved by an earlier run.
     */
    public void init(Context appContext) {
        m_appContext = appContext;

        SharedPreferences preferences = appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_PRIVATE);
        m_bCrashHappen = preferences.getBoolean("crashHappen", false);
    }

    public void setIsFirstOpenWelcome(boolean firstOpenWelcome) {
        m_bIsFirstOpenWelcome = firstOpenWelcome;

        // commit() writes to disk synchronously and blocks the calling thread until the write
        // finishes.
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstOpenWelcome", firstOpenWelcome);
        editor.commit();
    }

    public boolean getIsFirstOpenWelcome() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        // Gives false when the flag was never saved.
        m_bIsFirstOpenWelcome = preferences.getBoolean("isFirstOpenWelcome", false);
        return m_bIsFirstOpenWelcome;
    }

    public void setCrashHappen(boolean crashHappen) {
        m_bCrashHappen = crashHappen;

        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("crashHappen", crashHappen);
        editor.commit();
    }

    /**
     * Reads no file; gives the value loaded in init or passed to setCrashHappen since then.
     */
    public boolean getCrashHappen() {
        return m_bCrashHappen;
    }

    public void setPushPageName(String strPushPageName) {
        m_strPushPageName = strPushPageName;

        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PageName", strPushPageName);
        editor.commit();
    }

    /**
     * Gives only the value set in this process; the saved "PageName" entry is not read here, so
     * this is null until setPushPageName is called.
     */
    public String getPushPageName() {
        return m_strPushPageName;
    }

    public void setKeyState(boolean bKey) {
        m_bKey = bKey;
    }

    public boolean getKeyState() {
        return m_bKey;
    }

    public void setCookie(String cookie) {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cookie", cookie);
        editor.commit();
    }

    public String getCookie() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        // Gives an empty string when no cookie has been saved.
        return preferences.getString("cookie", "");
    }

    public void setUserImei(String userImei) {
        mUserImei = userImei;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("imei", userImei);
        editor.commit();
    }

    public String getUserImei() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        mUserImei = preferences.getString("imei", "");
        return mUserImei;
    }

    /**
     * Writes the literal "memberId", the same key getMemberId reads through MEMBERID.
     */
    public void setMerberId(String memberId) {
        mMemberId = memberId;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("memberId", memberId);
        editor.commit();
    }

    /**
     * Reads the "userId" key (USER_ID), which only setCompID writes, and gives an empty string
     * when it is absent.
     */
    public String getCompID() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        compID = preferences.getString(USER_ID, "");
        return compID;
    }

    public void setCompID(String id){
        this.compID = id;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_ID, id);
        editor.commit();
    }

    public String getMemberId() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        mMemberId = preferences.getString(MEMBERID, "");
        return mMemberId;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(COMPANYNAME, companyName);
        editor.commit();
    }

    public String getCompanyName() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        mCompanyName = preferences.getString(COMPANYNAME, "");
        return mCompanyName;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", userToken);
        editor.commit();
    }

    /**
     * Saves under "Time", the same key as the TIME constant.
     */
    public void setPhoneImg(String time) {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Time", time);
        editor.commit();
    }

    public String getPhoneImg() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        // When nothing is saved, the fallback is the current time in milliseconds, so until
        // setPhoneImg runs, two calls can give different strings.
        return preferences.getString("Time", String.valueOf(System.currentTimeMillis()));
    }

    public String getUserToken() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        mUserToken = preferences.getString("token", "");
        return mUserToken;
    }

    public void setCustomerPhone(String phone) {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUSTOMERPHONE, phone);
        editor.commit();
    }

    public String getCustomerPhone() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        // A fixed fallback number is given when no customer phone has been saved.
        return preferences.getString(CUSTOMERPHONE, "13000000000");
    }

    public void setTaobaoUserId(String userId) {
        TaobaoUserId = userId;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAOBAOUSERID, userId);
        editor.commit();
    }

    public String getTaobaoUserId() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        TaobaoUserId = preferences.getString(TAOBAOUSERID, "");
        return TaobaoUserId;
    }

    public void setUserHead(String userHead) {
        mUserHeadUrl = userHead;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_HEAD, userHead);
        editor.commit();
    }

    public String getUserHead() {
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        mUserHeadUrl = preferences.getString(USER_HEAD, "");
        return mUserHeadUrl;
    }

    public void setReport(int report) {
        this.report = report;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(REPORT, report);
        editor.commit();
    }

    /**
     * Login is checked before storage. A logged-out user gets -1 whatever is saved, and a
     * logged-in user with nothing saved gets 0. After setReport(3) and login this gives 3; after
     * logout it gives -1.
     */
    public int getReport() {
        if (!UserUtils.getInstance().userIsLogin()){
            return -1;
        }
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        report = preferences.getInt(REPORT, 0);
        return report;
    }


    public void setIsAdamin(int admin) {
        isadmin = admin;
        // Logs every admin value written, under the tag "result".
        Log.i("result", "appconfig---isAdmin:" + admin);
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(ISADMIN, admin);
        editor.commit();
    }

    /**
     * Same rule as getReport: -1 when logged out, 0 when logged in with no saved value, otherwise
     * the saved int.
     */
    public int getIsAdamin() {
        if (!UserUtils.getInstance().userIsLogin()){
            return -1;
        }
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        isadmin = preferences.getInt(ISADMIN, 0);
        return isadmin;
    }

    public void setOrders(int order) {
        orders = order;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(ORDERS, order);
        editor.commit();
    }

    public int getOrders() {
        if (!UserUtils.getInstance().userIsLogin()){
            return -1;
        }
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        orders = preferences.getInt(ORDERS, 0);
        return orders;
    }

    /**
     * Gives the in-memory field only; the saved "isHaveVersionUpdate" entry is not read back, so
     * this is false in a new process until the setter runs.
     */
    public boolean isHaveVersionUpdate() {
        return m_isHaveVersionUpdate;
    }

    public void setIsHaveVersionUpdate(boolean isHaveVersionUpdate) {
        m_isHaveVersionUpdate = isHaveVersionUpdate;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isHaveVersionUpdate", m_isHaveVersionUpdate);
        editor.commit();
    }

    /**
     * Gives the value last passed to setLoginTime in this process, not the saved "loginTime"
     * entry.
     */
    public String getLoginTime(String LoginTime) {
        return m_LoginTime;
    }

    public void setLoginTime(String LoginTime) {
        this.m_LoginTime = LoginTime;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("loginTime", LoginTime);
        editor.commit();
    }


    /**
     * Gives the in-memory value only; the saved "loginNumber" entry is not read here.
     */
    public String getLoginNumber() {
        return m_LoginNumber;
    }

    public void setLoginNumber(String loginNumber) {
        this.m_LoginNumber = loginNumber;
        SharedPreferences preferences = m_appContext.getSharedPreferences(DEFAULT_PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("loginNumber", loginNumber);
        editor.commit();
    }

}
