/*
 * Covers the camera-tab module: a photo taken with the camera or picked from the gallery is
 * previewed and then sent by e-mail to the merchant. openCamera runs before each test and stores
 * the module's screen in a field that every helper and test drives. install registers fake
 * activities with Robolectric's package manager, so capture and send intents resolve. jpeg
 * supplies real JPEG bytes for the capture file and the gallery stream. send and
 * assertPreviewShown hold the checks shared by the two success paths.
 */
package com.seltetix.create.app.v2.cameratab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class CameraTest extends BackendTestBase {

    /**
     * A fresh activity for each test, opened from home by openCamera.
     */
    private Activity screen;

    @Before
    public void openCamera() {
        Activity home = startApp();
        ((HomeBaseActivity) home).myListener(GlobalSingleton.getInstance().getAppModuleConfigList().get("155"), false);
        screen = open(shadowOf(home).getNextStartedActivity());
    }

    /** Makes an app of the device answer the intent. */
    private static void install(Intent intent, String packageName, String activity) {
        // The package manager reports an app for the intent only if the ResolveInfo has an
        // ActivityInfo carrying both package and class names.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A blank 120x90 bitmap compressed at quality 90; only the bytes being valid JPEG matters,
        // not the picture's content.
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return bytes.toByteArray();
    }

    /** Taps Send and returns the e-mail that the chooser offers. */
    private Intent send() {
        // Without this registered mail app, the send button shows the no-client toast instead, as
        // the last test checks.
        install(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), "com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        screen.findViewById(R.id.send_us_photo_button).performClick();
        // The started intent carries the mail intent in its EXTRA_INTENT extra, as a chooser does,
        // so the recipients and target package are read from that inner intent.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"photos@shop.example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The only registered handler for the send intent is that package, so the mail intent's
        // component must name it.
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        return mail;
    }

    private void assertPreviewShown() {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_preview_layout).getVisibility());
        // The preview layout replaces the choice layout: one is visible, the other gone, and the
        // image view must hold a drawable decoded from the picture.
        assertEquals(View.GONE, screen.findViewById(R.id.relativeLayout1).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.camera_image_view)).getDrawable());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsPreviewedAndMailedToTheMerchant() throws Exception {
        install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera", "com.example.camera.Capture");
        screen.findViewById(R.id.camera_choose_from_camera_button).performClick();
        // The camera button first asks for permissions, with request code 102, rather than
        // starting the capture straight away.
        assertEquals(102, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer a permission request by itself, so the test grants both
        // permissions and then delivers the result by hand with both marked granted.
        screen.onRequestPermissionsResult(102, shadowOf(screen).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The capture intent names in EXTRA_OUTPUT the file the camera app is to write, and the
        // test writes the JPEG bytes to that path itself.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri picture = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(picture.getPath())) {
            out.write(jpeg());
        }
        // The result carries no data intent, so the screen has to read the picture from the file
        // it asked the camera to fill.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);

        assertPreviewShown();
        // The attached stream must be the same URI that the capture wrote to.
        assertEquals(picture, send().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsPreviewedAndMailedToTheMerchant() {
        final Uri picture = Uri.parse("content://media/external/images/media/7");
        // Each time the resolver opens this URI, it returns a new stream of JPEG bytes, so the
        // screen can decode it as a picked image.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg()));
        screen.findViewById(R.id.camera_choose_from_gallery).performClick();

        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A gallery pick returns the chosen URI as the data of the result intent.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        assertPreviewShown();
        assertEquals(picture, send().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutAnEmailAppNothingIsSentAndCancelGoesBackToTheChoice() {
        Uri picture = Uri.parse("content://media/external/images/media/8");
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg()));
        screen.findViewById(R.id.camera_choose_from_gallery).performClick();
        // The same gallery steps as the previous test, condensed, so the screen reaches the
        // preview.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));

        // No mail app is installed in this test, so the click only shows a toast and starts
        // nothing.
        screen.findViewById(R.id.send_us_photo_button).performClick();
        assertEquals("No Email client found.", ShadowToast.getTextOfLatestToast());
        // Cancel drops the preview and brings the choice layout back.
        screen.findViewById(R.id.photo_cancel_button).performClick();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLayout1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.image_preview_layout).getVisibility());
    }
}
