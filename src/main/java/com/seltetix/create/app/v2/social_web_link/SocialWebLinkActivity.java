/*
 * Fetches one link for the current module item from the server and shows it on screen. onCreate
 * sets up the WebView and sends the request, passing itself as the listener, so the reply comes
 * back to onSuccess or onError. onSuccess takes the first entry of a SocialLinkListModel and, by
 * the form of its URL, loads it in the WebView, hands it to an installed browser, or shows the
 * empty text instead. The item is chosen by the static fields GlobalSingleton.currentlyRelationId
 * and currentlyClicked. The progress indicator inherited from ModuleBaseActivity is hidden on
 * every reply path.
 */
package com.seltetix.create.app.v2.social_web_link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.WebViewClient;

import java.util.ArrayList;

/**
 * Receives the link request's result through ApiInterface.OnComplete.
 */
public class SocialWebLinkActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
	
	/**
	 * Made visible when a non-empty link arrives and set to GONE when there is nothing to show.
	 */
	private WebView webview;
	/**
	 * Shown in place of the WebView when the reply has no usable link.
	 */
	private TextView emptyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBar(true, R.layout.activity_social_web_link, "");
		webview = (WebView) findViewById(R.id.social_webview);
		emptyTextView = (TextView) findViewById(R.id.empty_text_view);
		Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
		webview.getSettings().setJavaScriptEnabled(true);
		// The client is given this activity and the shared progress dialog, the same dialog the
		// reply handlers later hide.
		webview.setWebViewClient(new WebViewClient(this, genericProgressDialog));
		// Runs last because the reply handlers use webview and emptyTextView, which must already
		// be found.
		getSocialUrl();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key finishes with the slide-out animation, and the event is still passed
		// on to super; other keys go straight to super.
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	private void getSocialUrl() {
		// This activity is passed as the last argument, so the result arrives in onSuccess or
		// onError.
		ApiClient.ModuleManagement.getSocialUrl(this, genericProgressDialog, 
				ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, GlobalSingleton.currentlyClicked, this);
	}

	@Override
	public void onSuccess(Object obj) {
		// Any other kind of result, including null, is handled like a failed request.
		if(obj !=null && obj instanceof SocialLinkListModel){
			try {
				// Hidden before branching, so every outcome below leaves it hidden.
				genericProgressDialog.setProgressVisibility(View.INVISIBLE);
				final SocialLinkListModel socialLinkListModel=(SocialLinkListModel) obj;
				// Only status "1" can lead to showing a link; a null status throws and ends in the
				// error dialog below.
				if(socialLinkListModel.getStatus().equals("1")) {
					final ArrayList<SocialLinkModel> infoList=socialLinkListModel.getInfo();
					// Only the first entry is used; any later entries are ignored.
					if(infoList.size()>0) {
						final String link=infoList.get(0).getUrl();
						if(link.length()>0) {
							webview.setVisibility(View.VISIBLE);
							System.out.println("link is "+link);
							// PDFs are shown through the Google Docs viewer, FTP links go to an external browser
							if(link.endsWith(".pdf") && (!link.contains("ftp") &&
									!link.contains("sftp"))) {
								webview.loadUrl("https://docs.google.com/gview?embedded=true&url="+link);
							}
							else if(link.startsWith("ftp") ||
									link.startsWith("sftp")) {
								openView(link);
							}
							else {
								webview.loadUrl(link);
							}
						}else {
							emptyTextView.setVisibility(View.VISIBLE);
							genericProgressDialog.setProgressVisibility(View.INVISIBLE);
							webview.setVisibility(View.GONE);
						}
					}else {
						emptyTextView.setVisibility(View.VISIBLE);
						genericProgressDialog.setProgressVisibility(View.INVISIBLE);
						webview.setVisibility(View.GONE);
					}
				}else {
					emptyTextView.setVisibility(View.VISIBLE);
					genericProgressDialog.setProgressVisibility(View.INVISIBLE);
					webview.setVisibility(View.GONE);
				}
			}catch (final Exception e) {
				genericProgressDialog.setProgressVisibility(View.INVISIBLE);
				ApiClient.showErrorDialog(this);
			}
		}else {
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(this);
		}
	}
	
	
	private void openView(String link) {
		// Tries browsers in a fixed order and opens the link in the first installed one, with a
		// view intent for its package.
		if(Utility.appInstalledOrNot("com.android.chrome")) {
			final Intent intent=new Intent(Intent.ACTION_VIEW).setPackage("com.android.chrome");
			intent.setData(Uri.parse(link));
			startActivity(intent);
		}
		else if(Utility.appInstalledOrNot("org.mozilla.firefox")) {
			final Intent intent=new Intent(Intent.ACTION_VIEW).setPackage("org.mozilla.firefox");
			intent.setData(Uri.parse(link));
			startActivity(intent);
		}
		else if(Utility.appInstalledOrNot("com.UCMobile.intl")) {
			final Intent intent=new Intent(Intent.ACTION_VIEW).setPackage("com.UCMobile.intl");
			intent.setData(Uri.parse(link));
			startActivity(intent);
		}
		else if(Utility.appInstalledOrNot("com.opera.mini.native")) {
			final Intent intent=new Intent(Intent.ACTION_VIEW).setPackage("com.opera.mini.native");
			intent.setData(Uri.parse(link));
			startActivity(intent);
		}
		else {
			// Reached when none of the four browsers is installed; the link is then not opened at
			// all.
			Toast.makeText(SocialWebLinkActivity.this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(webview !=null) {
			// Forwarding the pause lets the WebView suspend its own work while the activity is in
			// the background.
			webview.onPause();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(webview !=null) {
		webview.onResume();
		}
	}

	@Override
	public void onError(RestError restError) {
		// A failed request gets the same handling as a reply that could not be read.
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(this);
	}

}
