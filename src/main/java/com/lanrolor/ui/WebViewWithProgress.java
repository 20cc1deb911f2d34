/*
 * Stacks a WebView and a horizontal progress bar in a FrameLayout; the bar is added second, so it
 * is drawn over the top edge of the page. The WebView subclass wraps every WebChromeClient it is
 * given, so load progress first reaches this class's onProgressChanged and is then forwarded to
 * the caller's client. onProgressChanged updates the bar and hides it at 100.
 */
package com.lanrolor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanrolor.utils.DisplayUtil;

/**
 * 顶部带加载进度条的 WebView
 */
public class WebViewWithProgress extends FrameLayout {
	private WebView mWebView;
	private ProgressBar mProgressBar;

	public WebViewWithProgress(Context context) {
		this(context, null);
	}

	public WebViewWithProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWebView = new ProgressWebView(context);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 3)));
	}

	public WebView getWebView() {
		return mWebView;
	}

	private void onProgressChanged(int newProgress) {
		mProgressBar.setProgress(newProgress);
		// The bar hides once loading reaches 100 and shows again as soon as a new load reports
		// less.
		mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 调用者设置的 WebChromeClient 被包一层，进度条仍能收到进度
	 */
	private class ProgressWebView extends WebView {

		ProgressWebView(Context context) {
			super(context);
			// Calls super directly, so a progress-only wrapper is in place even if the caller
			// never sets a client.
			super.setWebChromeClient(new ProgressChromeClient(null));
		}

		@Override
		public void setWebChromeClient(WebChromeClient client) {
			// The caller's client becomes the inner delegate of a new wrapper instead of being
			// installed itself.
			super.setWebChromeClient(new ProgressChromeClient(client));
		}
	}

	private class ProgressChromeClient extends WebChromeClient {
		private final WebChromeClient mClient;

		ProgressChromeClient(WebChromeClient client) {
			mClient = client;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is updated first, then the caller's client, if any, gets the same value.
			WebViewWithProgress.this.onProgressChanged(newProgress);
			if (mClient != null) {
				mClient.onProgressChanged(view, newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (mClient != null) {
				mClient.onReceivedTitle(view, title);
			}
		}
	}
}
