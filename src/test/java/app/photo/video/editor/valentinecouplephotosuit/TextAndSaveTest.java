/*
 * Drives two flows. In the first, the text screen rejects empty input, then turns styled text into
 * one sticker bitmap, checked for size, opacity and colour. In the second, saving an edited photo
 * writes a JPEG holding the effect and sticker, announces it to the media scanner and opens the
 * save screen. From there, share sends a content Uri and home finishes every screen in the chain.
 */
package app.photo.video.editor.valentinecouplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.photo.video.editor.valentinecouplephotosuit.activity.AddTextActivity;
import app.photo.video.editor.valentinecouplephotosuit.activity.EditActivity;
import app.photo.video.editor.valentinecouplephotosuit.activity.MainActivity;
import app.photo.video.editor.valentinecouplephotosuit.other.Utils;
import app.photo.video.editor.valentinecouplephotosuit.splashexit.activity.SaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndSaveTest {

    @Test
    public void styledTextComesBackAsASticker() throws Exception {
        EditActivity edit = Flows.editor();
        edit.findViewById(R.id.llText).performClick();
        AddTextActivity text = Flows.runStarted(edit, AddTextActivity.class);

        text.findViewById(R.id.tvDone).performClick();
        assertEquals("Please enter text.", ShadowToast.getTextOfLatestToast());
        // An empty field only shows the toast; the screen stays open for input.
        assertFalse(text.isFinishing());

        EditText field = text.findViewById(R.id.etText);
        field.setText("Love");
        // The rows picked here are what the later asserts expect: the serif font, red text and a
        // green background.
        Flows.tapRow(text.findViewById(R.id.hlvFont), 1);
        Flows.tapRow(text.findViewById(R.id.hlvColor), 2);
        Flows.tapRow(text.findViewById(R.id.hlvBg), 4);
        ((SeekBar) text.findViewById(R.id.sbOpacity)).setProgress(128);
        text.findViewById(R.id.tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // The opacity is kept in a static field, read here straight after Done.
        assertEquals(128, Utils.ealpha);

        ViewGroup stickers = edit.findViewById(R.id.fl_sticker);
        // The sticker appears only once the edit screen receives the text screen's result.
        Flows.returnResult(edit, text);
        assertEquals(1, stickers.getChildCount());
        // The text was drawn in the chosen font, then doubled with the chosen opacity.
        Paint serif = new Paint();
        serif.setTypeface(Typeface.createFromAsset(text.getAssets(), "fonts/DejaVuSerif.ttf"));
        serif.setTextSize(field.getTextSize());
        int padding = (int) (field.getTextSize() / 4);
        Bitmap sticker = Utils.textBitmap;
        // Each side gets a quarter of the text size as padding. For example, text size 40 and a
        // measured width of 70.3 give padding 10, so 71 + 20 = 91, doubled to 182.
        assertEquals(2 * ((int) Math.ceil(serif.measureText("Love")) + 2 * padding), sticker.getWidth());
        int background = sticker.getPixel(2, 2);
        // A delta of 1 allows for rounding when the seek bar value becomes an alpha.
        assertEquals(128, Color.alpha(background), 1);
        // OR-ing in a full alpha leaves only the RGB part to compare with green.
        assertEquals(Color.GREEN, background | 0xFF000000);
        boolean red = false;
        // The whole middle row is scanned because where the glyphs fall depends on the font.
        for (int x = 0; x < sticker.getWidth(); x++) {
            red |= (sticker.getPixel(x, sticker.getHeight() / 2) | 0xFF000000) == Color.RED;
        }
        assertTrue(red);
    }

    @Test
    public void saveWritesTheEditedJpegThenShareAndHomeCloseTheChain() throws Exception {
        Flows.grantPermissions();
        MainActivity main = Flows.mainWithBothPhotos();
        main.findViewById(R.id.ivDone).performClick();
        EditActivity edit = Flows.runStarted(main, EditActivity.class);
        edit.findViewById(R.id.llEffect).performClick();
        Flows.tapRow(edit.findViewById(R.id.hlv_effect), 1);
        EditActivityTest.addSticker(edit, 0, 0);
        Bitmap shown = EditActivityTest.render(edit.findViewById(R.id.main_frm));
        edit.findViewById(R.id.ivSave).performClick();

        ShadowActivity.IntentForResult started = null;
        // The next screen is not started at once, so this polls: 500 tries of 10 ms give up to
        // about 5 seconds. If the screen never starts, started stays null and the next line
        // throws.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(edit).getNextStartedActivityForResult();
        }
        assertEquals(SaveActivity.class.getName(), started.intent.getComponent().getClassName());

        File saved = EditActivity.file;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Valentine Couple Photo Suit"), saved.getParentFile());
        // The name must be eight digits, an underscore, six digits and .jpeg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(shown.getWidth(), jpeg.getWidth());
        // The black-and-white effect and the sticker are in the file; the edit border is not.
        int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        int side = jpeg.getPixel(jpeg.getWidth() / 8, jpeg.getHeight() / 2);
        // Red close to blue, within 6 for JPEG loss, means the side is grey.
        assertEquals(Color.red(side), Color.blue(side), 6);
        // The centre keeps the sticker's strong red, so red must exceed blue by more than 100.
        assertTrue(Color.red(centre) > Color.blue(centre) + 100);
        assertNull(EditActivityTest.deleteHandle(edit.findViewById(R.id.fl_sticker)));
        // The first broadcast must be the scan request for exactly the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, started.intent).setup().get();
        assertNotNull(((ImageView) save.findViewById(R.id.ivSaved)).getDrawable());
        save.findViewById(R.id.tvShare).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // On Android N and later a file Uri given to another app throws, so a content Uri is
        // required.
        assertEquals("content", stream.getScheme());

        save.findViewById(R.id.tvHome).performClick();
        // Each result is returned by hand. Home on the save screen makes the edit screen finish,
        // and that in turn makes the main screen finish.
        Flows.returnResult(edit, save);
        assertTrue(edit.isFinishing());
        Flows.returnResult(main, edit);
        assertTrue(main.isFinishing());
    }
}
