/*
 * Shows one check-in reward and lets the user check in, redeem it or share it. The detail model is
 * either passed to newInstance or fetched by item id through getCheckInDetail, and the server
 * reply comes back to onSuccess, which binds it and calls setData. setData fills the WebView, the
 * "counter/limit" label and the button, and the button text it writes ("Reedeem" or the check-in
 * string) is later read by checkinlistener to decide what a tap does. Redeeming goes through
 * checkInUser, whose reply also lands in onSuccess, told apart from the detail reply by its type.
 * Sharing uses a dialog with Facebook, Twitter and email, and their results are shown as toasts
 * through shareCallback and the TwitterApp listener.
 */
package com.seltetix.create.app.v2.checkin.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.CheckInLocationActivity;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * shows the details of checkin event
 */
public class CheckinDetailFragment extends BaseFragment implements ApiInterface.OnComplete {

    /**
     * Renders the reward description as HTML, and is paused and resumed along with the fragment.
     */
    private WebView detailWebView;
    private TextView imagetext;
    private TextView hintText;
    private Button checkin;
    private Button share;
    /**
     * Counter string from the last redeem reply; onSuccess treats only "202" as a successful
     * redeem.
     */
    private String check_in_counter = "0";
    /**
     * Numeric id of the check-in item, read from the arguments in onCreateView and overwritten by
     * setData with the model's id; it is sent with both the detail request and the redeem request.
     */
    private int item_id;
    /**
     * Number of check-ins the reward needs; when it equals counter, setData switches the screen to
     * the redeem state.
     */
    private int check_in_limit;
    private String reward_description;
    private RelativeLayout image_relative_layout;
    private String promo_image = "";
    private String deviceId = "";
    /**
     * Check-ins made so far, copied from the model in setData and not changed by a successful
     * redeem.
     */
    private int counter;
    /**
     * Routes Facebook share results to shareCallback; a new one is created each time the view is
     * built.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private String outname;
    /**
     * Null until newInstance(Activity, CheckInDetailModel) or a ModuleViewModel reply sets it;
     * onCreateView uses null to decide whether to fetch the detail first.
     */
    private CheckInDetailModel checkInObject;
    /**
     * Kept as text; empty or "0" means setData shows the reward without a percent prefix.
     */
    private String discount_percentage;
    private TwitterApp mTwitter;

    @Override
    public String getTitle() {
        // Returns null instead of a title string.
        return null;
    }

