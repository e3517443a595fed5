package app.photo.video.editor.valentinecouplephotosuit.other;

import android.graphics.Bitmap;

/**
 * What the text screen hands back to the editor: the rendered text and its opacity (0..255).
 */
public class Utils {
    public static Bitmap textBitmap;
    public static int ealpha;
}
