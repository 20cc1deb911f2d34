// Stand-in for the AgentWeb library (com.just.agentweb): only the members this app calls.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A plain WebView (with an optional horizontal progress bar on top) added to a parent view.
 * Built by AgentWeb.with(activity).setAgentWebParent(..)...createAgentWeb().ready().go(url).
 */
public class AgentWeb {

    /** Request code used for the page's file chooser; its result comes back via uploadFileResult. */
    private static final int FILE_CHOOSER_REQUEST = 0x254;

    private final Activity activity;
    private final WebView webView;
    private final ProgressBar indicator;
    private ValueCallback<Uri[]> pendingFiles;

    private final WebCreator webCreator = new WebCreator();
    private final AgentWebSettings agentWebSettings = new AgentWebSettings();
    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder();
    private final JsEntraceAccess jsEntraceAccess = new JsEntraceAccess();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    private AgentWeb(AgentBuilder b) {
        activity = b.activity;
        webView = new WebView(activity);
        // Only JavaScript and DOM storage are turned on here. AgentWeb's default settings change
        // more of the WebSettings than these two.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new DefaultClient(b.interceptUnknownScheme));
        webView.setWebChromeClient(new DefaultChromeClient());
        // The download URL is handed to the system with ACTION_VIEW instead of being downloaded in
        // the app, which AgentWeb's built-in downloader does when parallel download is on.
        if (b.parallelDownload) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                            String mimetype, long contentLength) {
                    startView(Uri.parse(url));
                }
            });
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.useIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, Math.max(1, height)));
        } else {
            indicator = null;
        }
        b.parent.addView(frame, b.layoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public AgentWebSettings getAgentWebSettings() {
        return agentWebSettings;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return jsEntraceAccess;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Back key goes back in the page history if there is one; returns whether it was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Passes the result of the file chooser started for the page back to the page. */
    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || pendingFiles == null) {
            return;
        }
        ValueCallback<Uri[]> callback = pendingFiles;
        pendingFiles = null;
        callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
    }

    private boolean startView(Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Loads http(s) pages in the view; other schemes go to the system, or are dropped if intercepted. */
    private class DefaultClient extends WebViewClient {
        private final boolean interceptUnknownScheme;

        DefaultClient(boolean interceptUnknownScheme) {
            this.interceptUnknownScheme = interceptUnknownScheme;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            return startView(uri) || interceptUnknownScheme;
        }
    }

    private class DefaultChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams params) {
            if (pendingFiles != null) {
                pendingFiles.onReceiveValue(null);
            }
            pendingFiles = filePathCallback;
            try {
                activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            } catch (ActivityNotFoundException e) {
                pendingFiles = null;
                return false;
            }
        }
    }

    public class WebCreator {
        public WebView get() {
            return webView;
        }
    }

    public class AgentWebSettings {
        public WebSettings getWebSettings() {
            return webView.getSettings();
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class JsEntraceAccess {
        /** Calls the page's JavaScript function method with the given string arguments. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) {
                        js.append(',');
                    }
                    js.append(params[i] == null ? "null" : quote(params[i]));
                }
            }
            js.append(')');
            webView.evaluateJavascript(js.toString(), null);
        }

        private String quote(String s) {
            StringBuilder sb = new StringBuilder("'");
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '\'': sb.append("\\'"); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    default: sb.append(c);
                }
            }
            return sb.append('\'').toString();
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.destroy();
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private boolean parallelDownload;
        private boolean interceptUnknownScheme;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            useIndicator = true;
            return this;
        }

        /** Keeps the progress bar's theme color. */
        public AgentBuilder defaultProgressBarColor() {
            return this;
        }

        /** Downloads started by the page are handed to the system (ACTION_VIEW). */
        public AgentBuilder openParallelDownload() {
            parallelDownload = true;
            return this;
        }

        /** Non-http(s) links that no app handles are dropped instead of loaded in the view. */
        public AgentBuilder interceptUnkownScheme() {
            interceptUnknownScheme = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && url.length() > 0) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
