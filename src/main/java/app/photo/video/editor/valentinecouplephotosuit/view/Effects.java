package app.photo.video.editor.valentinecouplephotosuit.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for an ImageView. Each effect sets its own colour matrix as the view's colour
 * filter, replacing the one before; applyEffectNone clears it.
 */
public class Effects {

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // Black and white.
    public static void applyEffect1(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        apply(imageView, matrix);
    }

    // Sepia.
    public static void applyEffect2(ImageView imageView) {
        apply(imageView, new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // Negative.
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    // Vivid: doubled saturation.
    public static void applyEffect5(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(2);
        apply(imageView, matrix);
    }

    // Warm: more red, less blue.
    public static void applyEffect6(ImageView imageView) {
        scale(imageView, 1.2f, 1f, 0.8f);
    }

    // Cool: less red, more blue.
    public static void applyEffect7(ImageView imageView) {
        scale(imageView, 0.8f, 1f, 1.2f);
    }

    // Brighter.
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, levels(1, 60));
    }

    // Darker.
    public static void applyEffect10(ImageView imageView) {
        scale(imageView, 0.6f, 0.6f, 0.6f);
    }

    // High contrast.
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, levels(1.6f, -76));
    }

    // Red channel kept, green and blue halved.
    public static void applyEffect14(ImageView imageView) {
        scale(imageView, 1f, 0.5f, 0.5f);
    }

    // Green tint.
    public static void applyEffect15(ImageView imageView) {
        scale(imageView, 0.7f, 1.2f, 0.7f);
    }

    // Hue turned by 120 degrees: red becomes green, green blue, blue red.
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // Faded: half saturation, lifted blacks.
    public static void applyEffect17(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.5f);
        matrix.postConcat(levels(0.8f, 40));
        apply(imageView, matrix);
    }

    // Yellow tint.
    public static void applyEffect18(ImageView imageView) {
        scale(imageView, 1.1f, 1.1f, 0.5f);
    }

    // Red and blue swapped.
    public static void applyEffect19(ImageView imageView) {
        apply(imageView, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // Purple tint.
    public static void applyEffect20(ImageView imageView) {
        scale(imageView, 1.1f, 0.6f, 1.2f);
    }

    // Black and white with a blue cast.
    public static void applyEffect21(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        matrix.postConcat(scaleMatrix(0.7f, 0.85f, 1.1f));
        apply(imageView, matrix);
    }

    // Washed out: brighter and lower contrast.
    public static void applyEffect22(ImageView imageView) {
        apply(imageView, levels(0.6f, 90));
    }

    private static void scale(ImageView imageView, float red, float green, float blue) {
        apply(imageView, scaleMatrix(red, green, blue));
    }

    private static ColorMatrix scaleMatrix(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1);
        return matrix;
    }

    // Each colour channel multiplied by scale, then value added: brightness and contrast.
    private static ColorMatrix levels(float scale, float value) {
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, value,
                0, scale, 0, 0, value,
                0, 0, scale, 0, value,
                0, 0, 0, 1, 0});
    }

    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
