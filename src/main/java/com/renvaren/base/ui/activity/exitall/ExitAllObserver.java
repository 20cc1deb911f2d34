/*
 * Observer callback that receives the ExitAllSubject announcing an exit-all.
 */
package com.renvaren.base.ui.activity.exitall;

/**
 * 退出全部的观察者
 */
public interface ExitAllObserver {

    void ExitAllUpdate(ExitAllSubject exitAllSubject);
}