    /**
     * Returns the object of the Checkin Fragment view
     *
     * @return CheckinFragment Object
     */
    public static Fragment newInstance(Activity activity, CheckInDetailModel checkInObject) {
        CheckinDetailFragment fragment = new CheckinDetailFragment();
        // The model is kept in a field, its id in the arguments Bundle. If the system recreates
        // the fragment, this field is null again, and the detail is then fetched using that id.
        fragment.checkInObject = checkInObject;
        Bundle args = new Bundle();
        // getId must hold a decimal integer string, or parseInt throws NumberFormatException
        // before any arguments are set.
        args.putInt("item_id", Integer.parseInt(checkInObject.getId()));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the object of the Checkin Fragment view
     *
     * @return CheckinFragment Object
     */
    public static Fragment newInstance(Activity activity, String item_id) {

        Bundle args = new Bundle();
        CheckinDetailFragment fragment = new CheckinDetailFragment();
        // item_id must be a decimal integer string, or parseInt throws before the fragment exists.
        // It is kept in args too, so that a fragment the system recreates fetches the same detail.
        fragment.item_id = Integer.parseInt(item_id);
        args.putInt("item_id", fragment.item_id);
        fragment.setArguments(args);
        return fragment;
    }

    /*
     * Inflates the check-in detail view and sets up sharing and the buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the root view's layout parameters from the container are
        // not applied at inflation time.
        final View view = inflater.inflate(R.layout.activity_check_in, null);
        // Both newInstance overloads set the arguments, so item_id is normally filled here even
        // when a model was passed.
        if (getArguments() != null) {
            item_id = getArguments().getInt("item_id");
        }
        // The SDK is initialised before ShareDialog is created, and the dialog is registered with
        // callbackManager so that its outcome reaches shareCallback.
        FacebookSdk.sdkInitialize(getActivity());

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(getActivity());
        shareDialog.registerCallback(callbackManager, shareCallback);
        initTwitter();
        // Runs before any request is made, because getCheckInDetail and checkInUser both hand
        // progressDialog to ApiClient.
        setProgressDialog();

        detailWebView = (WebView) view.findViewById(R.id.textview1);
        detailWebView.setBackgroundColor(Color.TRANSPARENT);
        // Links inside the reward HTML are never followed in this WebView; they are handed to
        // openWebChromeTab instead.
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // Returning true below keeps the WebView from loading the URL itself; if no
                    // app can handle the link, the catch shows a toast rather than crashing.
                    openWebChromeTab(url);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        imagetext = (TextView) view.findViewById(R.id.imagemain);
        hintText = (TextView) view.findViewById(R.id.texttwo);
        checkin = (Button) view.findViewById(R.id.checkin);
        // Colours come from the app config as strings, and Color.parseColor throws
        // IllegalArgumentException on a string it cannot read.
        checkin.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        // All sizes scale with the screen. On a 1080x1920 device the text target is (int)(1920 *
        // 0.03) = 57 px, and the dimension arguments are 57, 81, 81, 0 and 153 px.
        checkin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(checkin.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        ViewUtility.setButtonDimension(checkin, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        checkin.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        checkin.setTypeface(TypefaceUtil.getTypeFace());
        // The listener fields are initialised when the fragment is constructed, so they already
        // exist when they are attached here.
        checkin.setOnClickListener(checkinlistener);
        share = (Button) view.findViewById(R.id.share);

        share.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(share.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        ViewUtility.setButtonDimension(share, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        share.setOnClickListener(sharelistener);

        share.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        share.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        share.setTypeface(TypefaceUtil.getTypeFace());
        image_relative_layout = (RelativeLayout) view.findViewById(R.id.image_relative_layout);
        // Read once here and sent with the redeem request in checkInUser.
        deviceId = (Utility.getDeviceId(getActivity()));
        Typeface typeFace = TypefaceUtil.getTypeFace();

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) image_relative_layout.getLayoutParams();
        // The image area is 35% of the screen height, for example 672 px on a 1920 px tall screen.
        relativeParams.height = (int) (deviceHeight * 0.35f);
        image_relative_layout.setLayoutParams(relativeParams);
        hintText.setTypeface(typeFace);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(hintText.getTypeface(), (int) (deviceHeight * 0.040000003f)));
        imagetext.setTypeface(typeFace);
        // The counter label gets the largest text, 12% of the height, for example 230 px on a 1920
        // px screen.
        imagetext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(imagetext.getTypeface(), (int) (deviceHeight * 0.120000005f)));

        // A model is present only when this instance came from the model overload of newInstance.
        // Otherwise the detail is requested and setData runs later, from onSuccess.
        if (checkInObject == null) {
            setProgressDialog();
            getCheckInDetail();
        } else {
            setData();
        }
        return view;
    }

    /**
     * Copies the model into fields and chooses between two screens: the progress screen while
     * counter differs from check_in_limit, and the redeem screen when they are equal.
     * getCheckInLimit must parse as an integer, just like getId.
     */
    private void setData() {
        item_id = Integer.parseInt(checkInObject.getId());
        discount_percentage = checkInObject.getDiscountPercentage();
        check_in_limit = Integer.parseInt(checkInObject.getCheckInLimit());
        promo_image = checkInObject.getDiscountCouponImage();
        counter = checkInObject.getCounter();
        reward_description = checkInObject.getRewardDescription();
        // Only equality switches to the redeem screen, so a counter above the limit also lands
        // here; for example, counter 6 with limit 5 shows "6/5".
        if (check_in_limit != counter) {
            System.out.println("checkinlist in IF:" + check_in_limit + "Counter:::" + counter);
            // With an empty description the WebView keeps whatever it last showed.
            if (!TextUtils.isEmpty(reward_description)) {
                // The prefix is added only when the discount is non-empty and not "0": a discount
                // of "10" with "Free coffee" loads "10% - Free coffee".
                if (!discount_percentage.contentEquals("0") && !TextUtils.isEmpty(discount_percentage)) {
                    detailWebView.loadDataWithBaseURL(null, discount_percentage + "% - " + reward_description, "text/html; charset=utf-8", "UTF-8", null);
                } else {
                    detailWebView.loadDataWithBaseURL(null, reward_description, "text/html; charset=utf-8", "UTF-8", null);
                }
            }
            // For example, counter 2 and limit 5 show "2/5", and the hint repeats the limit of 5.
            imagetext.setText(counter + "/" + check_in_limit);
            hintText.setText(getString(R.string.you_need_to_checkin) + " " + check_in_limit + " " + getString(R.string.times_before_user));
            checkin.setText(getString(R.string.check_in));
            hintText.setBackgroundColor(Color.parseColor("#453F3F3F"));

        } else {
            System.out.println("checkinlist in ELSE:" + check_in_limit + "Counter:::" + counter);
            // Here the text "null" also counts as no discount. hintText is changed only when no
            // discount is shown, and otherwise keeps its previous text.
            if (!discount_percentage.equalsIgnoreCase("0") && !TextUtils.isEmpty(discount_percentage) && !discount_percentage.equalsIgnoreCase("null")) {
                detailWebView.loadDataWithBaseURL(null, discount_percentage + "% - " + reward_description, "text/html; charset=utf-8", "UTF-8", null);
            } else {
                detailWebView.loadDataWithBaseURL(null, reward_description, "text/html; charset=utf-8", "UTF-8", null);
                hintText.setText(getString(R.string.process_this_gift_coupon));
            }

            // This exact literal is the state marker that checkinlistener compares against, so the
            // two must match.
            checkin.setText("Reedeem");
            // The label is cleared so that the promo image loaded below fills the area.
            imagetext.setText("");
            // Glide loads promo_image asynchronously and is tied to this fragment's lifecycle. The
            // drawable is applied on the UI thread through getActivity(), and onLoadCleared leaves
            // the current background in place.
            Glide.with(this)
                    .load(promo_image)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    image_relative_layout.setBackground(resource);
                                }
                            });
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

