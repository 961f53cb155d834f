/*
 * Signing in takes three hops between threads: the request-token fetch runs on a worker thread,
 * the authorisation page runs on the main thread, and the access-token exchange and the post run
 * on worker threads again. The Handler on the main looper carries each step back to the UI thread,
 * both for the dialog and for every listener call. The shared twitter client and accessToken link
 * the steps. An access token gained once lets later updateStatus calls post at once, until
 * resetAccessToken clears it.
 */
package com.seltetix.create.app.v2.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltetix.create.app.v2.staging.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in and posting over twitter4j: posting without an access token first signs the
 * user in (OAuth 1.0a: a request token, Twitter's authorisation page in a web view, the verifier
 * that the page hands to the callback URL, the access token), then posts the status with its
 * image. The outcome goes to the listener on the main thread.
 */
public class TwitterApp {

    /**
     * Both the request-token call and the web view's URL check use this value, so Twitter's
     * redirect after approval is caught here and never loaded as a page.
     */
    static final String CALLBACK_URL = "twitterapp://connect";

    private final Activity context;
    private final Twitter twitter;
    /**
     * Worker threads post to this Handler to reach the UI thread, so they never touch views or the
     * listener themselves.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Null until signIn succeeds, and it is set on a worker thread; updateStatus reads it to
     * choose between posting at once and signing in first.
     */
    private AccessToken accessToken;
    private ReponseListener listener;

    public TwitterApp(Activity context, String consumerKey, String consumerSecret) {
        this.context = context;
        twitter = new TwitterFactory(new ConfigurationBuilder()
                .setOAuthConsumerKey(consumerKey)
                .setOAuthConsumerSecret(consumerSecret)
                .build()).getInstance();
    }

    public void setListener(ReponseListener listener) {
        this.listener = listener;
    }

    /** Forgets the signed-in user, so that the next post signs in again. */
    public void resetAccessToken() {
        accessToken = null;
        // Clearing the field sends the next updateStatus through authorize again.
        twitter.setOAuthAccessToken(null);
    }

    /** Posts the text (and the link, when given) with the image, signing in first when needed. */
    public void updateStatus(String text, Bitmap image, String link) {
        final StatusUpdate update = new StatusUpdate(TextUtils.isEmpty(link) ? text : text + " " + link);
        if (image != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // The PNG bytes are buffered here, so the worker thread later reads from a byte stream
            // and does not touch the Bitmap.
            image.compress(Bitmap.CompressFormat.PNG, 100, png);
            update.setMedia("image.png", new ByteArrayInputStream(png.toByteArray()));
        }
        if (accessToken != null) {
            post(update);
        } else {
            authorize(update);
        }
    }

    private void authorize(final StatusUpdate update) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This network call stays off the main thread, where Android forbids network
                    // access.
                    final RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                    // The dialog and its WebView must be built on the main thread, so the token is
                    // handed back through the Handler.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            showSignIn(requestToken, update);
                        }
                    });
                } catch (TwitterException e) {
                    report(false, context.getString(R.string.twitter_sign_in_failed));
                }
            }
        }).start();
    }

    /** Twitter's authorisation page; its redirect to the callback URL carries the verifier. */
    private void showSignIn(final RequestToken requestToken, final StatusUpdate update) {
        // The activity may finish while the token is fetched, and a dialog needs a live window; in
        // that case the listener hears nothing.
        if (context.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load Twitter's own pages as usual.
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }
                dialog.dismiss();
                String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                // A callback URL without an oauth_verifier parameter is reported as a sign-in
                // failure, and no exchange is tried.
                if (TextUtils.isEmpty(verifier)) {
                    report(false, context.getString(R.string.twitter_sign_in_failed));
                } else {
                    signIn(requestToken, verifier, update);
                }
                return true;
            }
        });
        dialog.setContentView(webView);
        webView.loadUrl(requestToken.getAuthorizationURL());
        dialog.show();
    }

    private void signIn(final RequestToken requestToken, final String verifier, final StatusUpdate update) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The token is kept, so later posts skip the sign-in; post then starts its own
                    // thread.
                    accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    post(update);
                } catch (TwitterException e) {
                    report(false, context.getString(R.string.twitter_sign_in_failed));
                }
            }
        }).start();
    }

    private void post(final StatusUpdate update) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    twitter.updateStatus(update);
                    report(true, context.getString(R.string.twitter_posted));
                } catch (TwitterException e) {
                    report(false, context.getString(R.string.twitter_post_failed));
                }
            }
        }).start();
    }

    /**
     * The listener is read when the posted Runnable runs, so the listener set at that moment gets
     * the message.
     */
    private void report(final boolean success, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onComplete(message);
                } else {
                    listener.onError(message);
                }
            }
        });
    }

    /**
     * Both methods are called on the main thread with a message already resolved from the app's
     * string resources.
     */
    public interface ReponseListener {
        void onError(String message);

        void onComplete(String message);
    }
}
