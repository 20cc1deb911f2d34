// Stand-in for the update-app library (com.vector.update_app): only the members this app calls.
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

/** Told when the user dismisses the update dialog without updating. */
public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
