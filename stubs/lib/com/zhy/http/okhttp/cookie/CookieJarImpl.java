// Stand-in for the okhttputils library (com.zhy.http.okhttp): only the members this app calls.
package com.zhy.http.okhttp.cookie;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * In-memory cookie jar of the shared OkHttpUtils client. It is also a {@link ClearableCookieJar},
 * because the app casts the client's jar to both types. A cookie replaces an earlier one with the
 * same name, domain, path, secure and host-only flags; expired cookies are dropped when loading.
 */
public class CookieJarImpl implements ClearableCookieJar {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public CookieJarImpl() {
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            cookies.put(key(cookie), cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (url != null && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
    }

    private static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name()
                + (c.hostOnly() ? "|hostOnly" : "");
    }
}
