package app.photo.video.editor.valentinecouplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.photo.video.editor.valentinecouplephotosuit.activity.EraseActivity;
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
    public void aFingerErasesToTransparentAndDoneHandsTheBitmapBack() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFE53935);
        Glob.selectedBitmap = photo;
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class).setup().get();
        ImageView image = erase.findViewById(R.id.ivErase);

        // A drag along the middle row of the shown image, in view coordinates.
        float[] from = {20, 100};
        float[] to = {180, 100};
        image.getImageMatrix().mapPoints(from);
        image.getImageMatrix().mapPoints(to);
        Flows.touch(image, MotionEvent.ACTION_DOWN, from[0], from[1]);
        Flows.touch(image, MotionEvent.ACTION_MOVE, to[0], to[1]);
        Flows.touch(image, MotionEvent.ACTION_UP, to[0], to[1]);

        erase.findViewById(R.id.tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        Bitmap result = Glob.selectedBitmap;
        assertNotSame(photo, result);
        assertEquals(0, result.getPixel(20, 100) >>> 24);
        assertEquals(0, result.getPixel(100, 100) >>> 24);
        assertEquals(0xFFE53935, result.getPixel(100, 10));
        assertEquals(0xFFE53935, photo.getPixel(100, 100));
    }
}
