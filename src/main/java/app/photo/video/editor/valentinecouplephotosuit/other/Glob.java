package app.photo.video.editor.valentinecouplephotosuit.other;

import android.graphics.Bitmap;

/**
 * Values shared between screens: the image being worked on and the slot a new photo goes to.
 */
public class Glob {
    public static Bitmap selectedBitmap;
    public static boolean isLeft;
}
