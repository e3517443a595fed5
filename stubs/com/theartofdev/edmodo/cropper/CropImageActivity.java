// Stand-in for the image cropper library's CropImageActivity (Android-Image-Cropper); it shows
// no UI and crops at once, with the crop window being the whole image.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the image given in the start intent, keeps all of it, writes it as PNG to the cache
 * directory and finishes with {@link Activity#RESULT_OK} and the file's Uri. If the image cannot
 * be read or written, it finishes with {@link CropImage#CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE}
 * and the error.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(crop(source)));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    /** Decodes the image, crops it to its full size and saves it; returns the new file. */
    private File crop(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("No image Uri given");
        }
        Bitmap src;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            src = BitmapFactory.decodeStream(in);
        }
        if (src == null) {
            throw new IOException("Could not decode image: " + source);
        }
        Bitmap cropped = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight());
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!cropped.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write image: " + file);
            }
        }
        return file;
    }
}