            hintText.setBackgroundColor(Color.parseColor("#453F3F3F"));

        }


    }


    /**
     * Opens url in a custom tab tinted with the configured tab colour; the fallback sends a plain
     * ACTION_VIEW intent for the same Uri.
     */
    private void openWebChromeTab(String url) {

        String colorCode = globalSingleton.getAppConfigModel().getTabColorCode();

        CustomTabActivityHelper.openCustomTab(
                getActivity(), colorCode, Uri.parse(url),
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * on check in button click if user click on checkin button,the checkin Location activity will open,and if the user click on redeem button, the user redeeme this checkin.
     */
    private View.OnClickListener checkinlistener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            // Dispatches on the button text written by setData or onSuccess: the redeem text asks
            // for confirmation, and any other text goes to the location screen.
            System.out.println("counter in listener:" + counter);

            if (checkin.getText().equals("Reedeem")) {

                // A redeem is offered only when the limit has been reached; otherwise the tap does
                // nothing.
                if (check_in_limit == counter) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setMessage(getString(R.string.do_you_want_to_redeem));
                    // Not cancelable, so the user has to press OK or Cancel to close it.
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            // The reply arrives in onSuccess as a CheckInUserListModel.
                            checkInUser();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();

                }
            } else {
                Intent intent = new Intent(getActivity(), CheckInLocationActivity.class);
                // The model is handed over through a static setter before the activity starts,
                // rather than through the intent.
                CheckInLocationActivity.setCheckInDetailModel(checkInObject);
                startNewActivity(intent);
                // The hosting activity is finished, so going back from the location screen does
                // not return to it.
                getActivity().finish();
            }
        }
    };

    /**
     * Requests the check-in details from the server.
     */
    private void getCheckInDetail() {
        // The reply comes back to onSuccess as a ModuleViewModel, or to onError.
        progressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(getActivity(), progressDialog, ApiParameters.getChildViewMap(getActivity(), String.valueOf(item_id)), this);
    }


    /**
     * Provide social sharing (fb, twitter, email) of the contents.
     */
    private View.OnClickListener sharelistener = new View.OnClickListener() {


        @Override
        public void onClick(final View v) {

            // A new dialog is built on each tap, and every button closes it after acting.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.tell_friend_dialog);
            dialog.setTitle("MessageActivity");

            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            Button button_fb = (Button) dialog.findViewById(R.id.facebook);
            Button button_tw = (Button) dialog.findViewById(R.id.twitter);
            Button button_msg = (Button) dialog.findViewById(R.id.email);

            // Cancel and the three share buttons are sized with the same screen fractions as the
            // check-in buttons.
            ViewUtility.setButtonDimension(cancel, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
            ViewUtility.setButton(cancel, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);
            cancel.setTypeface(TypefaceUtil.getTypeFace());
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cancel.getTypeface(), (int) (deviceHeight * 0.030000001f)));

            ViewUtility.setButtonDimension(button_fb, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
            ViewUtility.setButton(button_fb, R.drawable.facebook_button_simple, R.drawable.facebook_button_hover, R.drawable.facebook);
            button_fb.setTypeface(TypefaceUtil.getTypeFace());
            button_fb.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(button_fb.getTypeface(), (int) (deviceHeight * 0.030000001f)));

            ViewUtility.setButtonDimension(button_tw, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
            ViewUtility.setButton(button_tw, R.drawable.twitter_button_simple, R.drawable.twitter_button_hover, R.drawable.twitter);
            button_tw.setTypeface(TypefaceUtil.getTypeFace());
            button_tw.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(button_tw.getTypeface(), (int) (deviceHeight * 0.030000001f)));

            ViewUtility.setButtonDimension(button_msg, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
            ViewUtility.setButton(button_msg, R.drawable.emailus_button_simple, R.drawable.emailus_button_hover, android.R.drawable.ic_dialog_email);
            button_msg.setTypeface(TypefaceUtil.getTypeFace());
            button_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(button_msg.getTypeface(), (int) (deviceHeight * 0.030000001f)));

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            button_fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the Facebook dialog cannot show link content, the tap only closes the
                    // share dialog.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        // The configured logo URL is attached as the share image only when it is
                        // non-empty.
                        if (globalSingleton.getAppConfigModel().getLogo() != null && !TextUtils.isEmpty(globalSingleton.getAppConfigModel().getLogo())) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle(getString(R.string.app_name)).setContentDescription(reward_description).setImageUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo())).build();
                            shareDialog.show(linkContent);
                        } else {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle(getString(R.string.app_name)).setContentDescription(reward_description).build();
                            shareDialog.show(linkContent);
                        }
                    }
                    dialog.dismiss();
                }
            });
            button_tw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the reward text with the app icon after resetting the stored token;
                    // the outcome is shown as a toast by the listener set in initTwitter.
                    Bitmap tweet_image = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_description, tweet_image, null);
                    dialog.dismiss();
                }
            });

            button_msg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type narrows the chooser to mail apps. The recipient
                    // array holds one blank entry, and the subject and body are fixed resource
                    // strings, not the reward text.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.checkin_email_subject));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.checkin_email_msg));
                    try {
                        // If no app can handle the intent, a toast is shown instead.
                        getActivity().startActivity(Intent.createChooser(emailIntent, getString(R.string.button_email)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), getString(R.string.noEmailClients), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    };

    /**
     * Receives Facebook share results through callbackManager: a cancel is only logged, an error
     * shows the SDK's message, and a success shows the post id inside a formatted string.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {

            String errorMessage = error.getMessage();
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String alertMessage = getString(R.string.successfully_shared, result.getPostId());
            Toast.makeText(getActivity(), alertMessage, Toast.LENGTH_SHORT).show();


        }
    };


    /**
     * Creates a TwitterApp for this view whose listener toasts each error or completion value, so
     * the reply to updateStatus in the share dialog is visible to the user.
     */
    private void initTwitter() {
        // initialize twitter
        mTwitter = new TwitterApp(getActivity(), "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        mTwitter.setListener(new TwitterApp.ReponseListener() {

            @Override
            public void onError(String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(String value) {

                Toast.makeText(getActivity(), value, Toast.LENGTH_LONG).show();
            }

        });
    }

    private void checkInUser() {

        // Sends the item id, the device id read in onCreateView and the fixed string "1"; the
        // reply is handled in onSuccess.
        final HashMap<String, String> params = ApiParameters.getCheckInMap(getActivity(), item_id + "", deviceId, "1");
        ApiClient.ModuleManagement.checkInUser(getActivity(), progressDialog, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Shared by the detail request and the redeem request; the response type decides the
        // branch, and any other or null response shows the error dialog.
        progressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof CheckInUserListModel) {

            try {
                CheckInUserListModel checkInUserListModel = (CheckInUserListModel) response;
                check_in_counter = checkInUserListModel.getInfo().getCheckInCounter();
                // On "202" the screen is reset to "0/limit", the check-in button text and the
                // default image. The model's counter is set to 0, but the counter field keeps its
                // old value, so it is the changed button text that stops a second redeem.
                if (check_in_counter.equals("202")) {
                    // When the discount is not "0" only the description is loaded, and otherwise
                    // the discount text is prefixed without a percent sign.
                    if (!discount_percentage.equalsIgnoreCase("0")) {
                        detailWebView.loadDataWithBaseURL(null, reward_description, "text/html; charset=utf-8", "UTF-8", null);
                    } else {
                        detailWebView.loadDataWithBaseURL(null, discount_percentage + " - " + reward_description, "text/html; charset=utf-8", "UTF-8", null);
                    }
                    imagetext.setText("0" + "/" + check_in_limit);
                    hintText.setText(getString(R.string.you_need_to_checkin) + " " + check_in_limit + " " + getString(R.string.times_before_user));
                    checkin.setText(getString(R.string.check_in));
                    image_relative_layout.setBackgroundResource(R.drawable.check_in);
                    checkInObject.setCounter(0);
                    System.out.println("counter on redeem:" + counter);
                    Bundle arguments = new Bundle();
                    arguments.putString("message", getString(R.string.successfully_reedemeed));
                    arguments.putBoolean("cancelable", false);
                    GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(arguments);
                    // Any other counter value shows the unable-to-redeem message, also as a
                    // non-cancelable dialog.
                    dialogFragment.show(getActivity().getFragmentManager(), "");

                } else {

                    Bundle arguments = new Bundle();
                    arguments.putString("message", getString(R.string.unable_to_reedeem));
                    arguments.putBoolean("cancelable", false);
                    GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(arguments);
                    dialogFragment.show(getActivity().getFragmentManager(), "");
                }
            } catch (Exception e) {
                progressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(getActivity());
            }
        } else if (response != null && response instanceof ModuleViewModel) {
            ModuleViewModel moduleViewModel = (ModuleViewModel) response;
            // Gson returns untyped JSON objects as LinkedTreeMap. Turning the map back into a JSON
            // tree and then into a string lets Gson bind it to CheckInDetailModel.
            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) moduleViewModel.getInfo();
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(map);
            final JsonObject asJsonObject = jsonElement.getAsJsonObject();
            checkInObject = gson.fromJson(asJsonObject.toString(), CheckInDetailModel.class);
            // A model is bound to the screen only when Gson produced one; otherwise the error
            // dialog is shown.
            if (checkInObject != null) {
                setData();
            } else {
                ApiClient.showErrorDialog(getActivity());
            }

        } else {
            progressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(getActivity());
        }


    }

    @Override
    public void onError(RestError error) {
        // Used for both requests, so a failed redeem and a failed detail fetch look the same to
        // the user.
        progressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailWebView != null) {
            // Forwards the pause to the WebView; the null check covers a pause before the view
            // exists.
            detailWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailWebView != null) {
            // Resumes the WebView that onPause paused.
            detailWebView.onResume();
        }
    }
}
