// Stand-in for the image cropper library's CropImage (Android-Image-Cropper); it only picks an
// image and hands it to CropImageActivity, which keeps the whole image as the crop.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.Serializable;

/** Helpers for picking an image and starting and reading back the crop screen. */
public final class CropImage {

    /** Request code for the image chooser started by {@link #startPickImageActivity(Activity)}. */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    /** Request code callers use when asking for storage permission. */
    public static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;

    /** Request code callers use when asking for camera permission. */
    public static final int CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE = 202;

    /** Request code for {@link CropImageActivity}. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Result code of {@link CropImageActivity} when the image could not be cropped. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** Intent extra holding the source image Uri given to {@link CropImageActivity}. */
    static final String EXTRA_SOURCE_URI = "com.theartofdev.edmodo.cropper.SOURCE_URI";

    /** Result extra holding the cropped image Uri. */
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";

    /** Result extra holding the error, as a Serializable exception. */
    static final String EXTRA_RESULT_ERROR = "com.theartofdev.edmodo.cropper.RESULT_ERROR";

    private CropImage() {
    }

    /** True when the CAMERA permission is not granted (only checked on Android M and later). */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED;
    }

    /** Starts a chooser for an image, with result under {@link #PICK_IMAGE_CHOOSER_REQUEST_CODE}. */
    public static void startPickImageActivity(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, "Select source"),
                PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /** Returns the picked image's Uri from the chooser's result, or null when there is none. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data == null ? null : data.getData();
    }

    /**
     * True when the READ_EXTERNAL_STORAGE permission is not granted (only checked on Android M
     * and later). The Uri is not inspected.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED;
    }

    /** Returns a builder that starts the crop screen for the given image. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Reads the crop screen's result from its result intent; null when the intent is null. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Serializable error = data.getSerializableExtra(EXTRA_RESULT_ERROR);
        return new ActivityResult(uri, error instanceof Exception ? (Exception) error : null);
    }

    /** Starts {@link CropImageActivity} for one image. */
    public static final class ActivityBuilder {

        private final Uri source;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Starts the crop screen with result under {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE_URI, source);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The outcome of the crop screen: the cropped image's Uri, or the error. */
    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image's Uri, or null on error. */
        public Uri getUri() {
            return uri;
        }

        /** The error that stopped the crop, or null on success. */
        public Exception getError() {
            return error;
        }
    }
}
