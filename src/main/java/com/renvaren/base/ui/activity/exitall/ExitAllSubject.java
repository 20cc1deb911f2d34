/*
 * Keeps a registry of ExitAllObserver objects in attach order, so the last entry is treated as the
 * top. attach and detach can also drop other observers of the same runtime class. notifyObservers
 * passes the subject itself to every observer's ExitAllUpdate, which lets them read the toast
 * value, and then empties the registry. The getTop methods read from the tail to find the most
 * recently attached observer or YBaseActivity.
 */
package com.renvaren.base.ui.activity.exitall;

import android.app.Activity;
import android.util.Log;

import com.renvaren.base.ui.activity.YBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ExitAllSubject {
    //////////////////////////////////////////////////////////////////////////////////////
    //变量声明
    //////////////////////////////////////////////////////////////////////////////////////
    private final List<ExitAllObserver> exitAllObservers = Collections.synchronizedList(new LinkedList<ExitAllObserver>());
    /**
     * Number of retries left for notifyObservers.
     */
    private int count = 3;//递归次数
    private String toast = null;

    //////////////////////////////////////////////////////////////////////////////////////
    //公开中法
    //////////////////////////////////////////////////////////////////////////////////////
    public final List<ExitAllObserver> getExitAllObservers() {
        return exitAllObservers;
    }

    /**
     * Before adding, this removes the first other observer of the same runtime class and finishes
     * it if it is an Activity. For example, attaching a second instance of one Activity class
     * finishes the earlier instance. The same instance is not matched, so attaching it again adds
     * a second entry.
     */
    public final synchronized void attach(ExitAllObserver exitallobserver, boolean isAutoClear) {
        if (isAutoClear) {
            try {
                ExitAllObserver sameClassObserver = null;
                String observerClassName = exitallobserver.getClass().getName();
                for (ExitAllObserver observer : exitAllObservers) {
                    if (observer.getClass().getName().equals(observerClassName) && observer != exitallobserver) {
                        sameClassObserver = observer;
                        break;
                    }
                }
                if (sameClassObserver != null) {
                    exitAllObservers.remove(sameClassObserver);
                    if (sameClassObserver instanceof Activity) {
                        ((Activity) sameClassObserver).finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        exitAllObservers.add(exitallobserver);
    }

    public final synchronized void attach(ExitAllObserver exitallobserver) {
        exitAllObservers.add(exitallobserver);
    }

    public final synchronized void detach(ExitAllObserver exitallobserver) {
        exitAllObservers.remove(exitallobserver);
    }

    /**
     * Removes the given observer and then every remaining observer of the same class. None of them
     * are finished.
     */
    public final synchronized void detach(ExitAllObserver exitallobserver, boolean isSameDelete) {
        exitAllObservers.remove(exitallobserver);
        if (isSameDelete) {
            try {
                String observerClassName = exitallobserver.getClass().getName();
                List<ExitAllObserver> clear = new ArrayList<>();
                for (ExitAllObserver observer : exitAllObservers) {
                    if (observer.getClass().getName().equals(observerClassName)) {
                        clear.add(observer);
                    }
                }
                exitAllObservers.removeAll(clear);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * detach removes the first occurrence and add appends, so [A, B, C] becomes [B, C, A] after
     * refresh(A).
     */
    public final synchronized void refresh(ExitAllObserver exitallobserver) {
        detach(exitallobserver);
        attach(exitallobserver, false);
    }

    protected void notifyObservers() {
        Log.i("MSDY", "ExitAllSubject:退出全部！");
        try {
            // An exception from any observer stops this loop before clear runs, so the list is
            // kept for the retry.
            for (ExitAllObserver observer : exitAllObservers) {
                observer.ExitAllUpdate(this);
            }
            exitAllObservers.clear();
            count = 3;
        } catch (Exception e) {
            Log.e("MSDY", Log.getStackTraceString(e));
            // On failure the whole loop is retried, and observers already notified are notified
            // again. count is reset to 3 after a successful pass or once the retries run out.
            if (count > 0) {
                count--;
                notifyObservers();
            } else {
                count = 3;
            }
            return;
        }
        // Runs only after a pass in which every observer was notified without an exception.
        System.gc();
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public final synchronized ExitAllObserver getTopExitAllObserver() {
        if (exitAllObservers.size() == 0) {
            return null;
        }
        return exitAllObservers.get(exitAllObservers.size() - 1);
    }

    /**
     * Scans from the tail, so the newest YBaseActivity wins over newer observers of other types.
     * Returns null when none is found.
     */
    public final synchronized YBaseActivity getTopYBaseActivity() {
        if (exitAllObservers.size() == 0) {
            return null;
        }
        for (int i = exitAllObservers.size() - 1; i >= 0; i--) {
            if (exitAllObservers.get(i) instanceof YBaseActivity) {
                return (YBaseActivity) exitAllObservers.get(i);
            }
        }
        return null;
    }
}
