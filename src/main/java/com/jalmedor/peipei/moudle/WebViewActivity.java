/*
 * Shows a web page in a WebView, loading the intent's "url" extra and putting its "title" extra in
 * the action bar next to a back button.
 */
package com.jalmedor.peipei.moudle;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.utils.MActivity;

/**
 * A web page inside the app: the extra "url" shown under the extra "title".
 */
public class WebViewActivity extends MActivity {

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
        setActionTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra, the page stays blank and nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
