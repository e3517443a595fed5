/*
 * Robolectric test of the whole path from a JPEG photo added to the left slot, through crop and
 * eraser, to what the couple screen draws. Glob.selectedBitmap carries the bitmap between screens:
 * read before Done it is the photo shown in the eraser, and read after the result returns it is
 * the erased result.
 */
package app.photo.video.editor.valentinecouplephotosuit;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.photo.video.editor.valentinecouplephotosuit.activity.EraseActivity;
import app.photo.video.editor.valentinecouplephotosuit.activity.MainActivity;
import app.photo.video.editor.valentinecouplephotosuit.other.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseActivityTest {

    @Test
    public void aFingerErasesAJpegPhotoAndTheBackgroundShowsThroughInTheSlot() throws Exception {
        Flows.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivAddLeft).performClick();
        Flows.pickAndCrop(main, Flows.photo("camera.jpg", 0xFFE53935, 300, 400));
        EraseActivity erase = Flows.runStarted(main, EraseActivity.class);
        ImageView image = erase.findViewById(R.id.ivErase);

        // A drag along the middle row of the shown photo, in view coordinates.
        Bitmap photo = Glob.selectedBitmap;
        int w = photo.getWidth(), h = photo.getHeight();
        // A stroke from a tenth to nine tenths of the width along the middle row, in bitmap
        // coordinates; the image matrix maps it into view coordinates, where touches arrive.
        float[] line = {w / 10f, h / 2f, w * 9 / 10f, h / 2f};
        image.getImageMatrix().mapPoints(line);
        Flows.touch(image, MotionEvent.ACTION_DOWN, line[0], line[1]);
        Flows.touch(image, MotionEvent.ACTION_MOVE, line[2], line[3]);
        Flows.touch(image, MotionEvent.ACTION_UP, line[2], line[3]);
        erase.findViewById(R.id.tvDone).performClick();
        Flows.returnResult(main, erase);

        Bitmap result = Glob.selectedBitmap;
        // Shifting right by 24 without sign gives the alpha byte: 0 where the stroke passed, 0xFF
        // a tenth of the height down, and still 0xFF in the bitmap read before Done.
        assertEquals(0, result.getPixel(w / 2, h / 2) >>> 24);
        assertEquals(0xFF, result.getPixel(w / 2, h / 10) >>> 24);
        assertEquals(0xFF, photo.getPixel(w / 2, h / 2) >>> 24);

        // What a person sees: the chosen background, not a hole, where the photo was erased.
        main.findViewById(R.id.ll_Back).performClick();
        Flows.tapRow(main.findViewById(R.id.hlv_back), 1);
        ImageView left = main.findViewById(R.id.ivLeft);
        // The photo's middle is mapped through the left slot's matrix and offset by its position
        // inside flMain, and that drawn pixel must equal pixel (0, 0) of the chosen background
        // bitmap.
        float[] middle = {w / 2f, h / 2f};
        left.getImageMatrix().mapPoints(middle);
        View flMain = main.findViewById(R.id.flMain);
        Bitmap shown = Bitmap.createBitmap(flMain.getWidth(), flMain.getHeight(), Bitmap.Config.ARGB_8888);
        flMain.draw(new Canvas(shown));
        ImageView background = main.findViewById(R.id.ivBackground);
        assertEquals(((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0),
                shown.getPixel(left.getLeft() + (int) middle[0], left.getTop() + (int) middle[1]));
    }
}
