/*
 * Robolectric tests that drive the edit screen, opened through Flows.editor with both photos
 * placed, and check the effect strip, the sticker tabs, sticker drag, scale, turn and delete, and
 * the hold-to-see-original control. Handles of the sticker in edit are found from pixels: the
 * sticker layer is rendered to a bitmap and the box of pixels exactly equal to a handle colour is
 * collected. The assertions therefore depend on what is drawn, not on fields of the views. The
 * three id arrays are matched by index, and addSticker relies on that.
 */
package app.photo.video.editor.valentinecouplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.photo.video.editor.valentinecouplephotosuit.activity.EditActivity;
import app.photo.video.editor.valentinecouplephotosuit.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/**
 * Native graphics mode makes view.draw write real pixels, which render and handle read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * Colour the delete handle image is expected to draw; handle() matches it exactly, so blended
     * edge pixels are not part of the box it returns.
     */
    private static final int DELETE_HANDLE = 0xFFD32F2F;
    private static final int ROTATE_HANDLE = 0xFF1976D2;
    /**
     * TABS, PANELS and LISTS line up by index: entry i of each belongs to the same sticker set, so
     * reordering one array alone breaks addSticker and the tab test.
     */
    private static final int[] TABS = {R.id.llSticker, R.id.llTatto, R.id.llAnimal, R.id.llBeard, R.id.llCap,
            R.id.llEye, R.id.llHair, R.id.llMustache, R.id.llGlasses};
    private static final int[] PANELS = {R.id.ll_sticker, R.id.ll_tattoo, R.id.ll_animal, R.id.ll_beard, R.id.ll_cap,
            R.id.ll_eye, R.id.ll_hair, R.id.ll_mustache, R.id.ll_glasses};
    private static final int[] LISTS = {R.id.hlv_sticker, R.id.hlv_tattoo, R.id.hlv_animal, R.id.hlv_beard,
            R.id.hlv_cap, R.id.hlv_eye, R.id.hlv_hair, R.id.hlv_mustache, R.id.hlv_glasses};

    /**
     * Draws the view at its laid-out size into a new ARGB_8888 bitmap; it needs a view with
     * non-zero width and height, since createBitmap rejects zero sizes.
     */
    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Where the delete handle of the sticker in edit shows, or null when none shows. */
    static Rect deleteHandle(View stickers) {
        return handle(stickers, DELETE_HANDLE);
    }

    /**
     * Returns the smallest box holding every pixel equal to color, or null when none match.
     * Example: matches at (10, 20) and (14, 25) give left 10, top 20, right 14, bottom 25, because
     * union with a point stretches the box only to that point.
     */
    static Rect handle(View stickers, int color) {
        Bitmap bitmap = render(stickers);
        int width = bitmap.getWidth();
        // All pixels are read into one array, indexed y * width + x, rather than with one getPixel
        // call each.
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        Rect found = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                if (pixels[y * width + x] == color) {
                    if (found == null) {
                        // The first match starts a zero-size box at that pixel; later matches
                        // widen it.
                        found = new Rect(x, y, x, y);
                    }
                    found.union(x, y);
                }
            }
        }
        return found;
    }

    /**
     * Opens the set's tab and taps the row in that set's list; each such tap is expected to add
     * one sticker to the sticker layer.
     */
    static void addSticker(EditActivity edit, int set, int row) {
        edit.findViewById(TABS[set]).performClick();
        Flows.tapRow(edit.findViewById(LISTS[set]), row);
    }

    @Test
    public void effectsPreviewOnThumbnailsAndTheChosenOneFiltersTheImage() throws Exception {
        EditActivity edit = Flows.editor();
        ImageView image = edit.findViewById(R.id.iv_img);
        ViewGroup effects = edit.findViewById(R.id.hlv_effect);
        edit.findViewById(R.id.llEffect).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_effect).getVisibility());
        Flows.tapRow(effects, 0);
        // 18 rows: row 0 and 17 more, each of which must carry a non-null filter of its own, since
        // the set keeps only distinct entries.
        assertEquals(18, effects.getChildCount());

        Set<ColorFilter> filters = new HashSet<>();
        for (int i = 1; i < effects.getChildCount(); i++) {
            filters.add(((ImageView) effects.getChildAt(i).findViewById(R.id.effect_thumb)).getColorFilter());
        }
        assertEquals(17, filters.size());
        assertFalse(filters.contains(null));

        // Sampled at a quarter of the width and half the height before any effect, so the same
        // point can be compared after choosing and after clearing.
        int before = render(image).getPixel(image.getWidth() / 4, image.getHeight() / 2);
        Flows.tapRow(effects, 4);
        // The chosen row shows as chosen by its background colour while row 0 keeps the other one.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) effects.getChildAt(4).getBackground()).getColor());
        assertEquals(0x71000000, ((ColorDrawable) effects.getChildAt(0).getBackground()).getColor());
        assertNotEquals(before, render(image).getPixel(image.getWidth() / 4, image.getHeight() / 2));
        // The original image view stays without a filter, so holding Original still shows the
        // photo untouched.
        assertNull(((ImageView) edit.findViewById(R.id.iv_img_org)).getColorFilter());

        // Row 0 removes the filter and the sampled pixel returns to its value from before.
        Flows.tapRow(effects, 0);
        assertNull(image.getColorFilter());
        assertEquals(before, render(image).getPixel(image.getWidth() / 4, image.getHeight() / 2));
    }

    @Test
    public void eachTabOpensItsPanelAloneAndItsRowAddsASticker() throws Exception {
        EditActivity edit = Flows.editor();
        ViewGroup stickers = edit.findViewById(R.id.fl_sticker);
        // For each set, adding a sticker leaves only that set's panel visible, and the new sticker
        // is the last child, at index set.
        for (int set = 0; set < TABS.length; set++) {
            addSticker(edit, set, 1);
            for (int other = 0; other < PANELS.length; other++) {
                assertEquals(other == set ? View.VISIBLE : View.GONE, edit.findViewById(PANELS[other]).getVisibility());
            }
            assertEquals(set + 1, stickers.getChildCount());
            assertTrue(stickers.getChildAt(set) instanceof StickerView);
        }
        // A second click on the open glasses tab closes its panel.
        edit.findViewById(R.id.llGlasses).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.ll_glasses).getVisibility());
        // Each row shows its own sticker: the 30th is sticker30.
        addSticker(edit, 0, 29);
        // Row 29 counts from zero, so it is the 30th row.
        ImageView row = (ImageView) ((ViewGroup) edit.findViewById(R.id.hlv_sticker)).getChildAt(29);
        assertEquals(R.drawable.sticker30, shadowOf(row.getDrawable()).getCreatedFromResId());
        // The stickers lie over the image, which the sticker layer is sized to.
        assertEquals(edit.findViewById(R.id.iv_img).getWidth(), stickers.getWidth());
    }

    @Test
    public void aStickerMovesIsDeletedAndOnlyOneIsInEdit() throws Exception {
        EditActivity edit = Flows.editor();
        ViewGroup stickers = edit.findViewById(R.id.fl_sticker);
        addSticker(edit, 0, 0);
        // The first sticker is in edit right after it is added; its handle box is kept to compare
        // with later.
        Rect first = deleteHandle(stickers);
        assertNotNull(first);

        // The second sticker lands on the first and takes the edit border; a drag moves it off.
        addSticker(edit, 1, 0);
        // (x, y) lies 40 right of and 30 below the layer's centre; the drag starts at the centre,
        // where both stickers sit since each is centred when placed, and the top one takes it. The
        // second sticker's handle then sits exactly 40 and 30 away from the first one's, at the
        // same width, as a drag only translates.
        float x = stickers.getWidth() / 2f + 40, y = stickers.getHeight() / 2f + 30;
        Flows.touch(stickers, MotionEvent.ACTION_DOWN, x - 40, y - 30);
        Flows.touch(stickers, MotionEvent.ACTION_MOVE, x, y);
        Flows.touch(stickers, MotionEvent.ACTION_UP, x, y);
        Rect second = deleteHandle(stickers);
        assertEquals(first.left + 40, second.left);
        assertEquals(first.top + 30, second.top);
        assertEquals(first.width(), second.width());

        // Its other handle scales and turns it about its centre (x, y): the delete handle stays
        // opposite the handle that is pulled.
        Rect rotate = handle(stickers, ROTATE_HANDLE);
        // A press on the centre of the scale/rotate handle starts scale-and-turn about the
        // sticker's centre, which is now (x, y).
        Flows.touch(stickers, MotionEvent.ACTION_DOWN, rotate.exactCenterX(), rotate.exactCenterY());
        Flows.touch(stickers, MotionEvent.ACTION_MOVE, rotate.exactCenterX() + 20, rotate.exactCenterY() + 20);
        // Pulling that handle 20 outward moves the opposite delete handle about 20 to the left,
        // within one pixel.
        assertEquals(second.left - 20, deleteHandle(stickers).left, 1);
        // The finger ends at (x - 60, y + 60); the pulled corner follows it, so the delete handle
        // at the opposite corner, mirrored through the centre, ends near (x + 60, y - 60), within
        // two pixels.
        Flows.touch(stickers, MotionEvent.ACTION_MOVE, x - 60, y + 60);
        Flows.touch(stickers, MotionEvent.ACTION_UP, x - 60, y + 60);
        Rect turned = deleteHandle(stickers);
        assertEquals(x + 60, turned.exactCenterX(), 2);
        assertEquals(y - 60, turned.exactCenterY(), 2);

        // A tap on the delete handle removes the second sticker; the first is left out of edit, so
        // no delete handle is drawn.
        Flows.tap(stickers, turned.exactCenterX(), turned.exactCenterY());
        assertEquals(1, stickers.getChildCount());
        assertNull(deleteHandle(stickers));

        // A tap on the first sticker gives it the border; a tap outside every sticker clears it.
        Flows.tap(stickers, x - 40, y - 30);
        // A tap at the starting centre lands on the first sticker, which takes the border back
        // with its handle in the same box as at the start.
        assertEquals(first, deleteHandle(stickers));
        // (2, 2) of the main frame lies outside every sticker, so the tap clears the edit border.
        Flows.tap(edit.findViewById(R.id.main_frm), 2, 2);
        assertNull(deleteHandle(stickers));
    }

    @Test
    public void holdingOriginalShowsTheUntouchedImage() throws Exception {
        EditActivity edit = Flows.editor();
        View tvOrg = edit.findViewById(R.id.tvOrg);
        View image = edit.findViewById(R.id.iv_img);
        View original = edit.findViewById(R.id.iv_img_org);
        View stickers = edit.findViewById(R.id.fl_sticker);
        // Holding Original shows only the original image view and hides both the filtered image
        // and the stickers; release restores them.
        Flows.touch(tvOrg, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.GONE, stickers.getVisibility());
        Flows.touch(tvOrg, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.GONE, original.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, stickers.getVisibility());
    }
}
