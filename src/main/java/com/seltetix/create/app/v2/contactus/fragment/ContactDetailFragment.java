/*
 * Shows one outlet's logo, name and address, plus one button for each way to reach it: map, call,
 * website, email, WhatsApp and Line. newInstance stores the model as JSON in the arguments, and
 * onCreateView decodes it into contactDetail, which every click listener reads later. onCreateView
 * shows a button and gives it its listener only when the matching model field is non-null and
 * non-empty; otherwise the button is GONE. A tap on call goes through a telephony check, then an
 * optional number chooser, then call_confirm_dialog, and finally call(), which opens the dialer.
 */
package com.seltetix.create.app.v2.contactus.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.gc.materialdesign.views.ButtonFloat;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;
import com.seltetix.create.app.v2.contactus.ContactWebsiteActivity;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

/**
 * Reads deviceHeight, deviceWidth and requestOptions, and launches screens through
 * startNewActivity; none of these are declared here, so they come from BaseFragment.
 */
public class ContactDetailFragment extends BaseFragment {

    /**
     * Set in onAttach, so it is only valid while attached. The call, email and Line actions and
     * all dialogs build on it.
     */
    private Context context;
    private DescriptionTextView addresstxt;
    private Button map;
    private Button call;
    private Button website;
    private Button email;
    private Button whatsApp;
    private Button btnLine;
    /**
     * Decoded from the arguments in onCreateView and null until then. The listeners read it at
     * click time, not when they are attached.
     */
    private ContactDetailModel contactDetail;
    /**
     * A copy of the model's email address taken in onCreateView. It becomes the single EXTRA_EMAIL
     * recipient in emailListener.
     */
    private String emailid;
    private ListingTitleTextView txtTitle;
    private ShimmerFrameLayout shimmerFrameLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The model goes in the arguments bundle as its JSON, so a fragment recreated by the system
     * still has it; onCreateView reads it back into the field.
     */
    public static Fragment newInstance(Activity activity, ContactDetailModel contactDetail) {
        Bundle args = new Bundle();
        ContactDetailFragment fragment = new ContactDetailFragment();
        args.putString("contact", new Gson().toJson(contactDetail));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.description, null);
        // The key "contact" must match the one newInstance writes, or getString returns null and
        // no model is decoded.
        contactDetail = new Gson().fromJson(getArguments().getString("contact"), ContactDetailModel.class);
        emailid = contactDetail.getEmailAddress();
        addresstxt = (DescriptionTextView) view.findViewById(R.id.address);
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        ImageView logoImageView = (ImageView) view.findViewById(R.id.image); //image in description activity
        txtTitle = (ListingTitleTextView) view.findViewById(R.id.title);
        // The constructor's square size of 5% of deviceHeight is overwritten by the next two
        // lines. For example, 1920 by 1080 gives a logo 192 px high (10% of height) and 162 px
        // wide (15% of width).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (deviceHeight * 0.05f), (int) (deviceHeight * 0.05f));
        params.height = (int) (deviceHeight * 0.1f);
        params.width = (int) (deviceWidth * 0.15f);
        logoImageView.setLayoutParams(params);
        // The shimmer container goes to the Glide helper together with the logo URL, which is
        // trimmed of surrounding spaces first.
        Utility.setImageUsingGlide(getContext(), contactDetail.getOutletLogo().trim(), shimmerFrameLayout, requestOptions, logoImageView);
        txtTitle.setText(contactDetail.getOutletName());
        txtTitle.setVisibility(View.VISIBLE);
        addresstxt.setText(contactDetail.getAddress().trim());
        map = (Button) view.findViewById(R.id.viewmap);
        ViewUtility.setButton(map, R.drawable.map_button_simple, R.drawable.map_button_hover, android.R.drawable.ic_dialog_map);
        // Every button gets these same five values so they match. On a 1920 by 1080 screen they
        // are 57, 81, 81, 0 and 153 px, since the int casts drop the fractions of 57.6, 81 and
        // 153.6.
        ViewUtility.setButtonDimension(map, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.080f));
        // The text size is fitted to about 3% of the screen height for this button's typeface, so
        // all the buttons end up with the same text size.
        map.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(map.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        call = (Button) view.findViewById(R.id.callus);
        ViewUtility.setButton(call, R.drawable.call_us_button_simple, R.drawable.call_us_button_hover, android.R.drawable.ic_menu_call);
        ViewUtility.setButtonDimension(call, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.080f));
        call.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(call.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        website = (Button) view.findViewById(R.id.viewwebsite);
        ViewUtility.setButton(website, R.drawable.view_website_button_simple, R.drawable.view_website_button_hover, R.drawable.view_website);
        ViewUtility.setButtonDimension(website, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.080f));
        website.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(website.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        email  = (Button)   view.findViewById(R.id.email);
        ViewUtility.setButton(email, R.drawable.emailus_button_simple, R.drawable.emailus_button_hover, android.R.drawable.ic_dialog_email);
        ViewUtility.setButtonDimension(email, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.080f));
        email.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(email.getTypeface(), (int) (deviceHeight * 0.030000001f)));


        whatsApp = (Button) view.findViewById(R.id.whatsApp);
        // Only when a WhatsApp number is present does the button get its listener and styling;
        // otherwise it is just hidden.
        if ((contactDetail.getWhatsAppNumber() != null) && !contactDetail.getWhatsAppNumber().isEmpty()) {
            whatsApp.setVisibility(View.VISIBLE);
            whatsApp.setOnClickListener(whatsAppListener);
            ViewUtility.setButton(whatsApp, R.drawable.chat_with_us_button_simple, R.drawable.chat_with_us_button_hover, R.drawable.whatsapp);
            ViewUtility.setButtonDimension(whatsApp, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.080f));
            whatsApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(whatsApp.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        }else {
            whatsApp.setVisibility(View.GONE);
        }

        /*Line*/
        btnLine = (Button) view.findViewById(R.id.btnLine);
        // The Line ID is read again from the model at click time and passed to sendLineMessage.
        if ((contactDetail.getLineID() != null) && !contactDetail.getLineID().isEmpty()) {
            btnLine.setVisibility(View.VISIBLE);
            btnLine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendLineMessage(contactDetail.getLineID());
                }
            });
            ViewUtility.setButton(btnLine, R.drawable.line_color, R.drawable.line_button_hover, R.drawable.ic_line);
            ViewUtility.setButtonDimension(btnLine, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.080f));
            btnLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(btnLine.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        }else {
            btnLine.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty already returns true for null, so the null test is redundant; an empty
        // address hides the button.
        if(contactDetail.getEmailAddress()!=null && !TextUtils.isEmpty(contactDetail.getEmailAddress())){
            email.setOnClickListener(emailListener);
            email.setVisibility(View.VISIBLE);
        }else{
            email.setVisibility(View.GONE);
        }


        // One non-empty number of the two is enough to show the button. callListener then decides
        // whether to ask which number to use.
        if((contactDetail.getPContactNo()!=null && !contactDetail.getPContactNo().isEmpty())||(contactDetail.getSContactNo()!=null && !contactDetail.getSContactNo().isEmpty())){
            call.setOnClickListener(callListener);
            call.setVisibility(View.VISIBLE);
        }else{
            call.setVisibility(View.GONE);
        }

        if (contactDetail.getWebsiteLink() != null && !TextUtils.isEmpty(contactDetail.getWebsiteLink())) {
            website.setVisibility(View.VISIBLE);
            website.setOnClickListener(websiteListener);
        } else {
            website.setVisibility(View.GONE);
        }

        // Visibility depends only on the address text. The map screen still receives whatever
        // latitude and longitude the model holds.
        if (contactDetail.getAddress() != null && !TextUtils.isEmpty(contactDetail.getAddress())) {
            map.setVisibility(View.VISIBLE);
            map.setOnClickListener(mapListener);

        } else {
            map.setVisibility(View.GONE);
        }

        return view;
    }

    private OnClickListener websiteListener = new OnClickListener() {
        public void onClick(View v) {
            String websiteUrl = contactDetail.getWebsiteLink();
            if (!TextUtils.isEmpty(contactDetail.getWebsiteLink()) && !websiteUrl.equalsIgnoreCase("http://")) {
                if (!contactDetail.getWebsiteLink().startsWith("http://") && !contactDetail.getWebsiteLink().startsWith("https://"))
                    websiteUrl = "http://" + contactDetail.getWebsiteLink();
                try {
                    System.out.println("web site url is:" + websiteUrl);
                    Intent intent = new Intent(getActivity(), ContactWebsiteActivity.class);
                    intent.putExtra(ContactWebsiteActivity.URL_KEY, websiteUrl);
                    intent.putExtra(ContactWebsiteActivity.TITLE_KEY, contactDetail.getOutletName());
                    startNewActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Bundle args = new Bundle();
                    args.putString("message", getString(R.string.browserRequired));
                    args.putBoolean("cancelable", false);
                    DialogFragment newFragment = GenericDialogFragment.newInstance(args);
                    newFragment.show(getActivity().getFragmentManager(), "");
                }
            } else {
                Bundle args = new Bundle();
                args.putString("message", getString(R.string.no_link_available));
                args.putBoolean("cancelable", false);
                DialogFragment newFragment = GenericDialogFragment.newInstance(args);
                newFragment.show(getActivity().getFragmentManager(), "");
            }

        }
    };

    private OnClickListener mapListener = new OnClickListener() {
        public void onClick(View v) {
            System.gc();
            // The map screen gets the coordinates, the outlet name as its title, and the address.
            Intent intent = new Intent(getActivity(), ContactMapPathActivity.class);
            intent.putExtra(ContactMapPathActivity.LATITUDE_KEY, contactDetail.getLatitude());
            intent.putExtra(ContactMapPathActivity.LONGITUDE_KEY, contactDetail.getLongitude());
            intent.putExtra(ContactMapPathActivity.TITLE_KEY, contactDetail.getOutletName());
            intent.putExtra(ContactMapPathActivity.ADDRESS_KEY, contactDetail.getAddress());
            startNewActivity(intent);
        }
    };

    private OnClickListener callListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int phoneType = telephonyManager.getPhoneType();
            // PHONE_TYPE_NONE means the device has no telephony radio, so only the "calling not
            // supported" notice is shown.
            if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                call_deniend(context);
            } else {
                // When both numbers are non-empty, the user picks one from a custom dialog.
                // Otherwise the one number there is goes to confirmation.
                if (!TextUtils.isEmpty(contactDetail.getPContactNo()) && !TextUtils.isEmpty(contactDetail.getSContactNo())) {
                    // The custom chooser shows both trimmed numbers. Each float button opens the
                    // confirmation for its own number, and the chooser stays open under it.
                    final Dialog call_dialog = new Dialog(context);
                    call_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    call_dialog.setContentView(R.layout.call_us_dialog);
                    call_dialog.setTitle(getString(R.string.call_us));
                    ButtonFloat primary_button_float = (ButtonFloat) call_dialog.findViewById(R.id.first_button);
                    ButtonFloat secondary_button_float = (ButtonFloat) call_dialog.findViewById(R.id.second_button);
                    TextView primary_number_text_view = (TextView) call_dialog.findViewById(R.id.primary_number_text_view);
                    TextView secondary_number_text_view = (TextView) call_dialog.findViewById(R.id.secondary_number_text_view);
                    primary_number_text_view.setText(contactDetail.getPContactNo().trim());
                    secondary_number_text_view.setText(contactDetail.getSContactNo().trim());
                    primary_button_float.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            call_confirm_dialog(contactDetail.getPContactNo().trim());
                        }
                    });
                    secondary_button_float.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            call_confirm_dialog(contactDetail.getSContactNo().trim());
                        }
                    });
                    call_dialog.show();
                } else {
                    // This branch is reached when at most one number is non-empty; the button is
                    // only visible if one is. An empty primary selects the secondary, for example
                    // P="" and S=" 0812 " confirms "0812".
                    call_confirm_dialog(TextUtils.isEmpty(contactDetail.getPContactNo()) ? contactDetail.getSContactNo().trim() : contactDetail.getPContactNo().trim());
                }
            }
        }
    };

    private OnClickListener whatsAppListener = new OnClickListener() {
        public void onClick(View v) {
            // The package name is used to check whether WhatsApp is installed; the launched intent
            // hard-codes the same package.
            openWhatsAppOrStore("com.whatsapp");
        }
    };


    private OnClickListener emailListener = new OnClickListener() {
        public void onClick(View v) {
            // The type message/rfc822 limits the chooser to apps that handle email. The subject
            // comes from resources, and the body is the fixed text "Nice App".
            Intent mailIntent = new Intent(Intent.ACTION_SEND);
            mailIntent.setType("message/rfc822");
            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailid});
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
            mailIntent.putExtra(Intent.EXTRA_TEXT, "Nice App");
            try {
                // If no app can handle the chooser, ActivityNotFoundException is caught and a
                // short toast reports that there are no email clients.
                context.startActivity(Intent.createChooser(mailIntent, getString(R.string.button_email)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, getString(R.string.noEmailClients),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Opens the dialer rather than calling directly, with the confirmed number; with an empty
     * primary number, the secondary one.
     */
    private void call(String phonenumber) {
        Intent calling;
        // The branch tests the model's primary number, not the argument. With a non-empty primary,
        // the confirmed number is dialed; otherwise the trimmed secondary is, which is the same
        // number call_confirm_dialog received in that case.
        if (!TextUtils.isEmpty(contactDetail.getPContactNo())) {
            calling = new Intent(Intent.ACTION_DIAL);
            try {
                // URL encoding turns "+" into "%2B", and its "+" for a space becomes "%20", e.g.
                // "+66 12" becomes "%2B66%2012" in the tel: URI.
                String number = URLEncoder.encode(phonenumber, "UTF-8").replace("+", "%20");
                calling.setData(Uri.parse("tel:" + number));
                // ACTION_DIAL only fills in the dialer, so no CALL_PHONE permission is involved.
                startActivity(calling);
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this catch is not expected to run.
                e.printStackTrace();
            }
        } else {
            calling = new Intent(Intent.ACTION_DIAL);
            try {
                String number = URLEncoder.encode(contactDetail.getSContactNo().trim(), "UTF-8").replace("+", "%20");
                calling.setData(Uri.parse("tel:" + number));
                startActivity(calling);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The number itself is the dialog title. Call passes it unchanged to call(), and cancel just
     * dismisses.
     */
    private final void call_confirm_dialog(String phonenumber) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(context);
        helpBuilder.setTitle(phonenumber);
        helpBuilder.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                call(phonenumber);
            }
        });
        helpBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        helpBuilder.show();
    }

    /**
     * Shown when the device reports no phone type. It has a single OK button that dismisses it.
     */
    private final void call_deniend(Context context) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(context);
        helpBuilder.setTitle(getString(R.string.callingNotSupported));
        helpBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        helpBuilder.create();
        helpBuilder.show();
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void openWhatsAppOrStore(String packageName) {
        PackageManager pm = getContext().getPackageManager();
        try {

            // getPackageInfo throws NameNotFoundException when the package is absent, which sends
            // the user to the store page in the catch.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            String url = "https://api.whatsapp.com/send?phone=" + contactDetail.getWhatsAppNumber();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            // The intent is started only if WhatsApp resolves it. Otherwise the tap does nothing
            // and shows no message.
            if (intent.resolveActivity(pm) != null) {
                getContext().startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // This uses the fragment's startActivity with no ActivityNotFoundException handler,
            // unlike the other launches.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
        }
    }

    private void sendLineMessage(String lineID) {
        try {
            String lineUrl = "https://line.me/ti/p/~" + lineID;
            Intent intent = new Intent();
            try {
                intent = Intent.parseUri(lineUrl, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
