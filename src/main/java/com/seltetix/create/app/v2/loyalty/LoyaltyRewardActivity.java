/*
 * Shows a loyalty card as a grid of stars, filled up to the current check-in count, with an HTML
 * reward description and a redeem button. The card data comes either from a static QRItemDetail
 * handed in through setLoyaltyItemDetail, when moduleViewId is empty or "0", or from a child-view
 * request whose result onSuccess converts and passes to setData. Tapping a star asks for a secret
 * code and sends it through getRewardRedeemDetails with "0", while the redeem button asks for
 * confirmation and sends "1". The counter value in the server's answer then decides the message
 * and whether the stars are reset or one more is filled. A successful redemption offers sharing
 * through the Facebook share dialog or TwitterApp.
 */
package com.seltetix.create.app.v2.loyalty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnComplete so that the activity itself receives the result of getDetail;
 * getRewardRedeemDetails passes its own anonymous callback, so the two kinds of response are
 * handled apart.
 */
public class LoyaltyRewardActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    Button redeem_button;
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    GridView starGrid;
    /**
     * counter is the number of filled stars on screen and max_nums the total number of stars; the
     * redeem button is enabled only while the two are equal.
     */
    int id, counter, max_nums, star_number;
    /**
     * secret_code holds the last code typed into the code dialog and is sent with every request,
     * including redeem requests.
     */
    String secret_code_orignal, promo_image, reward_desc, secret_code;
    private WebView description_text_view;
    LoyaltyRewardAdapter adapter;
    ArrayList<StarDetail> stars;
    View selected_view = null;
    /**
     * These ids are passed to showDialog and matched in onCreateDialog, so each one must stay
     * distinct.
     */
    private static final int enter_secret_code = 3;
    private static final int wrong_secret_code = 4;
    private static final int redeem_confirm_dialog = 5;
    int reset_counter = 0;
    private TwitterApp mTwitter;
    private static final int successful_dialog = 8;
    /**
     * Integer parsed from the counter field of the last redeem or check-in response; it is
     * compared with 201, 202 and 203 to pick the outcome and is never shown as a count.
     */
    int response_counter;
    /**
     * Text for the result dialog, set by the result handlers; it keeps its previous value when no
     * branch assigns it.
     */
    private String message;
    private HeadingTextView headingTextView;
    private DescriptionTextView tvDescription;
    /**
     * Static, so it is shared by all instances and outlives a single screen until onDestroy clears
     * it.
     */
    private static QRItemDetail loyaltyItemDetail;

    /**
     * Must be called before this activity starts when it is opened without a module view id, since
     * setUpScreen reads this field only once.
     */
    public static void setLoyaltyItemDetail(QRItemDetail qrItemDetail) {
        loyaltyItemDetail = qrItemDetail;
    }

    /**
     * Managed dialogs are built once per id and reused by later showDialog calls with the same id;
     * an unknown id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {

        switch (dialogId) {

            case redeem_confirm_dialog:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.redeemConfirmationMsg));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends a redeem request ("1"), which carries whatever
                        // secret_code was last typed.
                        getRewardRedeemDetails("1");
                    }
                });

                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                return builder.create();

            case successful_dialog:

                AlertDialog.Builder successBuilder = new AlertDialog.Builder(this);
                successBuilder.setMessage(getString(R.string.rewardSuccessMsg));
                successBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                return successBuilder.create();

            case enter_secret_code: {

                // Because the dialog is reused, this same EditText comes back on every showing,
                // which is why each button path clears it.
                final EditText input = new EditText(this);
                AlertDialog.Builder codeBuilder = new AlertDialog.Builder(this);
                codeBuilder.setTitle(getString(R.string.secretCodeTitle));
                codeBuilder.setView(input);

                codeBuilder.setMessage(getString(R.string.secretCodeMessage));
                codeBuilder.setPositiveButton(getString(R.string.button_done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Hides the keyboard before the request starts, so it does not stay over
                        // the progress indicator or the next dialog.
                        Utility.hideSoftKeypad(LoyaltyRewardActivity.this);

                        secret_code = input.getText().toString().trim();

                        // the server checks the code: a wrong one is answered with status "0"
                        if (!secret_code.isEmpty()) {

                            reset_counter = 0;
                            input.setText("");
                            getRewardRedeemDetails("0");

                        } else {
                            input.setText("");
                            // An empty code never reaches the server; it gets the same wrong-code
                            // dialog that a rejected code gets.
                            showDialog(wrong_secret_code);
                        }
                    }
                });

                codeBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Utility.hideSoftKeypad(LoyaltyRewardActivity.this);
                        dialog.dismiss();

                        input.setText("");
                    }
                });

                return codeBuilder.create();
            }

            case wrong_secret_code: {

                AlertDialog.Builder wrongCodeBuilder = new AlertDialog.Builder(this);
                wrongCodeBuilder.setMessage(getString(R.string.wrongSecretCode));
                wrongCodeBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                return wrongCodeBuilder.create();
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(false, R.layout.activity_loyalty_reward, "");
        tvDescription = (DescriptionTextView) findViewById(R.id.textView2);
        tvDescription.setTypeface(TypefaceUtil.getTypeFace());
        // Color.parseColor throws IllegalArgumentException if the configured text colour cannot be
        // parsed.
        tvDescription.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        setUpScreen();

    }

    private void setUpScreen() {
        // The SDK is initialised before the ShareDialog is created, and the callback manager
        // exists before any activity result can be forwarded to it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        // Share results come back through onActivityResult into callbackManager, which hands them
        // to shareCallback.
        shareDialog.registerCallback(callbackManager, shareCallback);

        initTwitter();

        starGrid = (GridView) findViewById(R.id.gridView1);

        description_text_view = (WebView) findViewById(R.id.description_text_view);

        redeem_button = (Button) findViewById(R.id.redeem_button);

        description_text_view = (WebView) findViewById(R.id.description_text_view);
        headingTextView = (HeadingTextView) findViewById(R.id.textView1);
        // JavaScript is enabled so that scripts inside the reward description HTML can run.
        description_text_view.getSettings().setJavaScriptEnabled(true);

        setButtonColor(redeem_button);
        // All sizes are fractions of the screen, cast down to int; for example 0.075 of a 1080 px
        // width gives 81 and 0.06 of a 1920 px height gives 115.
        ViewUtility.setButtonDimension(redeem_button,
                (int) (deviceHeight * 0.03f),
                (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f),
                0, (int) (deviceHeight * 0.06f));
        // The computed size is in pixels, so it is set with COMPLEX_UNIT_PX to avoid a second
        // density scaling.
        redeem_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(redeem_button.getTypeface(), (int) (deviceHeight * .032f)));
        redeem_button.setTypeface(TypefaceUtil.getTypeFace());
        redeem_button.setTextColor(Color.WHITE);
        // The button stays inert until setData compares the counter with the maximum.
        redeem_button.setClickable(false);

        // With no module view id the static detail is used at once, and if that is null the screen
        // stays empty; otherwise the detail is fetched from the server.
        if (TextUtils.isEmpty(moduleViewId) || moduleViewId.equals("0")) {
            if (loyaltyItemDetail != null) {
                setData();
            }
        } else {
            getDetail();
        }
    }

    private void getDetail() {
        // The progress indicator is shown here and hidden again by both onSuccess and onError.
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(this,
                genericProgressDialog, ApiParameters.getChildViewMap(this, moduleViewId), this);
    }

    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof ModuleViewModel) {
            ModuleViewModel moduleViewModel = (ModuleViewModel) response;
            // Info arrives as a generic LinkedTreeMap, so it is turned into a JSON tree, then a
            // string, and parsed again as a typed QRItemDetail; a response of any other type only
            // hides the progress indicator.
            LinkedTreeMap infoMap = (LinkedTreeMap) moduleViewModel.getInfo();
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(infoMap);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            QRItemDetail detail = gson.fromJson(jsonObject.toString(), QRItemDetail.class);
            if (detail != null) {
                // Stored in the static field so that setData and later lifecycle steps read the
                // fetched detail the same way as one handed in.
                loyaltyItemDetail = detail;
                setData();
            } else {
                ApiClient.showErrorDialog(this);
            }
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    private void setData() {
        headingTextView.setText(loyaltyItemDetail.getTitle());
        // Integer.parseInt throws NumberFormatException for a non-numeric id or maximum, and
        // nothing here catches it.
        id = Integer.parseInt(loyaltyItemDetail.getId());
        secret_code_orignal = loyaltyItemDetail.getSecretCode();
        promo_image = loyaltyItemDetail.getPromoImage();
        max_nums = Integer.parseInt(loyaltyItemDetail.getMaxNum());
        reward_desc = loyaltyItemDetail.getRewardDescription();
        counter = loyaltyItemDetail.getCounter();

        // A new list is made each time because addStars only appends and never clears.
        stars = new ArrayList<StarDetail>();
        adapter = new LoyaltyRewardAdapter(LoyaltyRewardActivity.this, stars);
        starGrid.setAdapter(adapter);
        addStars(max_nums, counter);
        // The test is exact equality, so a counter above the maximum also leaves redeem disabled.
        if (max_nums == counter) {
            redeem_button.setClickable(true);
            redeem_button.setEnabled(true);
            redeem_button.setOnClickListener(redeem_click_listener);

        } else {
            redeem_button.setClickable(false);
            redeem_button.setEnabled(false);
            redeem_button.setOnClickListener(null);

        }
        description_text_view.setBackgroundColor(Color.TRANSPARENT);
        // The description HTML is loaded as data with no base URL.
        description_text_view.loadDataWithBaseURL(null, reward_desc,
                "text/html; charset=utf-8", "UTF-8", null);
        description_text_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    openWebChromeTab(url);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LoyaltyRewardActivity.this,
                            LoyaltyRewardActivity.this.getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });

        starGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any star, filled or empty, opens the code dialog; the tapped position and view
                // are kept in fields.
                LoyaltyRewardActivity.this.showDialog(enter_secret_code);
                star_number = position;
                selected_view = view;

            }
        });

        redeem_button.setOnClickListener(redeem_click_listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (description_text_view != null) {
            description_text_view.onPause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the description WebView while the screen is not in front; onResume resumes it.
        if (description_text_view != null) {
            description_text_view.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (description_text_view != null) {
            description_text_view.onResume();
        }
    }

    /**
     * Sets reset_counter to 1 and opens the confirmation dialog; the redeem request is sent only
     * after the user confirms there.
     */
    View.OnClickListener redeem_click_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            reset_counter = 1;
            showDialog(redeem_confirm_dialog);

        }
    };

    /**
     * Share outcomes are reported as toasts: errors show the SDK message, success shows the post
     * id, and cancelling is only logged.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {

            String errorMessage = error.getMessage();
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String postId = result.getPostId();
            String alertMessage = getString(R.string.successfully_shared, postId);
            Toast.makeText(getApplicationContext(),
                    alertMessage,
                    Toast.LENGTH_SHORT).show();
        }
    };

    private void initTwitter() {

        mTwitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");

        // TwitterApp reports both success and failure as strings, each shown in a long toast.
        mTwitter.setListener(new TwitterApp.ReponseListener() {
            @Override
            public void onError(String value) {

                Toast.makeText(LoyaltyRewardActivity.this, value,
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(String value) {
                Toast.makeText(LoyaltyRewardActivity.this, value,
                        Toast.LENGTH_LONG).show();

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, then applies the slide-out animation to the
        // closing transition.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getRewardRedeemDetails(final String redeemDone) {
        // The request carries the card id, this device's id and the redeem flag, so the same call
        // serves both check-ins and redemptions.
        HashMap<String, String> map = ApiParameters.getQRCodeMap(this, String.valueOf(id), Utility.getDeviceId(this), redeemDone);
        // On the redeem path this is the last code typed on this screen, or null if none was
        // entered; HashMap accepts a null value.
        map.put("secret_code", secret_code);
        ApiClient.ModuleManagement.applySecretCode(this, genericProgressDialog, map, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (response != null && response instanceof QRCodeListModel) {
                    try {
                        QRCodeListModel model = (QRCodeListModel) response;
                        // Only status "1" is accepted, and it refreshes the card fields from the
                        // response; any other status shows the wrong-code dialog.
                        if (model.getStatus().equals("1")) {
                            secret_code_orignal = model.getInfo().getSecretCode();
                            promo_image = model.getInfo().getPromoImage();
                            max_nums = Integer.parseInt(model.getInfo().getMaxNum());
                            reward_desc = model.getInfo().getRewardDescription();
                            response_counter = Integer.parseInt(model.getInfo().getCounter());
                            // The flag passed in decides which handler reads response_counter: "1"
                            // goes to redemption handling and anything else to check-in handling.
                            if (redeemDone.equals("1")) {
                                setRedeemDetail();
                            } else {
                                setRewardDetailData();
                            }
                        } else {
                            showDialog(wrong_secret_code);
                        }
                    } catch (Exception ex) {
                        ApiClient.showErrorDialog(LoyaltyRewardActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialog(LoyaltyRewardActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(LoyaltyRewardActivity.this);
            }
        });
    }

    /**
     * Handles a redemption response: 202 empties all stars, disables redeem and opens the share
     * dialog, 203 and 201 set their own messages, and every case except 202 shows the message in a
     * non-cancelable generic dialog.
     */
    private void setRedeemDetail() {

        // For example, with five stars all filled, 202 sets counter to 0 and rebuilds five empty
        // stars, so check-ins start again.
        if (response_counter == 202) {
            counter = 0;
            redeem_button.setClickable(false);
            redeem_button.setEnabled(false);
            redeem_button.setOnClickListener(null);

            // The adapter is cleared before re-adding, because addStars appends to the existing
            // list.
            adapter.clearlist();
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();
            message = getString(R.string.successfully_reedemeed);
        }
        if (response_counter == 203) {
            message = getString(R.string.not_allow_now);
        }
        if (response_counter == 201) {
            message = getString(R.string.no_more_checkin_allow);
            // For 201 the toast shows the not_allow_now text while the dialog shows
            // no_more_checkin_allow.
            Toast.makeText(LoyaltyRewardActivity.this,
                    getString(R.string.not_allow_now), Toast.LENGTH_LONG).show();
        }

        if (response_counter == 202) {
            final Dialog dialog = new Dialog(LoyaltyRewardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share_dialog_layout);

            TextView tv = (TextView) dialog.findViewById(R.id.textView1);
            Button fb = (Button) dialog.findViewById(R.id.share_facebook);
            fb.setVisibility(View.VISIBLE);
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If the share dialog cannot show link content, the button only closes the
                    // dialog.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentTitle(getString(R.string.app_name))
                                .setContentDescription(reward_desc)
                                .setImageUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                .build();

                        shareDialog.show(content);
                    }
                    dialog.dismiss();
                }

            });
            Button twitter = (Button) dialog.findViewById(R.id.share_twitter);
            twitter.setVisibility(View.VISIBLE);
            twitter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.app_icon);
                    // The token is reset before each post, and the post carries the reward
                    // description with the app icon bitmap.
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_desc, bitmap, null);
                    dialog.dismiss();
                }
            });
            ViewUtility.setButton(fb,
                    R.drawable.facebook_button_simple,
                    R.drawable.facebook_button_hover,
                    R.drawable.facebook);

            ViewUtility.setButtonDimension(fb,
                    (int) (deviceHeight * 0.03f),
                    (int) (deviceWidth * 0.075f),
                    (int) (deviceWidth * 0.075f),
                    0, (int) (deviceHeight * 0.08f));
            ViewUtility.setButton(twitter,
                    R.drawable.twitter_button_simple,
                    R.drawable.twitter_button_hover,
                    R.drawable.twitter);

            ViewUtility.setButtonDimension(twitter,
                    (int) (deviceHeight * 0.03f),
                    (int) (deviceWidth * 0.075f),
                    (int) (deviceWidth * 0.075f), 0,
                    (int) (deviceHeight * 0.08f));
            tv.setText(message);

            dialog.show();
        } else {
            Bundle bundleArgs = new Bundle();
            bundleArgs.putString("message", message);
            bundleArgs.putBoolean("cancelable", false);
            GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundleArgs);
            genericDialogFragment.show(getFragmentManager(), "");
            genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Handles a check-in response: 203 and 201 only set a message, and any other counter value
     * fills one more star locally. For example, with max_nums 5 and counter 4 the counter becomes
     * 5, all stars are filled and redeem is enabled.
     */
    private void setRewardDetailData() {
        if (response_counter == 203) {
            message = getResources().getString(R.string.not_allow_now);
        } else if (response_counter == 201) {
            message = getResources().getString(R.string.no_more_checkin_allow);
        } else {
            adapter.clearlist();
            counter++;
            message = getResources().getString(R.string.rewardSuccessMsg);
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();
            // Redeem turns on only when the local count reaches the maximum exactly, matching the
            // check in setData.
            if (counter == max_nums) {
                redeem_button.setClickable(true);
                redeem_button.setEnabled(true);
                redeem_button.setOnClickListener(redeem_click_listener);
            }
        }
        Bundle bundleArgs = new Bundle();
        bundleArgs.putString("message", message);
        bundleArgs.putBoolean("cancelable", false);
        GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundleArgs);
        genericDialogFragment.show(getFragmentManager(), "");
        genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Follows the same branches as setRedeemDetail: 202 resets the stars and opens the share
     * dialog, and the other values show a message dialog.
     */
    private void setRewardDetail() {

        if (response_counter == 202) {
            counter = 0;
            redeem_button.setClickable(false);
            redeem_button.setEnabled(false);
            redeem_button.setOnClickListener(null);

            adapter.clearlist();
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();
            message = getString(R.string.successfully_reedemeed);
        }
        if (response_counter == 203) {
            message = getString(R.string.not_allow_now);
        }
        if (response_counter == 201) {
            message = getString(R.string.no_more_checkin_allow);
            Toast.makeText(LoyaltyRewardActivity.this,
                    getString(R.string.not_allow_now), Toast.LENGTH_LONG).show();
        }

        if (response_counter == 202) {
            final Dialog dialog = new Dialog(LoyaltyRewardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share_dialog_layout);

            TextView tv = (TextView) dialog.findViewById(R.id.textView1);
            Button fb = (Button) dialog.findViewById(R.id.share_facebook);
            fb.setVisibility(View.VISIBLE);
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentTitle(getString(R.string.app_name))
                                .setContentDescription(reward_desc)
                                .setImageUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                .build();

                        shareDialog.show(content);
                    }
                    dialog.dismiss();
                }

            });
            Button twitter = (Button) dialog.findViewById(R.id.share_twitter);
            twitter.setVisibility(View.VISIBLE);
            twitter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.app_icon);
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_desc, bitmap, null);
                    dialog.dismiss();
                }
            });
            ViewUtility.setButton(fb,
                    R.drawable.facebook_button_simple,
                    R.drawable.facebook_button_hover,
                    R.drawable.facebook);

            ViewUtility.setButtonDimension(fb,
                    (int) (deviceHeight * 0.03f),
                    (int) (deviceWidth * 0.075f),
                    (int) (deviceWidth * 0.075f),
                    0, (int) (deviceHeight * 0.08f));
            ViewUtility.setButton(twitter,
                    R.drawable.twitter_button_simple,
                    R.drawable.twitter_button_hover,
                    R.drawable.twitter);

            ViewUtility.setButtonDimension(twitter,
                    (int) (deviceHeight * 0.03f),
                    (int) (deviceWidth * 0.075f),
                    (int) (deviceWidth * 0.075f), 0,
                    (int) (deviceHeight * 0.08f));
            tv.setText(message);

            dialog.show();
        } else {
            Bundle bundleArgs = new Bundle();
            bundleArgs.putString("message", message);
            bundleArgs.putBoolean("cancelable", false);
            GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundleArgs);
            genericDialogFragment.show(getFragmentManager(), "");
            genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Appends max_number stars, where the first counter stars get type 1 and the rest type 0; for
     * example max 7 and counter 3 gives 1,1,1,0,0,0,0.
     */
    private void addStars(int max_number, int counter) {
        for (int j = 0; j < max_number; j++) {
            StarDetail star = new StarDetail();
            if (j < counter)
                star.setType(1);
            else
                star.setType(0);
            stars.add(star);
        }
        // five stars per row; the grid height grows with the number of rows
        int rows = stars.size() / 5;
        if (stars.size() % 5 > 0)
            rows += 1;

        // For example, 7 stars need 2 rows, and on a 1080 px width each row is (int) 145.8 = 145
        // px high, so the grid is 290 px tall.
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(deviceWidth, (int) (deviceWidth * 0.135) * rows);
        starGrid.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        starGrid.setLayoutParams(gridParams);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Forwards every activity result to the Facebook callback manager so that share results
        // reach shareCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static detail so that a later launch without setLoyaltyItemDetail shows no
        // card from this one.
        loyaltyItemDetail = null;
    }

    private void openWebChromeTab(String url) {
        // Opens the link in a custom tab with the configured tab colour; when no custom tab can be
        // used, the fallback starts a plain ACTION_VIEW intent.
        CustomTabActivityHelper.openCustomTab(this, globalSingleton.getAppConfigModel().getTabColorCode(), Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }
}
