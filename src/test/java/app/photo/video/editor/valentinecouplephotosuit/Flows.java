package app.photo.video.editor.valentinecouplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.photo.video.editor.valentinecouplephotosuit.activity.EditActivity;
import app.photo.video.editor.valentinecouplephotosuit.activity.EraseActivity;
import app.photo.video.editor.valentinecouplephotosuit.activity.MainActivity;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Drives the app's screens the way a person would, for the tests.
 */
public final class Flows {

    private Flows() {
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a solid-colour PNG file, or a JPEG one if the name ends in .jpg, standing for a photo. */
    public static File photo(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the image chooser with the file, then runs the crop screen and hands its result back. */
    public static void pickAndCrop(MainActivity main, File file) {
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        returnResult(main, runStarted(main, CropImageActivity.class));
    }

    /** Starts the activity that the screen last started for a result, as Android would. */
    public static <T extends Activity> T runStarted(Activity screen, Class<T> type) {
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished activity's result back to the screen that started it. */
    public static void returnResult(Activity screen, Activity finished) {
        shadowOf(screen).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Adds a photo to a slot: the + control, the chooser, the crop, the eraser's Done. */
    public static void addPhoto(MainActivity main, int addControl, File file) {
        main.findViewById(addControl).performClick();
        pickAndCrop(main, file);
        EraseActivity erase = runStarted(main, EraseActivity.class);
        erase.findViewById(R.id.tvDone).performClick();
        returnResult(main, erase);
    }

    /** The couple editor with a photo in each slot. */
    public static MainActivity mainWithBothPhotos() throws Exception {
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        addPhoto(main, R.id.ivAddLeft, photo("left.png", 0xFFE53935, 300, 400));
        addPhoto(main, R.id.ivAddRight, photo("right.png", 0xFF1E88E5, 300, 400));
        return main;
    }

    /** The edit screen opened from the couple editor's Done with both photos. */
    public static EditActivity editor() throws Exception {
        MainActivity main = mainWithBothPhotos();
        main.findViewById(R.id.ivDone).performClick();
        return runStarted(main, EditActivity.class);
    }

    /** A tap: down and up at a point inside the view. */
    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the row of a horizontal list. */
    public static void tapRow(ViewGroup list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position);
        tap(list, (row.getLeft() + row.getRight()) / 2f, (row.getTop() + row.getBottom()) / 2f);
    }

    public static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    /** Two fingers on a line through (x, y), moved from `from` to `to` pixels either side of it. */
    public static void pinch(View view, float x, float y, float from, float to) {
        long now = SystemClock.uptimeMillis();
        int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        float[][] steps = {{from}, {from}, {to}, {to}, {to}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << second),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << second), MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            int count = i == 0 || i == actions.length - 1 ? 1 : 2;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            for (int p = 0; p < count; p++) {
                properties[p] = new MotionEvent.PointerProperties();
                properties[p].id = p;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = p == 0 ? x - steps[i][0] : x + steps[i][0];
                coords[p].y = y;
            }
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
