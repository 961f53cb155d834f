/*
 * Acts as the WebView's page-load listener: each page start shows the given progress dialog, and
 * each page finish or load error dismisses it. The activity is kept only to check whether it is
 * finishing. A null dialog makes every callback do nothing beyond the platform's default.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.gc.materialdesign.views.GenericProgressDialog;

/**
 * Shows the progress dialog while a page loads and hides it when the page has finished or failed.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    private final Activity activity;
    private final GenericProgressDialog progress;

    public WebViewClient(Activity activity, GenericProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Skips showing when the activity is finishing, because a dialog shown for a closing
        // window can fail to attach. Dismissal below has no such check.
        if (progress != null && !activity.isFinishing()) {
            progress.setProgressVisibility(View.VISIBLE);
            progress.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (progress != null) {
            progress.dismiss();
        }
    }
}
