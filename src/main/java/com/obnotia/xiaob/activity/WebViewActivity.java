/*
 * Shows a statistics report page inside a WebView, with a back button that closes the screen. init
 * enables JavaScript and DOM storage, then builds the address from the Web helper's channel code
 * and user id and loads it. A waiting dialog opened in onCreate stays up until the client sees a
 * page finish.
 */
package com.obnotia.xiaob.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.web.util.Web;

public class WebViewActivity extends Activity {

	private WebView contentWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		findViewById(R.id.webview_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
		// Shown after loading has started and hidden only in onPageFinished, so a page that never
		// finishes leaves it up.
		ShowDialog.showWaitting(WebViewActivity.this);
	}

	@SuppressLint("JavascriptInterface")
	private void init() {
		contentWebView = (WebView) findViewById(R.id.webview);

		WebSettings webSettings = contentWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		// WebView加载web资源
		contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// A non-null sub-account id is sent as the type parameter; otherwise only chcode and
		// merchantId are sent.
		if (Web.getSubuuid() != null) {
			Log.e("Tag", "子账号的");
			Log.e("Tag", "Web.getChcode()==" + Web.getChcode());
			Log.e("Tag",
					"http://stats.example/statistics/operationAndReport?chcode="
							+ Web.getChcode() + "&merchantId=" + Web.getgUserID() + "&type=" + Web.getSubuuid());
			contentWebView.loadUrl("http://stats.example/statistics/operationAndReport?chcode=" + Web.getChcode()
					+ "&merchantId=" + Web.getgUserID() + "&type=" + Web.getSubuuid());
		} else {
			Log.e("Tag", "主账号的");
			Log.e("Tag", "Web.getChcode()==" + Web.getChcode());
			Log.e("Tag",
					"http://stats.example/statistics/operationAndReport?chcode="
							+ Web.getChcode() + "&merchantId=" + Web.getgUserID());
			contentWebView.loadUrl("http://stats.example/statistics/operationAndReport?chcode=" + Web.getChcode()
					+ "&merchantId=" + Web.getgUserID());
		}
		contentWebView.setWebViewClient(new myWebViewClient());
	}

	class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs on every page finish, including pages reached through links.
			ShowDialog.hideWaitting();
			super.onPageFinished(view, url);
		}

	}
}
