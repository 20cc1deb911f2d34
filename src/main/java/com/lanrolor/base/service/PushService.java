/*
 * Subclasses JPush's JCommonService with no changes, giving the push SDK a service in this app.
 */
package com.lanrolor.base.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
