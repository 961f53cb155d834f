package com.seltetix.create.app.v2.tellafriend;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;

/**
 * LinkedIn sign-in (OAuth 1.0a over linkedin-j): gets a request token, shows LinkedIn's
 * authorisation page in a web view, and hands the verifier that the page sends to the callback
 * URL to the listener. Without a request token the constructor throws the service's
 * LinkedInOAuthServiceException. The service, request token and client factory stay in the
 * static fields for the access-token exchange that follows.
 */
public class LinkedinDialog extends Dialog {

    static final String API_KEY = "YOUR_LINKEDIN_API_KEY";
    static final String API_SECRET = "YOUR_LINKEDIN_API_SECRET";
    /**
     * The authorisation page redirects here, and shouldOverrideUrlLoading watches for this prefix,
     * so the two must match.
     */
    static final String CALLBACK_URL = "linkedinapp://connect";

    /**
     * Static so the access-token exchange after the dialog closes can reach them; each new dialog
     * replaces all three.
     */
    public static LinkedInOAuthService oAuthService;
    public static LinkedInRequestToken liToken;
    public static LinkedInApiClientFactory factory;

    private OnVerifyListener verifyListener;

    public LinkedinDialog(Context context, final GenericProgressDialog progressDialog) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        oAuthService = LinkedInOAuthServiceFactory.getInstance().createLinkedInOAuthService(API_KEY, API_SECRET);
        factory = LinkedInApiClientFactory.newInstance(API_KEY, API_SECRET);
        // Must come before loadUrl, which needs this token's authorisation URL; a failure here
        // throws out of the constructor before anything is shown.
        liToken = oAuthService.getOAuthRequestToken(CALLBACK_URL);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // LinkedIn's own pages load in the view as usual; only the callback redirect is
                // taken over.
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }
                // The dialog is closed before the listener runs. The verifier is null when the
                // redirect's query has no oauth_verifier.
                dismiss();
                if (verifyListener != null) {
                    verifyListener.onVerify(Uri.parse(url).getQueryParameter("oauth_verifier"));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires after each page, so the first finished page hides the caller's progress
                // dialog.
                progressDialog.dismiss();
            }
        });
        setContentView(webView);
        webView.loadUrl(liToken.getAuthorizationUrl());
    }

    public void setVerifierListener(OnVerifyListener listener) {
        verifyListener = listener;
    }

    public interface OnVerifyListener {
        void onVerify(String verifier);
    }
}
