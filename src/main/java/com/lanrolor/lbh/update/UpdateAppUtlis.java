/*
 * Checks the server for a newer app build through the update library's builder. It posts fixed os
 * and version parameters via UpdateHttpUtil and turns the server's JSON into an UpdateAppBean,
 * which the library uses to decide whether to offer an update. When no update is available, a
 * check from the settings screen shows a short auto-hiding notice, while other callers get handler
 * message 0 after 1.2 seconds. A parse failure sends that handler message regardless of the
 * caller.
 */
package com.lanrolor.lbh.update;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolor.base.bean.BaseResponse;
import com.lanrolor.utils.SysAlertDialog;
import com.lanrolor.utils.Utils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppUtlis {
	/**
	 * Same as the four-argument form with a null handler, so the no-update and failure paths send
	 * no message.
	 */
	public  static void appVersion(final Activity activity, final String type,IUpdateDialogFragmentListener dialogFragmentListener){
		appVersion(activity,type,null,dialogFragmentListener);
	}
	public  static void appVersion(final Activity activity, final String type,final Handler handler,IUpdateDialogFragmentListener dialogFragmentListener){
		// These request parameters are fixed; the installed version is read later through
		// Utils.getVersionCode and compared with the server's answer.
		Map<String, String> params=new HashMap<>();
		params.put("os","android/resturant");
		params.put("version", "20160607");

		new UpdateAppManager
				.Builder()
				//当前Activity
				.setActivity(activity)
				//更新地址
				.setUpdateUrl("http://api.example/wap/appapi/invoke?command=appVersion")
				.setParams(params)
				.setHttpManager(new UpdateHttpUtil())
				.setUpdateDialogFragmentListener(dialogFragmentListener)
				.build()
				.checkNewApp(new UpdateCallback() {
					/**
					 * 解析json,自定义协议
					 *
					 * @param json 服务器返回的json
					 * @return UpdateAppBean
					 */
					@Override
					protected UpdateAppBean parseJson(String json) {
						UpdateAppBean updateAppBean = new UpdateAppBean();
						//自定义的json解析
						try {
							// The anonymous TypeToken subclass keeps the generic argument, so Gson
							// builds an UpdateApp inside the data field instead of a raw map.
							Type jsonType = new TypeToken<BaseResponse<UpdateApp>>() {}.getType();
							BaseResponse<UpdateApp> response = new Gson().fromJson(json, jsonType);
							boolean forceUp = false;
							// Only uptype "2" marks a forced update; "1" and any other value leave
							// forceUp false.
							if(!response.getData().getUptype().equals("1")){
								if(response.getData().getUptype().equals("2")){
									forceUp = true;
								}
							}
							int currentVersionCode = Utils.getVersionCode(activity);
							// An update is offered only when the server's numeric version is
							// strictly greater: installed 12 against server 13 gives "Yes", while
							// 13 against 13 gives "No".
							if(currentVersionCode<response.getData().getVersion()){
							}else{
								// When the server version is equal or older, a manual check from
								// settings gets a visible notice and other callers only get the
								// delayed handler message.
								if(type.equals("setting")) {
									SysAlertDialog.showAutoHideDialog(activity, "温馨提示", "当前为最新版本!", 0);
								}else{
									if(handler!=null){
										handler.sendEmptyMessageDelayed(0, 1200);
									}
								}
							}
							updateAppBean
									//是否更新Yes,No
									.setUpdate((currentVersionCode<response.getData().getVersion()) ?"Yes":"No")
									//新版本号
									.setNewVersion(response.getData().getVersionName())
									//下载地址
									.setApkFileUrl(response.getData().getDownurl())
									//更新内容
									.setUpdateLog(response.getData().getDescript())
									//是否强制更新
									.setConstraint(forceUp);
						} catch (Exception e) {
							// Any parse failure, including a missing data field, returns the bean
							// without the fields set above and still signals the handler so the
							// caller can carry on.
							e.printStackTrace();
							if(handler!=null){
								handler.sendEmptyMessageDelayed(0, 1200);
							}
						}
						return updateAppBean;
					}
				});
	}
}
