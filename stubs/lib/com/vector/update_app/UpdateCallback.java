// Stand-in for the update-app library (com.vector.update_app): only the members this app calls.
package com.vector.update_app;

/** Turns the server's version reply into an {@link UpdateAppBean}; implemented by the app. */
public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);
}
