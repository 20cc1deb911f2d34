// Stand-in for the PersistentCookieJar library (com.franmontiel.persistentcookiejar): only the members this app calls.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/** A cookie jar whose stored cookies can be dropped. */
public interface ClearableCookieJar extends CookieJar {

    /** Removes every stored cookie. */
    void clear();
}
