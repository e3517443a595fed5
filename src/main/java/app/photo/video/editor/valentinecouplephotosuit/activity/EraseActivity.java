package app.photo.video.editor.valentinecouplephotosuit.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.photo.video.editor.valentinecouplephotosuit.R;
import app.photo.video.editor.valentinecouplephotosuit.other.Glob;

/**
 * Erases parts of Glob.selectedBitmap: a finger dragged over the image clears the pixels under a
 * round brush to transparent. Done hands the result back in Glob.selectedBitmap.
 */
public class EraseActivity extends AppCompatActivity {
    private static final float BRUSH_RADIUS = 20;
    ImageView ivErase;
    private Bitmap bitmap;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        bitmap = Glob.selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A JPEG's bitmap is marked opaque; erased pixels must let what lies behind show.
        bitmap.setHasAlpha(true);
        ivErase = findViewById(R.id.ivErase);
        ivErase.setImageBitmap(bitmap);
        ivErase.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The touch point is taken back through the image matrix into bitmap pixels.
                Matrix inverse = new Matrix();
                ivErase.getImageMatrix().invert(inverse);
                float[] point = {event.getX() - ivErase.getPaddingLeft(), event.getY() - ivErase.getPaddingTop()};
                inverse.mapPoints(point);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = point[0];
                    lastY = point[1];
                }
                // A round-capped line from the last point, so a fast drag leaves no gaps.
                eraser.setStrokeWidth(2 * inverse.mapRadius(BRUSH_RADIUS));
                new Canvas(bitmap).drawLine(lastX, lastY, point[0], point[1], eraser);
                lastX = point[0];
                lastY = point[1];
                ivErase.invalidate();
                return true;
            }
        });
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glob.selectedBitmap = bitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
