/*
 * Shows one QR loyalty card: a grid of stars that wraps every five stars, an HTML reward
 * description, and buttons to scan a code or redeem the reward. The card comes from the server
 * when moduleViewId is non-empty and not "0". Otherwise it comes from the static QRItemDetail
 * handed in through setQrItemDetail, and setData copies it into fields and draws the stars. Scans
 * go through the ZXing integrator, and onActivityResult checks the scanned text against the secret
 * code. getRewardRedeemDetails then posts a claim (type "0") or a redeem (type "1"), and the
 * response code drives setRewardDetailData or setRedeemDetail. A completed redeem offers sharing
 * through Facebook's ShareDialog or TwitterApp.
 */
package com.seltetix.create.app.v2.qr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Constants;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
* This class is used to Fetch Reward QR List details
*
**/
public class QrLoyaltyRewardActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Heading view, styled in onCreate with the shared typeface and the app's global text color.
     */
    private HeadingTextView tvQRCode;


    /**
     * Renders reward_desc as HTML and is paused and resumed along with the activity lifecycle.
     */
    private WebView description_text_view;


    private DescriptionTextView tvReward;
    /**
     * max_nums is the number of stars needed to redeem, and id is the item id sent with every
     * claim or redeem request. counter_reward is the star index captured just before a scan, so
     * the cell to light is known once the server answers.
     */
    int max_nums, id,counter_reward;
    String promo_image;
    /**
     * Scanned text must contain this value before a claim is sent; it is refreshed from every
     * successful server response.
     */
    String secrect_code_orignal;
    String reward_desc;
    GridView starGrid;
    ArrayList<StarDetail> stars;
    Button reward_qr_button;
    QRCodeAdapter adapter;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int redeem_confirm_dialog = 5;
    /**
     * counter is the number of stars earned so far. response_counter holds the result code parsed
     * from a claim or redeem response, where 201, 202 and 203 have special handling.
     */
    int counter = 0, reset_counter = 0, response_counter;
    Button redeem_button;
    private static final int sucesful_dialog = 8;
    private String message;
    ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private TwitterApp mTwitter;
    /**
     * Static, so the launching screen can hand the item over through setQrItemDetail before
     * starting this activity. It is shared by every instance, saved into and restored from the
     * instance state, and cleared in onDestroy.
     */
    private static QRItemDetail qrItemDetail;

    /**
     * Needed before launch whenever no module view id is given; otherwise setUpScreen finds
     * nothing to draw and the card stays empty.
     */
    public static void setQrItemDetail(QRItemDetail qrItemDetail) {
        QrLoyaltyRewardActivity.qrItemDetail = qrItemDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passed as the action bar title.
        final String EMPTY_STRING = "";
        super.onCreate(savedInstanceState);
        // The SDK is initialised and the share callback registered before any share can start.
        // callbackManager later receives the non-OK activity results forwarded from
        // onActivityResult.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        // After recreation the static item may already have been cleared by onDestroy, so it is
        // read back from the bundle when present.
        if (savedInstanceState != null
                && savedInstanceState
                .getParcelable(Constants.QRITEM_DETAIL_KEY) != null) {
            qrItemDetail = savedInstanceState
                    .getParcelable(Constants.QRITEM_DETAIL_KEY);
        }
        setActionBar(false, R.layout.activity_qr_loyalty_reward, EMPTY_STRING);
        tvQRCode = (HeadingTextView) findViewById(R.id.textView1);
        tvQRCode.setTypeface(TypefaceUtil.getTypeFace());
        tvQRCode.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        setUpScreen();
    }

    /**
     * Builds and styles the views, then chooses the data source. A usable module view id starts a
     * server fetch that ends in onSuccess or onError; otherwise a non-null static item is drawn at
     * once. With neither, no stars are shown.
     */
    private void setUpScreen(){
        initTwitter();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Every size below scales from these values. For example, on a 1080x1920 screen the
        // buttons get 81 px side margins (1080*0.075) and a text size fitted to 76 px (1920*0.04).
        deviceWidth = displaymetrics.widthPixels;
        deviceHeight = displaymetrics.heightPixels;
        description_text_view = (WebView) findViewById(R.id.description_text_view);
        tvReward = (DescriptionTextView)findViewById(R.id.textView2);
        tvReward.setTypeface(TypefaceUtil.getTypeFace());
        tvReward.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        stars = new ArrayList<>();
        description_text_view.setBackgroundColor(Color.TRANSPARENT);
        redeem_button = (Button) findViewById(R.id.redeem_button);
        reward_qr_button = (Button) findViewById(R.id.reward_qr_button);
        starGrid = (GridView) findViewById(R.id.gridView2);
        // The adapter is built on the stars list that addStars appends to, so notifyDataSetChanged
        // after addStars redraws the grid.
        adapter = new QRCodeAdapter(this, stars);
        starGrid.setAdapter(adapter);
        ViewUtility.setButton(reward_qr_button,
                R.drawable.sumbit_button_simple,
                R.drawable.submit_button_hover, 0);
        ViewUtility.setButtonDimension(reward_qr_button,
                (int) (deviceHeight * 0.03f),
                (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f), 0,
                (int) (deviceHeight * 0.08f));
        reward_qr_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(reward_qr_button.getTypeface(), (int) (deviceHeight * 0.04f)));
        reward_qr_button.setTypeface(TypefaceUtil.getTypeFace());

        ViewUtility.setButton(redeem_button,
                R.drawable.sumbit_button_simple,
                R.drawable.submit_button_hover, 0);
        ViewUtility.setButtonDimension(redeem_button,
                (int) (deviceHeight * 0.03f),
                (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f), 0,
                (int) (deviceHeight * 0.08f));
        redeem_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(redeem_button.getTypeface(), (int) (deviceHeight * 0.04f)));
        redeem_button.setTypeface(TypefaceUtil.getTypeFace());
        redeem_button.setOnClickListener(redeem_click_listener);
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            getDetail();
        } else {
            if(qrItemDetail != null) {
                setData();
            }
        }
    }

    /**
     * Shows the progress view and requests the module's child view map; the answer arrives through
     * this activity's own onSuccess or onError.
     */
    private void getDetail() {
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(this,
                genericProgressDialog, ApiParameters.getChildViewMap(this, moduleViewId), this);
    }

    /**
     * Handles the module detail response and fills the reward screen with the received QR item.
     *
     * @param mixedResult will have return data
     */
    @Override
    public void onSuccess(Object mixedResult) {
        // The progress view is hidden first, whatever the result type.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (mixedResult != null) {
            if (mixedResult instanceof ModuleViewModel) {
                // info arrives as a generic Gson map. Turning it into a JSON tree and parsing that
                // string with fromJson maps its keys onto QRItemDetail fields.
                LinkedTreeMap linkedTreeMap = (LinkedTreeMap) ((ModuleViewModel) mixedResult)
                        .getInfo();
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(linkedTreeMap);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                QRItemDetail info = gson.fromJson(jsonObject.toString(), QRItemDetail.class);
                // A parsed item replaces the static one and is drawn; a null result shows the
                // generic error dialog. A result that is not a ModuleViewModel is ignored.
                if (info != null) {
                    qrItemDetail = info;
                    setData();
                }
                else
                {
                    ApiClient.showErrorDialog(this);
                }
            }
        }
    }


    @Override
    public void onError(RestError error) {
        // Any network or parse failure only hides the progress view and shows the generic error
        // dialog; the screen keeps whatever it showed before.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * Copies the item into fields and draws the card. getId and getMaxNum go through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException here.
     */
    private void setData()
    {
        id=Integer.parseInt(qrItemDetail.getId());
        secrect_code_orignal = qrItemDetail.getSecretCode();
        promo_image = qrItemDetail.getPromoImage();
        max_nums = Integer.parseInt(qrItemDetail.getMaxNum());
        reward_desc = qrItemDetail.getRewardDescription();
        counter=qrItemDetail.getCounter();
        // Scripts in the description HTML run, and the HTML is loaded with a null base URL.
        description_text_view.getSettings().setJavaScriptEnabled(true);
        description_text_view.setBackgroundColor(Color.TRANSPARENT);
        description_text_view.loadDataWithBaseURL(null, reward_desc,
                "text/html; charset=utf-8", "UTF-8", null);
        description_text_view.setWebViewClient(new WebViewClient() {
            // Every link tapped in the description opens in a custom tab, and returning true keeps
            // the WebView on the description. If no app can open the link, a short toast is shown
            // instead.
            public boolean shouldOverrideUrlLoading(
                    WebView view, String url) {
                try {
                    openWebChromeTab(url);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            QrLoyaltyRewardActivity.this,
                            getResources().getString(
                                    R.string.app_is_not_installed),
                            Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            public void onPageFinished(WebView view,
                                       String url) {
            }

            public void onLoadResource(WebView view,
                                       String url) {
                super.onLoadResource(view, url);
            }
        });

        // A card that is already full shows only the redeem button; otherwise the layout's default
        // visibility is kept.
        if (max_nums == counter){
            redeem_button.setVisibility(View.VISIBLE);
            reward_qr_button.setVisibility(View.GONE);
        }
        reward_qr_button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Request code 102 ties this check to the matching case in
                // onRequestPermissionsResult, which starts the scan once the permissions are
                // granted.
                if(Utility.checkPermissionsInActivity(102,
                        QrLoyaltyRewardActivity.this)){
                    doScanFunctioning();
                }
            }
        });
        // For example, max_nums 10 with counter 4 lights stars 0 to 3 and leaves stars 4 to 9
        // dull.
        addStars(max_nums, counter);
    }


    private void doScanFunctioning(){
        // Records which star the next successful claim will light. For example, counter 4 means
        // grid cell 4, the fifth star.
        counter_reward=counter;
        scanBarcode();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission is enough to block the scan.
        boolean anyDenied = false;
        for(int grantResult : grantResults){
            if (grantResult == PackageManager.PERMISSION_DENIED){
                anyDenied = true;
                break;
            }
        }
        switch(requestCode){
            case 102:
                if(!anyDenied) {
                    doScanFunctioning();
                }
                else {
                    // The settings prompt appears unless the system would show a rationale for
                    // both storage and camera. Its OK button opens this app's details page in
                    // system settings, and cancel does nothing.
                    if (!(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))) {
                        DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(QrLoyaltyRewardActivity.this,
                                getString(R.string.write_external_permission_with_camera), new DialogUtils.SuccessAndCancelCallBack() {
                                    @Override
                                    public void onClickOk() {
                                        Intent intent = new Intent();
                                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                    }
                }
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        // The description WebView is paused when the activity stops, just as it is in onPause.
        if (description_text_view != null)
            description_text_view.onPause();
    }

    /**
     * The listener toasts whatever TwitterApp reports for errors and completions of the status
     * update started from the share dialog.
     */
    private void initTwitter() {
        mTwitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        mTwitter.setListener(new TwitterApp.ReponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(QrLoyaltyRewardActivity.this, message, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onComplete(String value) {
                Toast.makeText(QrLoyaltyRewardActivity.this, value, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Handles Facebook share results: cancel only logs, while errors and successes appear as short
     * toasts, and the success toast includes the post id.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException facebookException) {
            String message = facebookException.getMessage();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String postId = result.getPostId();
            String message = getString(R.string.successfully_shared, postId);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Starts the ZXing scanner locked to the current orientation, with a beep on success; the scan
     * result returns through onActivityResult.
     */
    public void scanBarcode() {
        IntentIntegrator integrator = new IntentIntegrator(QrLoyaltyRewardActivity.this);
        integrator.setOrientationLocked(true);
        integrator.setBeepEnabled(true);// beep after a successful scan
        integrator.initiateScan();
    }


    @Override
    public void onBackPressed() {
        // The activity finishes with a slide-out-right animation instead of the default
        // transition.
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);

    }


    View.OnClickListener redeem_click_listener = new OnClickListener() {
        public void onClick(View v) {
            // Nothing is sent yet; the Yes button of the confirm dialog sends the redeem request.
            reset_counter = 1;
            showDialog(redeem_confirm_dialog);
        }
    };


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder;
        switch (id) {
            case redeem_confirm_dialog:
                builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources()
                        .getString(R.string.redeemConfirmationMsg));
                builder.setPositiveButton(
                        getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Type "1" marks a redeem request, which routes the response to
                                // setRedeemDetail.
                                getRewardRedeemDetails("1");

                            }
                        });
                builder.setNegativeButton(
                        getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                dialog = builder.create();
                break;
            case sucesful_dialog:
                builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources()
                        .getString(R.string.successfully_rewarded));
                builder.setPositiveButton(
                        "ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();
                break;
        }
        return dialog;
    }


    /**
     * Only RESULT_OK results are parsed as scans. Other result codes go to the Facebook callback
     * manager so share results reach shareCallback, and a RESULT_OK intent that IntentIntegrator
     * does not recognise goes to the base class. Any exception on this path is printed and
     * swallowed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        try {
            if (resultCode == RESULT_OK) {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                System.out.println("result is:" + (result != null ? result.getContents() : null));
                if (result != null) {
                    // Null contents mean the scanner returned no text, which is reported as a
                    // canceled scan.
                    if (result.getContents() == null) {
                        Toast toast = Toast.makeText(QrLoyaltyRewardActivity.this,
                                getResources().getString(R.string.scan_canceled),
                                Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        // A substring match is enough: the scanned text only has to contain the
                        // secret code, so a code "AB12" accepts "x-AB12-y". A match sends a claim
                        // of type "0".
                        if (result.getContents().contains(secrect_code_orignal)) {
                            reset_counter = 0;
                            getRewardRedeemDetails("0");
                        } else {
                            // Any other scanned text only shows a wrong-secret-code dialog, and no
                            // request is sent to the server.
                            final Dialog dialog = new Dialog(this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_layout);
                            dialog.setTitle(getString(R.string.messageText));
                            TextView textView = (TextView) dialog.findViewById(R.id.textView1);
                            textView.setTypeface(TypefaceUtil.getTypeFace());
                            textView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
                            Button bt_dialog_ok = (Button) dialog.findViewById(R.id.button1);
                            textView.setTypeface(TypefaceUtil.getTypeFace());
                            bt_dialog_ok.setTypeface(TypefaceUtil.getTypeFace());
                            bt_dialog_ok.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            textView.setText(getString(R.string.wrongSecretCode));
                            dialog.show();
                        }
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, intent);

                }
            } else {
                callbackManager.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends max_number new stars to the list. The first counter of them are lit with type 1 and
     * the rest are dull with type 0, so a counter at or above max_number lights them all. The grid
     * is then resized to fit the rows.
     */
    private void addStars(int max_number, int counter) {
        for (int i = 0; i < max_number; i++) {
            StarDetail star = new StarDetail();
            Drawable dull_star = getResources().getDrawable(R.drawable.dull_star);
            Drawable twinkle_star = getResources().getDrawable(R.drawable.twinkle_star);
            if (i < counter) {
                star.setImg(twinkle_star);
                star.setType(1);

            } else {
                star.setImg(dull_star);
                star.setType(0);
            }
            stars.add(star);
        }
        // five stars per grid row
        int rem = stars.size() % 5;
        // Rows round up. For example, 12 stars give 2 full rows with a remainder of 2, so 3 rows.
        // At width 1080 each row is (int)(1080*0.135) = 145 px, which makes the grid 435 px tall.
        int row = stars.size() / 5;
        if (rem > 0) {
            row = row + 1;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                deviceWidth, (int) (deviceWidth *0.135)* (row));
        starGrid.setGravity(Gravity.CENTER);
        starGrid.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the description WebView that onPause and onStop paused.
        if (description_text_view != null)
            description_text_view.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved item is read back in onCreate, which covers recreation after onDestroy has
        // cleared the static field.
        if(qrItemDetail != null) {
            outState.putParcelable(Constants.QRITEM_DETAIL_KEY, qrItemDetail);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (description_text_view != null)
            description_text_view.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a later instance shows no card unless the item is set again, fetched, or
        // restored from the saved state.
        qrItemDetail = null;
    }

    /**
     * Sends the item id, this device's id and the request type to applySecretCode. Type "0" claims
     * a star after a scan, and type "1" redeems a full card.
     */
    private void getRewardRedeemDetails(final String type) {
        HashMap<String, String> qrCodeMap = ApiParameters.getQRCodeMap(this,String.valueOf(id),
                Utility.getDeviceId(this), type);
        ApiClient.ModuleManagement.applySecretCode(QrLoyaltyRewardActivity.this,
                genericProgressDialog, qrCodeMap, new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object mixedResult) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        if (mixedResult != null) {
                            if (mixedResult instanceof QRCodeListModel) {
                                try {
                                    QRCodeListModel qrData = (QRCodeListModel) mixedResult;
                                    // Only status "1" refreshes the card fields and routes the
                                    // response by request type; any other status changes nothing
                                    // and shows nothing.
                                    if (qrData.getStatus().equals("1")) {
                                        secrect_code_orignal = qrData.getInfo().getSecretCode();
                                        promo_image = qrData.getInfo().getPromoImage();
                                        max_nums = Integer.parseInt(qrData.getInfo().getMaxNum());
                                        reward_desc = qrData.getInfo().getRewardDescription();
                                        // The counter field of this response carries the result
                                        // code and is parsed with Integer.parseInt. A non-numeric
                                        // value lands in the catch below and shows the error
                                        // dialog.
                                        response_counter = Integer.parseInt(qrData.getInfo().getCounter());
                                        if (type.equals("1")) {
                                            setRedeemDetail();
                                        } else {
                                            setRewardDetailData();
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
                                }
                            }
                            else
                                {
                                     ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
                                }
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
                    }
                });
    }

    // Response codes: 201 no more check-ins, 202 redeemed, 203 not allowed now
    private void setRedeemDetail()
    {
        // For 203 and 201 only message is set, and 201 also toasts a try-again hint. Only 202
        // changes the screen or opens a dialog.
        if (response_counter == 203) {
            message = getResources().getString(R.string.not_allow_now);
        }
        if (response_counter == 201) {
            message = getResources().getString(R.string.no_more_checkin_allow);
            Toast.makeText(QrLoyaltyRewardActivity.this, getResources().getString(R.string.try_again), Toast.LENGTH_LONG).show();
        }
        if (response_counter == 202) {
            // Code 202 empties the card: counter goes back to 0, the scan button returns, and
            // every star is redrawn dull.
            counter = 0;
            redeem_button.setVisibility(View.GONE);
            reward_qr_button.setVisibility(View.VISIBLE);
            adapter.clearlist();
            adapter.clearlist();
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();
            message = getResources().getString(R.string.successfully_rewarded);
        }
        if (response_counter == 202) {
            // The share dialog shows the success message with Facebook and Twitter buttons. Both
            // share reward_desc, and each button closes the dialog after starting its share.
            final Dialog dialog = new Dialog(QrLoyaltyRewardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share_dialog_layout);
            TextView text = (TextView) dialog.findViewById(R.id.textView1);
            text.setTypeface(TypefaceUtil.getTypeFace());
            text.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
            Button bt_share_fb = (Button) dialog.findViewById(R.id.share_facebook);
            bt_share_fb.setTypeface(TypefaceUtil.getTypeFace());
            bt_share_fb.setVisibility(View.VISIBLE);
            bt_share_fb.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The Facebook link share is skipped when ShareDialog cannot show link
                    // content, but the dialog still closes.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(getString(R.string.app_name))
                                .setContentDescription(reward_desc)
                                .setImageUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                .build();
                        shareDialog.show(linkContent);
                    }
                    dialog.dismiss();
                }
            });
            Button bt_share_twitter = (Button) dialog.findViewById(R.id.share_twitter);
            bt_share_twitter.setVisibility(View.VISIBLE);
            bt_share_twitter.setTypeface(TypefaceUtil.getTypeFace());
            bt_share_twitter.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                        // Resets the stored access token, then posts reward_desc with the app
                        // icon; the result is toasted by the listener set in initTwitter.
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                        mTwitter.resetAccessToken();
                        mTwitter.updateStatus(reward_desc, icon, null);
                    dialog.dismiss();
                }
            });
            // The share buttons get the same margins and height as the scan and redeem buttons.
            ViewUtility.setButton(bt_share_fb,
                    R.drawable.facebook_button_simple,
                    R.drawable.facebook_button_hover, R.drawable.facebook);
            ViewUtility.setButtonDimension(bt_share_fb,
                    (int) (deviceHeight * 0.03f),
                    (int) (deviceWidth * 0.075f),
                    (int) (deviceWidth * 0.075f), 0,
                    (int) (deviceHeight * 0.08f));
            ViewUtility.setButton(bt_share_twitter, R.drawable.twitter_button_simple,
                    R.drawable.twitter_button_hover, R.drawable.twitter);
            ViewUtility.setButtonDimension(bt_share_twitter,
                    (int) (deviceHeight * 0.03f),
                    (int) (deviceWidth * 0.075f),
                    (int) (deviceWidth * 0.075f), 0,
                    (int) (deviceHeight * 0.08f));

            text.setText(message);
            dialog.show();
        }
    }
    /**
     * Handles a claim response. Codes 203 and 201 only set message, and any other code counts as
     * success. The star at counter_reward is lit right away, counter is incremented and written
     * back into the item, and the stars are rebuilt. Reaching max_nums swaps the scan button for
     * the redeem button; for example, with max 10 this happens when counter goes from 9 to 10.
     */
    private void setRewardDetailData()
    {
        if (response_counter == 203) {
            message = getString(R.string.not_allow_now);
        } else if (response_counter == 201) {
            message = getString(R.string.no_more_checkin_allow);
        } else {
            adapter.clearlist();
            View view = starGrid.getChildAt(counter_reward);
            ImageView image = (ImageView) view.findViewById(R.id.star_image);
            image.setImageDrawable(getResources().getDrawable(R.drawable.twinkle_star));
            // Writing the new count into the static item means the count saved in the instance
            // state includes this claim.
            qrItemDetail.setCounter(++counter);
            message = getString(R.string.successfully_rewarded);
            addStars(max_nums, counter);
            adapter.notifyDataSetChanged();
            if (counter == max_nums) {
                    redeem_button.setVisibility(View.VISIBLE);
                    reward_qr_button.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Opens url in a custom tab tinted with the app's tab color. The fallback passed in starts a
     * plain ACTION_VIEW intent, whose ActivityNotFoundException is caught in the WebViewClient
     * above.
     */
    private void openWebChromeTab(String url) {
        CustomTabActivityHelper.openCustomTab(
                this, globalSingleton.getAppConfigModel().getTabColorCode(), Uri.parse(url),
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });
    }
}
