/*
 * Bridges calls from a web page to native code. A page calls androidMethod with a type string and
 * a message, and the callback registered for that type in the constructor runs. WebActivity2
 * exposes an instance to JavaScript under the name "android" and passes itself as every callback.
 * A callback that is null is skipped, so a page call for an unregistered action does nothing.
 */
package com.lanrolor.base.activity.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/**
 * web中给android端传送消息
 */
public class AndroidInterface {
    private Context context;
    private AgentWeb agent;
    private WebJsInterfaceCallback interfaceCallback;
    private WebJsWxPayCallback webJsWxPayCallback;
    private WebJsBackCallback webJsBackCallback;
    WebJsCameraCallback webJsCameraCallback;
    WebJsVipCallback webJsVipCallback;

    private String TAG = "AndroidInterfaceWeb";


    public interface WebJsInterfaceCallback {
        void toPay(String payInfo);
    }


    public interface WebJsWxPayCallback {
        void wxPay(String payInfo);
    }


    public interface WebJsBackCallback {
        void toBack();
    }

    public interface WebJsCameraCallback {
        void toCamera();
    }

    public interface WebJsVipCallback {
        void toVip();
    }


    public AndroidInterface(AgentWeb agent, Context context,
                            WebJsInterfaceCallback interfaceCallback, WebJsWxPayCallback webJsWxPayCallback,
                            WebJsBackCallback webJsBackCallback, WebJsCameraCallback webJsCameraCallback, WebJsVipCallback webJsVipCallback) {
        this.agent = agent;
        this.context = context;
        this.interfaceCallback = interfaceCallback;
        this.webJsWxPayCallback = webJsWxPayCallback;
        this.webJsBackCallback = webJsBackCallback;
        this.webJsCameraCallback = webJsCameraCallback;
        this.webJsVipCallback = webJsVipCallback;
    }

    @JavascriptInterface
    public void androidMethod(String type, String message) {
        switch (type) {
            case "toPay":
                if (interfaceCallback != null) {
                    interfaceCallback.toPay(message);
                }
                break;

            case "wxPay":
                if (webJsWxPayCallback != null) {
                    webJsWxPayCallback.wxPay(message);
                }
                break;

            case "toBack":
                if (webJsBackCallback != null) {
                    webJsBackCallback.toBack();
                }
                break;
            case "toCamera":
                if (webJsCameraCallback != null) {
                    webJsCameraCallback.toCamera();
                }
                break;
            case "toVip":
                if (webJsVipCallback != null) {
                    webJsVipCallback.toVip();
                }
                break;

        }
    }
}
