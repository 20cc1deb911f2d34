package com.lanrolor.base.net;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieUtil {
	/**
	 * 清除请求的cookie
	 */
	public static void clearSession() {
		// The jar belongs to the shared OkHttpUtils client, so clearing it drops cookies for every
		// request made through that client.
		CookieJar cookieJar = OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
		if (cookieJar instanceof ClearableCookieJar) {
			((ClearableCookieJar) cookieJar).clear();
		}
	}
	
	/**
	 * 根据url得到保存在本地的cookie值
	 */
	public static List<Cookie> getCookie(String url) {
		// HttpUrl.parse returns null for a malformed url, so url must be a full http or https url.
		return ((ClearableCookieJar) OkHttpUtils.getInstance().getOkHttpClient().cookieJar()).loadForRequest(HttpUrl.parse(url));
	}
}
