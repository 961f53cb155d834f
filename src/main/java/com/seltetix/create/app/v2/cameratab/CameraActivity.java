/*
 * Lets the user pick an image with an ACTION_GET_CONTENT picker or take one with the camera app,
 * shows it in an ImageView, and sends it through an ACTION_SEND email intent. Both ways of getting
 * an image end in onActivityResult, which swaps the choice layout for the preview layout and
 * decodes a downsampled bitmap. The field mFileUri carries the image from there to the send
 * listener, so a send only attaches something after a pick or capture has set it. Camera capture
 * first passes a permission check under request code 102, and onRequestPermissionsResult either
 * resumes the capture or finishes the activity.
 */
package com.seltetix.create.app.v2.cameratab;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Screen for picking a photo from the gallery or camera, previewing it, and emailing it to the
 * merchant. The two layouts choose_photo_layout and image_preview_layout are always toggled as a pair,
 * so only one is shown at a time.
 */
public class CameraActivity extends ModuleBaseActivity {

	private HeadingTextView tvHeading;
	private DescriptionTextView tvTakePhoto;
	private RelativeLayout image_preview_layout;
	private RelativeLayout choose_photo_layout;
	private ImageView camera_image_view;

	/**
	 * Request code for the gallery pick; onActivityResult matches it to send that result through
	 * decodeUri rather than the camera file path.
	 */
	private static final int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_camera, "");
		choose_photo_layout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		image_preview_layout = (RelativeLayout) findViewById(R.id.image_preview_layout);
		tvHeading = (HeadingTextView) findViewById(R.id.product_desc_title_text_view);
		tvTakePhoto = (DescriptionTextView) findViewById(R.id.TakePhotoTxt);

		// Color.parseColor throws IllegalArgumentException if the configured global text color
		// string can't be parsed.
		tvHeading.setTypeface(TypefaceUtil.getTypeFace());
		tvHeading.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getGlobalTextColor()));

		tvTakePhoto.setTypeface(TypefaceUtil.getTypeFace());
		tvTakePhoto.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getGlobalTextColor()));

		Button camera_choose_from_gallery = (Button) findViewById(R.id.camera_choose_from_gallery);
		ViewUtility.setButton(camera_choose_from_gallery,
				R.drawable.choose_gallery_simple,
				R.drawable.choose_gallery_hover,
				android.R.drawable.ic_menu_gallery);
		// The five values are fractions of the screen, truncated by the int cast: with
		// deviceHeight 1920 and deviceWidth 1080 they come to 57, 81, 81, 0 and 192. All five
		// buttons use the same values.
		ViewUtility.setButtonDimension(camera_choose_from_gallery,
				(int) (deviceHeight * .03F), (int) (deviceWidth * .075F),
				(int) (deviceWidth * .075F), 0, (int) (deviceHeight * .1F));

		Button camera_choose_from_camera_button = (Button) findViewById(R.id.camera_choose_from_camera_button);
		ViewUtility.setButton(camera_choose_from_camera_button,
				R.drawable.choose_camera_simple,
				R.drawable.choose_camera_hover,
				android.R.drawable.ic_menu_camera);
		ViewUtility.setButtonDimension(camera_choose_from_camera_button,
				(int) (deviceHeight * .03F), (int) (deviceWidth * .075F),
				(int) (deviceWidth * .075F), 0, (int) (deviceHeight * .1F));

		Button camera_cancel_button = (Button) findViewById(R.id.camera_cancel_button);
		ViewUtility.setButton(camera_cancel_button,
				R.drawable.cancel_button_simple,
				R.drawable.cancel_button_hover,
				android.R.drawable.ic_menu_close_clear_cancel);
		ViewUtility.setButtonDimension(camera_cancel_button,
				(int) (deviceHeight * .03F), (int) (deviceWidth * .075F),
				(int) (deviceWidth * .075F), 0, (int) (deviceHeight * .1F));

		camera_image_view = (ImageView) findViewById(R.id.camera_image_view);
		Button send_us_photo_button = (Button) findViewById(R.id.send_us_photo_button);
		ViewUtility.setButton(send_us_photo_button,
				R.drawable.sumbit_button_simple,
				R.drawable.submit_button_hover, 0);
		ViewUtility.setButtonDimension(send_us_photo_button,
				(int) (deviceHeight * .03F), (int) (deviceWidth * .075F),
				(int) (deviceWidth * .075F), 0, (int) (deviceHeight * .1F));

		Button photo_cancel_button = (Button) findViewById(R.id.photo_cancel_button);
		ViewUtility.setButton(photo_cancel_button,
				R.drawable.cancel_button_simple,
				R.drawable.cancel_button_hover,
				android.R.drawable.ic_menu_close_clear_cancel);
		ViewUtility.setButtonDimension(photo_cancel_button,
				(int) (deviceHeight * .03F), (int) (deviceWidth * .075F),
				(int) (deviceWidth * .075F), 0, (int) (deviceHeight * .1F));

		// The listeners are instance field initializers, which run when the object is constructed
		// and so before onCreate, so none is null when assigned here.
		camera_choose_from_gallery.setOnClickListener(choose_image_listener);
		camera_choose_from_camera_button.setOnClickListener(open_camera_listener);
		camera_cancel_button.setOnClickListener(cancel_button_listener);
		send_us_photo_button.setOnClickListener(send_photo_listener);
		photo_cancel_button.setOnClickListener(photo_cancel_listener);
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish so the slide animations replace the default exit transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private View.OnClickListener photo_cancel_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Returns to the choice layout without clearing camera_image_view or mFileUri, so both
			// keep the last image.
			choose_photo_layout.setVisibility(View.VISIBLE);
			image_preview_layout.setVisibility(View.GONE);
		}
	};

	private View.OnClickListener send_photo_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("image/jpeg");
			// Read from the merchant details on each send and kept in the email field.
			email = globalSingleton.getMerchantDetail().getEmail();

			// find the Gmail activity to handle the intent
			ResolveInfo best = null;
			PackageManager pm = getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
			// Each matching entry overwrites best, so when several activities match, the last one
			// in the list is used.
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;

			if (best != null)
				emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

			if (best != null) {
				// The intent is only filled and started when a matching activity was found;
				// otherwise only the toast below is shown.
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.photoAttachmentTitleText));
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						getString(R.string.photoAttachmentMsgText));
				// Holds a content URI after a gallery pick or a file URI after a camera capture,
				// and is null if neither has happened yet.
				emailIntent.putExtra(Intent.EXTRA_STREAM, mFileUri);
				startActivity(Intent.createChooser(emailIntent, "Email:"));
				// After the chooser starts, the screen goes back to the choice layout for the next
				// photo.
				choose_photo_layout.setVisibility(View.VISIBLE);
				image_preview_layout.setVisibility(View.GONE);
			} else {
				Toast.makeText(getApplicationContext(), "No Email client found.", Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	private View.OnClickListener open_camera_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The capture only starts here when the check returns true; otherwise it resumes from
			// onRequestPermissionsResult under the same code 102.
			if (Utility.checkPermissionsInActivity(102, CameraActivity.this)) {
				tekePicFromCamera();
			}
		}
	};

	/**
	 * Absolute path the camera app writes to; onActivityResult reads the captured photo back from
	 * it.
	 */
	private String mCurrentPhotoPath;
	private static final int CAMERA_REQUEST = 2;
	/**
	 * Set by both tekePicFromCamera and the gallery result, and read by send_photo_listener as the
	 * attachment.
	 */
	public Uri mFileUri = null;
	String email;

	private void tekePicFromCamera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// When no activity handles ACTION_IMAGE_CAPTURE, the method returns without any message.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			String APP_STORAGE_ACCESS = "Pic.jpg";
			// A fixed file name in the external storage root, so each capture overwrites the
			// previous Pic.jpg.
			File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
					APP_STORAGE_ACCESS);
			mCurrentPhotoPath = mediaStorageDir.getAbsolutePath();
			// With EXTRA_OUTPUT the camera app writes the full image to this file, which is why
			// the camera branch of onActivityResult reads mCurrentPhotoPath and not the result
			// intent.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaStorageDir));
			mFileUri = Uri.fromFile(mediaStorageDir);
			startActivityForResult(takePictureIntent, CAMERA_REQUEST);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A single denied entry is enough to set the flag. An empty grantResults array leaves it
		// false, so the capture is started.
		boolean anyDenied = false;
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				anyDenied = true;
				break;
			}
		}
		if (requestCode == 102) {
			if (!anyDenied) {
				tekePicFromCamera();
			} else {
				// shouldShowRequestPermissionRationale is true for a permission the user denied
				// without choosing not to be asked again. When that holds for both, the activity
				// just finishes; otherwise the user is offered the settings screen.
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						&& shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
					finish();
				} else {
					DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this, getString(R.string.write_external_permission_with_camera), new DialogUtils.SuccessAndCancelCallBack() {
						@Override
						public void onClickOk() {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							// ACTION_APPLICATION_DETAILS_SETTINGS expects a "package:" URI naming
							// this app's package.
							Uri uri = Uri.fromParts("package", getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
							finish();
						}

						@Override
						public void onClickCancel() {
							finish();
						}
					});
				}
			}
		}

	}

	private View.OnClickListener choose_image_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// CATEGORY_OPENABLE limits results to URIs that can be opened as streams, which
			// decodeUri needs for openInputStream.
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, REQUEST_CODE);
		}
	};
	private View.OnClickListener cancel_button_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finishes without the slide transition that onBackPressed uses.
			finish();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
				choose_photo_layout.setVisibility(View.GONE);
				image_preview_layout.setVisibility(View.VISIBLE);

				try {
					// mFileUri is set before decoding, so it points to the new pick even if
					// decoding fails.
					mFileUri = intent.getData();

					Bitmap bitmap = decodeUri(this, intent.getData(), 50);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					if (bitmap.getHeight() > 1200 && bitmap.getWidth() > 1200) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
					} else {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
					}
					camera_image_view.setImageBitmap(bitmap);

				} catch (FileNotFoundException e) {
					// Only FileNotFoundException is handled here. Other exceptions from decoding
					// go to the outer catch, and the preview layout is already visible by then.
					e.printStackTrace();
				}

			}
			if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && resultCode == RESULT_OK) {
				choose_photo_layout.setVisibility(View.GONE);
				image_preview_layout.setVisibility(View.VISIBLE);

				// Sizes in pixels of the view as of its last layout pass.
				int targetW = camera_image_view.getWidth();
				int targetH = camera_image_view.getHeight();

				// Get the dimensions of the bitmap
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills
				// outWidth and outHeight.
				BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

				int photoW = bmOptions.outWidth;
				int photoH = bmOptions.outHeight;

				// Determine how much to scale down the image
				int scaleFactor = 1;
				if ((targetW > 0) || (targetH > 0)) {
					// Integer division per axis, with the smaller ratio kept: a 4000 by 3000 photo
					// in a 1000 by 800 view gives min(4, 3) = 3. The decoder rounds inSampleSize
					// down to a power of two, so 3 acts as 2.
					scaleFactor = Math.min(photoW / targetW, photoH / targetH);
				}

				// Decode the image file into a Bitmap sized to fill the view
				bmOptions.inJustDecodeBounds = false;
				bmOptions.inSampleSize = scaleFactor;
				bmOptions.inPurgeable = true;

				Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
				camera_image_view.setImageBitmap(bitmap);
			}
		} catch (Exception e) {

		}
		// Called after the local handling, for every request code.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Decodes a content URI, downsampled by a power of two while both sides stay at least
	 * requiredSize. The stream is opened twice because the bounds pass consumes the first one;
	 * each is closed after its pass.
	 */
	public static Bitmap decodeUri(Context context, Uri uri, final int requiredSize) throws
			IOException {
		BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		boundsOptions.inJustDecodeBounds = true;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, boundsOptions);
		}
		int width_tmp = boundsOptions.outWidth;
		int height_tmp = boundsOptions.outHeight;
		int scale = 1;

		while (true) {
			// Example with requiredSize 50 and a 4000 by 3000 image: halving gives 2000x1500,
			// 1000x750, 500x375, 250x187 and 125x93, so scale reaches 32. The next step would give
			// a height of 46, below 50, so the loop stops.
			if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = scale;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			// decodeStream returns null when the data can't be decoded. The caller then calls
			// getHeight on null, and that exception lands in onActivityResult's outer catch.
			return BitmapFactory.decodeStream(in, null, decodeOptions);
		}
	}
}
