/*
 * Robolectric tests for the couple screen: photos reaching each slot through chooser, crop and
 * eraser, the permission requests on the way, an unreadable file, drag and pinch on a placed
 * photo, the frame and background strips, flipping, and Done building a composite for the edit
 * screen. Flows supplies the steps a person would take. Results are read from drawables, view
 * transforms, toasts and the started-for-result queue of the shadow activity. Each
 * getNextStartedActivityForResult call takes one entry from that queue, so a null means nothing
 * further was started.
 */
package app.photo.video.editor.valentinecouplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.photo.video.editor.valentinecouplephotosuit.activity.EditActivity;
import app.photo.video.editor.valentinecouplephotosuit.activity.MainActivity;
import app.photo.video.editor.valentinecouplephotosuit.other.Glob;
import app.photo.video.editor.valentinecouplephotosuit.view.HorizontalListView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Reads from the drawable's own bitmap, so x and y are bitmap coordinates, not view ones.
     */
    private static int pixel(ImageView view, float x, float y) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel((int) x, (int) y);
    }

    @Test
    public void photosGoThroughChooserCropAndEraserIntoTheChosenSlot() throws Exception {
        MainActivity main = Flows.mainWithBothPhotos();
        ImageView left = main.findViewById(R.id.ivLeft);
        ImageView right = main.findViewById(R.id.ivRight);
        // Each solid colour written by mainWithBothPhotos ends up in its own slot.
        assertEquals(0xFFE53935, pixel(left, 10, 10));
        assertEquals(0xFF1E88E5, pixel(right, 10, 10));
        // The crop handed over at most a screen-sized bitmap, keeping the photo's 3:4 shape.
        Bitmap placed = ((BitmapDrawable) right.getDrawable()).getBitmap();
        // The placed bitmap is as tall as the display and keeps the 300 x 400 shape: a display
        // height of 800 would give a width of 600.
        assertEquals(main.getWindowManager().getDefaultDisplay().getHeight(), placed.getHeight());
        assertEquals(placed.getHeight() * 3 / 4, placed.getWidth());
    }

    @Test
    public void chooserAsksForImagesAndPermissionsAreAskedWhenMissing() throws Exception {
        // Camera and storage permissions both start refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.ivAddLeft).performClick();
        // The first click asks for the camera permission, and the one started entry carries the
        // camera request code; the next call finds nothing, so no chooser opened.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.ivAddLeft).performClick();
        // With the camera granted, a chooser opens around a GET_CONTENT request for any image
        // type.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Without storage permission the crop waits for it; refused, it is cancelled.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivAddLeft).performClick();
        chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        File photo = Flows.photo("p.png", 0xFF00FF00, 40, 40);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Refusing storage shows the cancel toast and starts nothing.
        main.onRequestPermissionsResult(CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Granted, the crop starts with the picked image.
        main.onRequestPermissionsResult(CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once storage is granted the crop starts with the picked file and ends with RESULT_OK.
        CropImageActivity crop = Flows.runStarted(main, CropImageActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }

    @Test
    public void anUnreadableImageEndsTheCropWithAnErrorAndNoEraser() throws Exception {
        Flows.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A text file picked as an image makes the crop end with an error, after which no eraser
        // is started.
        File notAnImage = new File(main.getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes());
        }
        main.findViewById(R.id.ivAddLeft).performClick();
        Flows.pickAndCrop(main, notAnImage);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void aDragMovesAndAPinchScalesAPhoto() throws Exception {
        MainActivity main = Flows.mainWithBothPhotos();
        View left = main.findViewById(R.id.ivLeft);
        // A drag from (50, 50) to (80, 90) moves the view by 30 and 40.
        Flows.touch(left, MotionEvent.ACTION_DOWN, 50, 50);
        Flows.touch(left, MotionEvent.ACTION_MOVE, 80, 90);
        Flows.touch(left, MotionEvent.ACTION_UP, 80, 90);
        assertEquals(30, left.getTranslationX(), 0.5);
        assertEquals(40, left.getTranslationY(), 0.5);

        // Fingers 20 either side of (100, 100) spread to 40 either side, so their distance goes
        // from 40 to 80 and the scale becomes 2.
        Flows.pinch(left, 100, 100, 20, 40);
        assertEquals(2, left.getScaleX(), 0.01);
        assertEquals(2, left.getScaleY(), 0.01);
    }

    @Test
    public void stripsOpenOneAtATimeAndTheirTapsSetFrameAndBackground() throws Exception {
        MainActivity main = Flows.mainWithBothPhotos();
        HorizontalListView frames = main.findViewById(R.id.hlvFrame);
        HorizontalListView backgrounds = main.findViewById(R.id.hlv_back);

        main.findViewById(R.id.llFrame).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Opening the background strip closes the frame strip, so only one is open at a time.
        main.findViewById(R.id.ll_Back).performClick();
        assertEquals(View.VISIBLE, backgrounds.getVisibility());
        assertEquals(View.GONE, frames.getVisibility());
        Flows.tapRow(backgrounds, 2);
        ImageView background = main.findViewById(R.id.ivBackground);
        // Row 2 shows background_large_2; a second click on the same tab closes its strip.
        assertEquals(R.drawable.background_large_2, shadowOf(background.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.ll_Back).performClick();
        assertEquals(View.GONE, backgrounds.getVisibility());

        main.findViewById(R.id.llFrame).performClick();
        // Row 3 shows fr4 and row 6 shows fr7, so row i gives frame i + 1, stretched to fill with
        // FIT_XY.
        Flows.tapRow(frames, 3);
        ImageView frame = main.findViewById(R.id.ivFrame);
        assertEquals(R.drawable.fr4, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertEquals(ImageView.ScaleType.FIT_XY, frame.getScaleType());

        // A drag scrolls the strip without choosing; a tap then picks the row under the finger.
        Flows.touch(frames, MotionEvent.ACTION_DOWN, 300, 40);
        Flows.touch(frames, MotionEvent.ACTION_MOVE, 100, 40);
        Flows.touch(frames, MotionEvent.ACTION_UP, 100, 40);
        assertEquals(R.drawable.fr4, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertTrue(frames.getChildAt(0).getLeft() < -100);
        Flows.tapRow(frames, 6);
        assertEquals(R.drawable.fr7, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void flipMirrorsTheChosenPhotoAndCancelLeavesThem() throws Exception {
        MainActivity main = Flows.mainWithBothPhotos();
        View left = main.findViewById(R.id.ivLeft);
        View right = main.findViewById(R.id.ivRight);

        main.findViewById(R.id.llFlip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Right flips the right photo half a turn about its vertical axis and closes the dialog.
        dialog.findViewById(R.id.tvRight).performClick();
        assertEquals(180, right.getRotationY(), 0);
        assertEquals(0, left.getRotationY(), 0);
        assertTrue(!dialog.isShowing());

        // Cancel changes nothing; Right again returns the right photo to 0, and Left flips the
        // left photo.
        main.findViewById(R.id.llFlip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        main.findViewById(R.id.llFlip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        main.findViewById(R.id.llFlip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLeft).performClick();
        assertEquals(0, right.getRotationY(), 0);
        assertEquals(180, left.getRotationY(), 0);
    }

    @Test
    public void doneNeedsBothPhotosAndHandsTheCompositeToTheEditor() throws Exception {
        Flows.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flows.addPhoto(main, R.id.ivAddLeft, Flows.photo("l.png", 0xFFE53935, 300, 400));
        main.findViewById(R.id.ivDone).performClick();
        // With one photo, Done shows a toast and starts nothing.
        assertEquals("First Add Both Images.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        Flows.addPhoto(main, R.id.ivAddRight, Flows.photo("r.png", 0xFF1E88E5, 300, 400));
        main.findViewById(R.id.llFrame).performClick();
        // Row 0 of the frame strip puts fr1 over the photos before Done.
        Flows.tapRow(main.findViewById(R.id.hlvFrame), 0);
        main.findViewById(R.id.ivDone).performClick();
        assertNotNull(Flows.runStarted(main, EditActivity.class));

        View flMain = main.findViewById(R.id.flMain);
        Bitmap composite = Glob.selectedBitmap;
        // The composite is exactly the size of flMain.
        assertEquals(flMain.getWidth(), composite.getWidth());
        assertEquals(flMain.getHeight(), composite.getHeight());
        // The frame's border lies over the corner, the left photo inside it on the left and the
        // right photo on the right.
        Bitmap frame = ((BitmapDrawable) main.getResources().getDrawable(R.drawable.fr1)).getBitmap();
        // Pixel (1, 1) of the composite matches the frame's corner pixel, so the frame is drawn
        // over it. A quarter and three quarters across at half height show the left and right
        // photo colours.
        assertEquals(frame.getPixel(0, 0), composite.getPixel(1, 1));
        assertEquals(0xFFE53935, composite.getPixel(composite.getWidth() / 4, composite.getHeight() / 2));
        assertEquals(0xFF1E88E5, composite.getPixel(composite.getWidth() * 3 / 4, composite.getHeight() / 2));
    }
}
