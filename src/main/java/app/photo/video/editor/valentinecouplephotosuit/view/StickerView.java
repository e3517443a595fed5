package app.photo.video.editor.valentinecouplephotosuit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.photo.video.editor.valentinecouplephotosuit.R;

/**
 * One movable sticker. The view fills its parent and draws a single bitmap through a Matrix.
 * In edit mode it also draws a border with a delete handle at the top-left corner and a
 * scale/rotate handle at the bottom-right corner. Touches outside the sticker are not taken, so
 * they reach the stickers underneath and the parent.
 */
public class StickerView extends View {

    /**
     * Callbacks for the screen that holds the stickers.
     */
    public interface OperationListener {
        /** The delete handle was tapped. */
        void onDeleteClick();

        /** A sticker that is not in edit mode was touched and wants to become the edited one. */
        void onEdit(StickerView stickerView);

        /** A touch was taken by this sticker, so it should be treated as the top one. */
        void onTop(StickerView stickerView);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    /** The shorter side of the sticker is never scaled below this, in dp. */
    private static final float MIN_SIDE_DP = 24f;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] corners = new float[8];
    private final float[] point = new float[2];

    private Bitmap deleteBitmap;
    private Bitmap rotateBitmap;
    private final float density;

    private OperationListener operationListener;
    private boolean inEdit;
    private boolean positioned;

    private int mode = MODE_NONE;
    private float lastX, lastY;
    private float lastDistance, lastAngle;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * density);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_rotate);
    }

    /**
     * Decodes a drawable resource and shows it as the sticker.
     */
    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * Shows the bitmap as the sticker, centred in the view. If the view has no size yet, the
     * centring waits until it has one.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        positioned = false;
        if (getWidth() > 0 && getHeight() > 0) {
            placeBitmap(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Turns the border and handles on or off.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!positioned && w > 0 && h > 0) {
            placeBitmap(w, h);
        }
    }

    /**
     * Centres the bitmap in a w x h view. A bitmap whose longer side is more than half the
     * view's shorter side is scaled down to that size.
     */
    private void placeBitmap(int w, int h) {
        if (bitmap == null) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (bw <= 0 || bh <= 0) {
            return;
        }
        float limit = Math.min(w, h) / 2f;
        float scale = Math.min(1f, limit / Math.max(bw, bh));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        positioned = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (!positioned && getWidth() > 0 && getHeight() > 0) {
            placeBitmap(getWidth(), getHeight());
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        mapCorners();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(corners[2 * i], corners[2 * i + 1],
                    corners[2 * j], corners[2 * j + 1], borderPaint);
        }
        drawHandle(canvas, deleteBitmap, corners[0], corners[1]);
        drawHandle(canvas, rotateBitmap, corners[4], corners[5]);
    }

    /**
     * Draws a handle image centred on (x, y).
     */
    private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
        if (handle == null) {
            return;
        }
        canvas.drawBitmap(handle, x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, null);
    }

    /**
     * Fills corners with the transformed top-left, top-right, bottom-right and bottom-left
     * corners of the bitmap.
     */
    private void mapCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        corners[0] = 0;
        corners[1] = 0;
        corners[2] = w;
        corners[3] = 0;
        corners[4] = w;
        corners[5] = h;
        corners[6] = 0;
        corners[7] = h;
        matrix.mapPoints(corners);
    }

    /**
     * Touch radius of a handle: half its larger side, or 16dp when the image is missing.
     */
    private float handleRadius(Bitmap handle) {
        if (handle == null) {
            return 16f * density;
        }
        return Math.max(handle.getWidth(), handle.getHeight()) / 2f;
    }

    private boolean isOnHandle(Bitmap handle, float cx, float cy, float x, float y) {
        float r = handleRadius(handle);
        float dx = x - cx;
        float dy = y - cy;
        return dx * dx + dy * dy <= r * r;
    }

    /**
     * True when (x, y) falls on the bitmap after the matrix is undone.
     */
    private boolean isInBitmap(float x, float y) {
        if (!matrix.invert(inverse)) {
            return false;
        }
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth()
                && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    /**
     * Stores the transformed bitmap centre in point.
     */
    private void mapCentre() {
        point[0] = bitmap.getWidth() / 2f;
        point[1] = bitmap.getHeight() / 2f;
        matrix.mapPoints(point);
    }

    /**
     * The current uniform scale of the matrix.
     */
    private float currentScale() {
        float[] v = {1f, 0f};
        matrix.mapVectors(v);
        return (float) Math.hypot(v[0], v[1]);
    }

    /**
     * The smallest scale allowed, so the shorter side stays at least MIN_SIDE_DP.
     */
    private float minScale() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return side > 0 ? MIN_SIDE_DP * density / side : 0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(x, y);
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_SCALE_ROTATE) {
                    scaleAndRotate(x, y);
                    invalidate();
                }
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean taken = mode != MODE_NONE;
                mode = MODE_NONE;
                return taken;
            default:
                return mode != MODE_NONE;
        }
    }

    /**
     * Decides whether this sticker takes a new gesture, and in which mode.
     */
    private boolean onDown(float x, float y) {
        mode = MODE_NONE;
        if (inEdit) {
            mapCorners();
            if (isOnHandle(deleteBitmap, corners[0], corners[1], x, y)) {
                if (operationListener != null) {
                    operationListener.onDeleteClick();
                }
                return true;
            }
            if (isOnHandle(rotateBitmap, corners[4], corners[5], x, y)) {
                mode = MODE_SCALE_ROTATE;
                mapCentre();
                lastDistance = (float) Math.hypot(x - point[0], y - point[1]);
                lastAngle = (float) Math.toDegrees(Math.atan2(y - point[1], x - point[0]));
            }
        }
        if (mode == MODE_NONE && isInBitmap(x, y)) {
            mode = MODE_DRAG;
            lastX = x;
            lastY = y;
        }
        if (mode == MODE_NONE) {
            return false;
        }
        if (operationListener != null) {
            boolean wasInEdit = inEdit;
            operationListener.onTop(this);
            if (!wasInEdit) {
                operationListener.onEdit(this);
            }
        }
        return true;
    }

    /**
     * Scales by the change in finger distance from the sticker centre and rotates by the change
     * in angle, both about that centre.
     */
    private void scaleAndRotate(float x, float y) {
        mapCentre();
        float cx = point[0];
        float cy = point[1];
        float distance = (float) Math.hypot(x - cx, y - cy);
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        if (lastDistance > 1f && distance > 1f) {
            float factor = distance / lastDistance;
            float scale = currentScale();
            float min = minScale();
            if (factor < 1f && scale * factor < min) {
                factor = Math.min(1f, min / scale);
            }
            matrix.postScale(factor, factor, cx, cy);
        }
        matrix.postRotate(angle - lastAngle, cx, cy);
        lastDistance = distance;
        lastAngle = angle;
    }
}
