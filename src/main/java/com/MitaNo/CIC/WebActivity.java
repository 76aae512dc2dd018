package com.MitaNo.CIC;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at Setting.url inside the tab that pushed it; links open in the same view.
 */
public class WebActivity extends Activity {
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page);

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Setting.url);
    }

    @Override
    public void onBackPressed() {
        MainActivity.sharedActivity().backPage();
    }
}
