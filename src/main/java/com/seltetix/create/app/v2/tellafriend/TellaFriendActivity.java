/*
 * Shows a screen of share buttons and sends a message, a link and an optional image through email,
 * Facebook, Twitter, LinkedIn, WhatsApp or Google+. Setup runs once the runtime permissions are
 * granted. It builds the buttons and the Google API client, then asks the server for the list of
 * sharing modules. onSuccess shows one button for each listed module and wires it to onClick. Each
 * click first copies that module's url, message and imageUrl into shared fields. It may then load
 * and save the image, and it hands off to a share method for that service. Results of started
 * activities return through onActivityResult, which also feeds Facebook's callback manager.
 */
package com.seltetix.create.app.v2.tellafriend;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceException;
import com.google.code.linkedinapi.schema.Person;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.EnumSet;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Serves as the click handler for every share button, as the completion callback for the
 * module-list request, and as the connection listener for the Google API client.
 */
public class TellaFriendActivity extends ModuleBaseActivity implements View.OnClickListener, ApiInterface.OnComplete, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /* Request code used to invoke sign in user interactions. */
    private static final int RC_SIGN_IN = 0;
    /**
     * Request code for share activities. onActivityResult answers it with a "posted" toast.
     */
    private static final int REQ_START_SHARE = 2;
    /**
     * Title given to each bitmap that is written to the MediaStore so it can be attached to a
     * share intent.
     */
    private static final String IMAGE_SHARE_NAME = "image_share";
    /**
     * Created in initTwitter during setup and used only by shareOnTwitter, so a Twitter click
     * needs setup to have run first.
     */
    private TwitterApp mTwitter;
    private Button facebookButton;
    private Button emailButton;
    private Button linkedInButton;
    private Button twitterButton;
    private Button whatsAppButton;
    private Button weiboButton;
    /**
     * Starts empty and is replaced by the clicked module's link in setUrlAndMessage. Every share
     * method appends it to the shared text.
     */
    private String url = "";
    /**
     * Sole recipient placed in EXTRA_EMAIL by shareOnEmail. It is set only from "Email" entries in
     * setTellaFriendModules, so it stays null when the server lists none.
     */
    private String emailToShare;
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a Google sign-in resolution activity is running. It keeps onConnectionFailed from
     * replacing the stored result or starting a second resolution, and onActivityResult clears it.
     */
    private boolean mIntentInProgress;
    /**
     * When true, onConnectionFailed starts a resolution at once. onActivityResult resets it to
     * false whenever the sign-in result is not RESULT_OK.
     */
    private boolean mSignInClicked;
    /**
     * Last connection failure, kept so that resolveSignInError can start its resolution later.
     */
    private ConnectionResult mConnectionResult;

    /**
     * Server list of sharing modules, replaced on each onSuccess. setTellaFriendModules reads it
     * to pick the buttons, and setUrlAndMessage reads it to pick the content.
     */
    ArrayList<TellaFriendModel>tellaFriendLinks;
    /**
     * message starts as the sharingMsg resource in setup and is overwritten by module content.
     * imageUrl decides, per click, whether an image is loaded first.
     */
    private String message,imageUrl;
    /**
     * Routes activity results to shareCallback. It only sees them because onActivityResult
     * forwards every request code it does not handle itself.
     */
    private CallbackManager callbackManager;
    /**
     * Caches both source data and decoded results on disk for each Glide load, so clicking the
     * same image again can skip the network.
     */
    RequestOptions requestOptions;
   ShareDialog shareDialog;
    public static String weiboAccessToken="";

    /**
     * The callback manager is created before the share dialog registers with it. Setup runs here
     * only when the permission check returns true; otherwise it waits for
     * onRequestPermissionsResult with code 101, which runs the same setup or closes the screen.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
         callbackManager = CallbackManager.Factory.create();
         shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        // Inflates the layout with the action bar and uses the "title" extra as the heading, or an
        // empty title when the extra is absent.
        setActionBar(true, R.layout.activity_tell_afriend, getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "");
        if (Utility.checkPermissionsInActivity(101, TellaFriendActivity.this)) {
            doFunctioningWhenPermissionGranted();
        }
    }

    /**
     * Runs once permissions are in place, either from onCreate or from the permission callback. It
     * must run before any button is clicked, because it creates the Twitter helper, the Google
     * client and the button references that later handlers dereference.
     */
    private void doFunctioningWhenPermissionGranted() {
        initTwitter();
        message = getResources().getString((R.string.sharingMsg));
        // Initializing google plus api client
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();

        // permitAll turns off StrictMode's thread checks for the main thread. As a result, the
        // blocking LinkedIn token exchange and HTTP post in onVerify, which run on the UI thread,
        // are not rejected by the platform's network-on-main-thread check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        //Email
        emailButton = (Button) findViewById(R.id.email);
        ViewUtility.setButton(emailButton, R.drawable.choose_gallery_simple, R.drawable.choose_gallery_hover, R.drawable.ic_mail);
        // All sizes are fractions of the screen, truncated to int. On a 1080x1920 screen,
        // 0.03*1920 gives 57, 0.075*1080 gives 81, and 0.08*1920=153.6 becomes 153.
        ViewUtility.setButtonDimension(emailButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * .08f));
        //Facebook
        facebookButton = (Button) findViewById(R.id.facebook);
        ViewUtility.setButton(facebookButton, R.drawable.facebook_button_simple, R.drawable.facebook_button_hover, R.drawable.ic_facebook);
        ViewUtility.setButtonDimension(facebookButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * .08f));
        //Twitter
        twitterButton = (Button) findViewById(R.id.twitter);
        ViewUtility.setButton(twitterButton, R.drawable.twitter_button_simple, R.drawable.twitter_button_hover, R.drawable.ic_twitter_logo_silhouette);
        ViewUtility.setButtonDimension(twitterButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * .08f));

        //Linkedin
        linkedInButton = (Button) findViewById(R.id.LinkedIn);
        ViewUtility.setButton(linkedInButton, R.drawable.linkedIn_button_simple, R.drawable.linkedIn_button_hover, R.drawable.ic_linkedin);
        ViewUtility.setButtonDimension(linkedInButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * .08f));
        //Weibo
        weiboButton = (Button) findViewById(R.id.Weibo);
        ViewUtility.setButton(weiboButton, R.drawable.weibo_button_simple, R.drawable.weibo_button_hover, R.drawable.weibo);
        ViewUtility.setButtonDimension(weiboButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * .08f));
        //WhatsApp

        whatsAppButton = (Button) findViewById(R.id.whatsapp);
        ViewUtility.setButton(whatsAppButton, R.drawable.whatsApp_button_simple, R.drawable.whatsApp_button_hover, R.drawable.ic_whatsapp);
        ViewUtility.setButtonDimension(whatsAppButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * .08f));
        // The module request is made last, so that every button field is already assigned when
        // onSuccess calls setTellaFriendModules and touches them.
        getTellAFriendModules();

    }

    /**
     * Builds the Twitter helper with its consumer credentials and shows every message that the
     * helper reports, success or error, as a long toast.
     */
    private void initTwitter() {
        mTwitter = new TwitterApp(this,
                "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        mTwitter.setListener(new TwitterApp.ReponseListener() {

            @Override
            public void onError(String value) {
                Toast.makeText(TellaFriendActivity.this, value, Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onComplete(String value) {
                Toast.makeText(TellaFriendActivity.this, value, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denied permission counts as denial for the whole request. An empty
        // grantResults array finds no denial, so setup proceeds.
        boolean isPermissionDenied = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isPermissionDenied = true;
                break;
            }
        }
        // Only request code 101, the one used in onCreate, is acted on. Setup runs when everything
        // is granted; otherwise the activity finishes.
        switch (requestCode) {
            case 101:
                if (!isPermissionDenied) {
                    doFunctioningWhenPermissionGranted();

                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Failures that arrive while a resolution is already in progress are ignored. Any other
     * failure is stored, and it is resolved at once only if the user has already asked to sign in.
     */
    public void onConnectionFailed(ConnectionResult result) {

        if (!mIntentInProgress) {
            // Store the ConnectionResult so that we can use it later when the
            // user clicks 'sign-in'.
            mConnectionResult = result;

            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }

    }

    /**
     * Each case first reloads url, message and imageUrl for its own module. Without that step, it
     * would share whatever values the last module set.
     */
    public void onClick(View v) {
        // Each case hands its content to one share method, either directly or after an
        // asynchronous Glide load. The switch returns before any share finishes.
        switch (v.getId()) {
            case R.id.email:
                setUrlAndMessage("Email");
                if (!TextUtils.isEmpty(imageUrl)) {
                    genericProgressDialog.setProgressVisibility(View.VISIBLE);
                    // submit() loads the bitmap in the background. Either callback ends in a
                    // share: a failed load sends a text-only email, while a loaded bitmap is saved
                    // and attached.
                    Glide.with(TellaFriendActivity.this).asBitmap().load(imageUrl).addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            genericProgressDialog.setProgressVisibility(View.GONE);
                            shareOnEmail(null, message);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The saved image and the share intent are handled on the main thread,
                            // because after submit() the listener may be called from a loader
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    genericProgressDialog.setProgressVisibility(View.GONE);
                                    // insertImage stores the bitmap in the device's image
                                    // collection and returns its content URI as a string, or null
                                    // when the store fails.
                                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, IMAGE_SHARE_NAME, null);
                                    // a failed insert (null) sends the email without the image
                                    Uri imageUri = path == null ? null : Uri.parse(path);
                                    shareOnEmail(imageUri, message);
                                }
                            });

                            return false;
                        }
                    }).apply(requestOptions).submit();
                } else {
                    shareOnEmail(null, message);
                }
                break;

            case R.id.twitter:
                setUrlAndMessage("Twitter");
                if (!TextUtils.isEmpty(imageUrl)) {
                    genericProgressDialog.setProgressVisibility(View.VISIBLE);
                    Glide.with(TellaFriendActivity.this).asBitmap().load(imageUrl).addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            genericProgressDialog.setProgressVisibility(View.GONE);
                            // When the module image cannot be loaded, the app icon is tweeted in
                            // its place, so a Twitter share always carries a bitmap.
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                            shareOnTwitter(bm);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    genericProgressDialog.setProgressVisibility(View.GONE);
                                    shareOnTwitter(bitmap);
                                }
                            });
                            return false;
                        }
                    }).apply(requestOptions).submit();
                } else {
                    // With no module image, the app icon is the attachment.
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    shareOnTwitter(bm);
                }


                break;

            case R.id.facebook:
                setUrlAndMessage("Facebook");
                // There are three image choices, in order: the module's own image, then the logo
                // from the app config, then no image at all. The link, title and description are
                // the same in all three.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentDescription(message)
                            .setContentUrl(Uri.parse(url))
                            .setImageUrl(Uri.parse(imageUrl))
                            .build();
                    shareDialog.show(content);
                }else {
                    // The null check comes before TextUtils.isEmpty, although isEmpty alone also
                    // treats null as empty.
                    if(globalSingleton.getAppConfigModel().getLogo()!=null && !TextUtils.isEmpty(globalSingleton.getAppConfigModel().getLogo())){
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setContentDescription(message)
                                .setContentUrl(Uri.parse(url))
                                .setImageUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                .build();
                        shareDialog.show(content);
                    }else {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setContentDescription(message)
                                .setContentUrl(Uri.parse(url))
                                .build();
                        shareDialog.show(content);
                    }

                }
                break;

            case R.id.LinkedIn:
                setUrlAndMessage("LinkedIn");
                // The button is disabled so that a second tap cannot open another LinkedIn dialog.
                // loginToLinkedIn turns it back on.
                linkedInButton.setClickable(false);
                loginToLinkedIn(message);
                break;
            case R.id.Googleplus:
                setUrlAndMessage("Google Plus");
                // The try covers only code that runs during this click. Shares made later from
                // Glide callbacks fall outside it, so a missing Google+ app there is not caught
                // here.
                try {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        genericProgressDialog.setProgressVisibility(View.VISIBLE);
                        Glide.with(TellaFriendActivity.this).asBitmap().load(imageUrl).addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                genericProgressDialog.setProgressVisibility(View.GONE);
                                // A failed load falls back to the app icon, saved under the share
                                // title. A null store result passes a null stream to the share.
                                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm, IMAGE_SHARE_NAME, null);
                                Uri imageUri = path == null ? null : Uri.parse(path);
                                shareOnGooglePlus(imageUri, message);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        genericProgressDialog.setProgressVisibility(View.GONE);
                                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, IMAGE_SHARE_NAME, null);
                                        Uri imageUri = path == null ? null : Uri.parse(path);
                                        shareOnGooglePlus(imageUri, message);
                                    }
                                });

                                return false;
                            }
                        }).apply(requestOptions).submit();
                    } else {
                        try {
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                            // Here the bitmap is saved with no title. A null path makes Uri.parse
                            // throw NullPointerException, which the empty catch swallows, so no
                            // share starts.
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm, null, null);
                            Uri imageUri = Uri.parse(path);
                            shareOnGooglePlus(imageUri, message);
                        } catch (NullPointerException e) {

                        }

                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getResources().getString(R.string.install_googleplus), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.whatsapp:
                setUrlAndMessage("WhatsApp");
                // The WhatsApp flow mirrors email, except that a failed image load attaches the
                // app icon instead of sending text only.
                if (!TextUtils.isEmpty(imageUrl)) {
                    genericProgressDialog.setProgressVisibility(View.VISIBLE);
                    Glide.with(TellaFriendActivity.this).asBitmap().load(imageUrl).addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            genericProgressDialog.setProgressVisibility(View.GONE);
                            genericProgressDialog.setProgressVisibility(View.GONE);
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm, IMAGE_SHARE_NAME, null);
                            Uri imageUri = path == null ? null : Uri.parse(path);
                            shareOnWhatsApp(imageUri, message);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    genericProgressDialog.setProgressVisibility(View.GONE);
                                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, IMAGE_SHARE_NAME, null);
                                    Uri imageUri = path == null ? null : Uri.parse(path);
                                    shareOnWhatsApp(imageUri, message);
                                }
                            });

                            return false;
                        }
                    }).apply(requestOptions).submit();
                } else {
                    shareOnWhatsApp(null, message);
                }
                break;

            default:
                break;
        }

    }

    /**
     * The Plus share intent is started under RC_SIGN_IN, so its result lands in the sign-in branch
     * of onActivityResult and reconnects the Google client. The text is the message, a newline,
     * then url.
     */
    private void shareOnGooglePlus(Uri imageUri, String message) {
        startActivityForResult(new PlusShare.Builder(this)
                .setType("image/*").setStream(imageUri)
                .setText(message+"\n"+url).getIntent(),
                RC_SIGN_IN);
    }

    /**
     * Request codes are checked in this order: sign-in, posted toast, return from date settings,
     * and then everything else goes to Facebook. A code matched earlier never reaches
     * callbackManager.
     */
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed sign-in stops automatic retries, because onConnectionFailed
            // resolves only while mSignInClicked is true.
            if (responseCode != RESULT_OK) {
                mSignInClicked = false;
            }

            mIntentInProgress = false;

            // Reconnecting after the resolution lets the client either succeed or report a fresh
            // ConnectionResult.
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }else if(requestCode==REQ_START_SHARE){
            Toast.makeText(this, getResources().getString(R.string.msg_posted_on), Toast.LENGTH_LONG).show();
        }else if(requestCode==556){
            return ;
        }else {
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     * Does nothing unless a stored failure has a resolution. The flag is set before the resolution
     * starts, so failures reported during it are not resolved again.
     */
    private void resolveSignInError() {
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this,
                        RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent. Return to the
                // default
                // state and attempt to connect to get an updated
                // ConnectionResult.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition after finish() applies the slide animations to this screen's
        // exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


    }

    /**
     * The client is created in doFunctioningWhenPermissionGranted. Once it exists, it connects and
     * disconnects with the visible lifecycle.
     */
    @Override
    protected void onStart() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * setPackage sends the intent straight to WhatsApp with no chooser. The installed check first
     * avoids starting an intent that nothing can handle. For example, message "Hi" and url "u"
     * give the text "<app name>\nHi\nu".
     */
    public void shareOnWhatsApp(Uri imageUri, String message) {
        if (isPackageInstalled("com.whatsapp", this)) {

            Intent sendMsg = new Intent();
            sendMsg.setAction(Intent.ACTION_SEND);
            sendMsg.setType("text/plain");
            sendMsg.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+"\n"+message+"\n"+url);
            sendMsg.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sendMsg.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
            sendMsg.setPackage("com.whatsapp");
            if (imageUri != null) {
                sendMsg.setType("image/*");
                sendMsg.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
            startActivity(sendMsg);
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.whatsapp_not_installed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress indicator and opens the LinkedIn sign-in dialog. Everything after sign-in
     * happens in onVerify, once the dialog reports the OAuth verifier. A
     * LinkedInOAuthServiceException raised while the dialog is set up ends in the time-zone
     * message instead.
     */
    private void loginToLinkedIn(final String linkedinString) {
        genericProgressDialog.setProgressVisibility(View.VISIBLE);

        try {
            LinkedinDialog linkedinDialog = new LinkedinDialog(this, genericProgressDialog );
            linkedinDialog.show();
            linkedinDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog makes the button clickable again, so the user can
                    // retry.
                    linkedInButton.setClickable(true);
                }
            });
            // onVerify runs the whole share synchronously: token exchange, profile read, then a
            // signed POST. The post happens only when a profile is returned and the text is not
            // empty.
            linkedinDialog.setVerifierListener(new LinkedinDialog.OnVerifyListener() {

                @Override
                public void onVerify(String verifier) {
                    // A blocking dialog that cannot be cancelled covers the synchronous token
                    // exchange, profile read and HTTP post. The outer finally dismisses it on
                    // every path.
                    final ProgressDialog loading =new ProgressDialog(TellaFriendActivity.this);
                    loading.setCanceledOnTouchOutside(false);
                    loading.setCancelable(false);
                    loading.setMessage(getString(R.string.loading));
                    loading.show();
                    try {
                        Log.i("LinkedinSample", "verifier: " + verifier);

                        /*
                         *  Instantiating new access & api client object
                         */

                        LinkedInAccessToken accessToken = LinkedinDialog.oAuthService
                                .getOAuthAccessToken(LinkedinDialog.liToken, verifier);
                        // The API client built from this factory with the new access token is the
                        // one used for the profile read below.
                        LinkedInApiClientFactory factory = LinkedInApiClientFactory
                                .newInstance("YOUR_LINKEDIN_API_KEY",
                                        "YOUR_LINKEDIN_API_SECRET");
                        LinkedinDialog.factory
                                .createLinkedInApiClient(accessToken);
                        LinkedInApiClient client = factory
                                .createLinkedInApiClient(accessToken);

                        /*
                         * getting all the details
                         */

                        Person person = client
                                .getProfileForCurrentUser(EnumSet
                                        .of(ProfileField.ID,
                                                ProfileField.FIRST_NAME,
                                                ProfileField.PHONE_NUMBERS,
                                                ProfileField.LAST_NAME,
                                                ProfileField.HEADLINE,
                                                ProfileField.INDUSTRY,
                                                ProfileField.PICTURE_URL,
                                                ProfileField.DATE_OF_BIRTH,
                                                ProfileField.LOCATION_NAME,
                                                ProfileField.MAIN_ADDRESS,
                                                ProfileField.LOCATION_COUNTRY));
                        // A null profile or empty text skips the post silently; only the loading
                        // dialog is dismissed.
                        if (person != null) {
                            if (!TextUtils.isEmpty(linkedinString)) {

                                /*
                                 * Instantiating apache-signpost for sending user submitted updated
                                 */

                                OAuthConsumer consumer = new CommonsHttpOAuthConsumer(
                                        "YOUR_LINKEDIN_API_KEY", "YOUR_LINKEDIN_API_SECRET");
                                // Signpost signs the request with the app credentials and the
                                // user's token and secret. The signature is added before the body
                                // is set.
                                consumer.setTokenWithSecret(
                                        accessToken.getToken(),
                                        accessToken.getTokenSecret());
                                try {

                                    String uri = "https://api.linkedin.com/v1/people/~/shares";
                                    DefaultHttpClient httpClient = new DefaultHttpClient();
                                    HttpPost post = new HttpPost(uri);
                                    consumer.sign(post);

                                    // Setting the content type
                                    post.setHeader("content-type", "text/XML");
                                    String entityBody = "";
                                    // Entity body XML, with the shared values escaped
                                    if (TextUtils.isEmpty(imageUrl)) {
                                        // htmlEncode escapes the XML-special characters in the
                                        // shared text. For example, "A & B" becomes "A &amp; B",
                                        // so the body stays well formed.
                                        entityBody = "<share><comment>" + TextUtils.htmlEncode(linkedinString) + "</comment><visibility><code>anyone</code></visibility></share>";
                                    } else {
                                        // With an image, the body gains a content element whose
                                        // submitted-image-url is the escaped module imageUrl.
                                        entityBody = "<share>"+
                                                "<comment>"+TextUtils.htmlEncode(linkedinString)+"</comment>"+
                                                "<content> "+
                                                "<submitted-image-url>"+TextUtils.htmlEncode(TellaFriendActivity.this.imageUrl)+"</submitted-image-url>"+
                                                "</content>"+
                                                "<visibility>"+
                                                "<code>anyone</code>".replace("\"","")+
                                                "</visibility>"+
                                                "</share>";
                                    }

                                    // Builds the request body from the XML string.
                                    StringEntity entity = new StringEntity(
                                            entityBody);
                                    post.setEntity(entity);
                                    // LinkedIn answers a share with 201; an error status shares
                                    // nothing. The client (and with it the answer) is released.
                                    int status = httpClient.execute(post).getStatusLine().getStatusCode();
                                    // The connection manager is shut down before the result is
                                    // shown, which releases this one-off client.
                                    httpClient.getConnectionManager().shutdown();
                                    // Any status below 300 counts as shared; for example, 201
                                    // shows the success text and 401 shows the LinkedIn error.
                                    Toast.makeText(
                                            TellaFriendActivity.this,
                                            TellaFriendActivity.this
                                                    .getString(status < 300 ? R.string.shared_linkedin : R.string.linkedInError),
                                            Toast.LENGTH_SHORT).show();

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    Toast.makeText(
                                            TellaFriendActivity.this,
                                            TellaFriendActivity.this
                                                    .getString(R.string.linkedInError),
                                            Toast.LENGTH_SHORT).show();
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                    Toast.makeText(
                                            TellaFriendActivity.this,
                                            TellaFriendActivity.this
                                                    .getString(R.string.linkedInError),
                                            Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(
                                            TellaFriendActivity.this,
                                            TellaFriendActivity.this
                                                    .getString(R.string.linkedInError),
                                            Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    // Any other exception during the post is only printed, so the
                                    // user sees no toast for it.
                                    e.printStackTrace();
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Failures in the token exchange or profile read reach this catch and are
                        // only logged.
                        Log.i("LinkedinSample", "error to get verifier");
                    } finally {
                        loading.dismiss();
                        linkedInButton.setClickable(true);
                    }
                }
            });
        }
        catch (LinkedInOAuthServiceException e) {
            e.printStackTrace();
            // The message asks about the device time setting, and the date settings screen opens
            // under request code 556. The shared progress dialog is then dismissed.
            Toast.makeText(this, R.string.timezone_mismatched, Toast.LENGTH_SHORT).show();
            startActivityForResult(
                    new Intent(Settings.ACTION_DATE_SETTINGS), 556);
            genericProgressDialog.dismiss();
        }
        finally {
            // This finally runs as soon as the dialog is shown and its listeners are set, or after
            // the catch above. It does not wait for onVerify.
            linkedInButton.setClickable(true);

        }
    }




    private void shareOnEmail(Uri imageUri, String message) {
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{emailToShare});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                message + "\n\n" + url);
        if (imageUri != null) {
            emailIntent.setType("image/*");
            emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.button_email)));

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.noEmailClients), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The status text is the message and url joined by a newline, with the bitmap attached. The
     * access token is reset before every update.
     */
    private void shareOnTwitter(Bitmap bm) {
        mTwitter.resetAccessToken();
        mTwitter.updateStatus(message + "\n" + url, bm, null);
    }
    /**
     * Asks the package manager for the package's info. NameNotFoundException means the package is
     * not installed, and any other outcome counts as installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Passes this activity as the completion listener, so the answer arrives in onSuccess or
     * onError. The request uses the app id and the current relation id.
     */
    private void getTellAFriendModules() {
       ApiClient.ModuleManagement.getTellAFriendListing(this,genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId,this);
    }
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
    /**
     * The link list is reset to empty before the answer is checked. Only a TellaFriendListModel
     * with status "1" replaces it and shows buttons. Any other status just hides the progress
     * indicator. An exception, such as a null status, or an answer of another type opens the error
     * dialog.
     */
    @Override
    public void onSuccess(Object resoult) {
        tellaFriendLinks = new ArrayList<>();
        if(resoult!=null && resoult instanceof TellaFriendListModel) {
            try {
                TellaFriendListModel tellFriendListModel = ((TellaFriendListModel) resoult);
                if (tellFriendListModel.getStatus().equals("1")) {
                    tellaFriendLinks = tellFriendListModel.getInfo();
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    setTellaFriendModules();
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
            }else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }

    }

    /**
     * A failed request hides the progress indicator and shows the generic error dialog. No buttons
     * are set up in that case.
     */
    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * Each entry's module name turns on the matching button and attaches onClick to it. Names that
     * match no case, including "Google Plus" and Weibo names, add nothing, and duplicates just
     * repeat the same setup.
     */
    private void setTellaFriendModules() {

        for (int i=0 ;i<tellaFriendLinks.size();i++){
            switch (tellaFriendLinks.get(i).getSharingModule()){
                case "Facebook":
                    facebookButton.setVisibility(View.VISIBLE);
                    facebookButton.setOnClickListener(this);
                    break;
                case "LinkedIn":
                    linkedInButton.setVisibility(View.VISIBLE);
                    linkedInButton.setOnClickListener(this);
                    break;
                case "WhatsApp":
                    whatsAppButton.setVisibility(View.VISIBLE);
                    whatsAppButton.setOnClickListener(this);
                    break;
                case "Twitter":
                    twitterButton.setVisibility(View.VISIBLE);
                    twitterButton.setOnClickListener(this);
                    break;
                case "Email":
                    emailButton.setVisibility(View.VISIBLE);

                    // The Email case also preloads the shared fields. Scanning every entry means
                    // the last "Email" entry wins; for example, with two such entries, the second
                    // one's address, url, text and image are kept.
                    for (int j=0;j<tellaFriendLinks.size();j++) {
                        if (tellaFriendLinks.get(j).getSharingModule().equals("Email")){
                             emailToShare = tellaFriendLinks.get(j).getEmail();
                            url = tellaFriendLinks.get(j).getUrl();
                            message = tellaFriendLinks.get(j).getContentToShare();
                            imageUrl = tellaFriendLinks.get(j).getImage();
                        }
                    }
                    emailButton.setOnClickListener(this);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Copies url, message and imageUrl from entries whose module name matches exactly. The last
     * match wins. If there is no match, the fields keep the values from the previous click or from
     * setup.
     */
    private void setUrlAndMessage( String sharingModule){
        for (int i=0 ;i<tellaFriendLinks.size();i++){
            if(tellaFriendLinks.get(i).getSharingModule().equals(sharingModule)){
                url = tellaFriendLinks.get(i).getUrl();
                message = tellaFriendLinks.get(i).getContentToShare();
                imageUrl = tellaFriendLinks.get(i).getImage();
            }

        }
    }

    /**
     * Share callback will be called for shareDialog.show().
     */
    private FacebookCallback<Sharer.Result> shareCallback
            = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("Hello Facebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            String errorMessage = error.getMessage();
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            // getString places postId into the success text, but the toast appears only when the
            // post id is not null.
            String postId = result.getPostId();
            String alertMessage = getString(R.string.successfully_shared, postId);
            if (null != postId) {
                Toast.makeText(getApplicationContext(), alertMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

}
