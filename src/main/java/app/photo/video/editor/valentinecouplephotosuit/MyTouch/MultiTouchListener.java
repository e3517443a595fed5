package app.photo.video.editor.valentinecouplephotosuit.MyTouch;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user move a view with one finger, and move, scale and rotate it with two. Finger
 * positions are taken in screen coordinates, so the view's own scale and rotation do not change
 * how far it moves.
 */
public class MultiTouchListener implements View.OnTouchListener {

    // Pointer ids being followed; secondId is -1 while only one finger is used.
    private int firstId = -1;
    private int secondId = -1;
    // Finger position (or midpoint of two fingers), their distance and angle at the last event.
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;
    // Values for the current event, filled by read().
    private float x;
    private float y;
    private float distance;
    private float angle;

    public MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                start(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on with the fingers that stay down, measured from where they are now.
                start(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                move(view, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstId = -1;
                secondId = -1;
                break;
        }
        return true;
    }

    /**
     * Follows the first one or two pointers other than the one at index skip, and remembers where
     * they are.
     */
    private void start(MotionEvent event, int skip) {
        firstId = -1;
        secondId = -1;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            if (firstId == -1) {
                firstId = event.getPointerId(i);
            } else if (secondId == -1) {
                secondId = event.getPointerId(i);
            }
        }
        if (read(event)) {
            remember();
        } else {
            firstId = -1;
            secondId = -1;
        }
    }

    private void move(View view, MotionEvent event) {
        boolean hadTwo = secondId != -1;
        if (firstId == -1 || !read(event) || (hadTwo && secondId == -1)) {
            // Lost track of the fingers; start again from this event.
            start(event, -1);
            return;
        }
        view.setTranslationX(view.getTranslationX() + x - lastX);
        view.setTranslationY(view.getTranslationY() + y - lastY);
        if (secondId != -1) {
            if (lastDistance > 1f && distance > 1f) {
                float scale = view.getScaleX() * distance / lastDistance;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
            float turn = angle - lastAngle;
            if (turn > 180f) {
                turn -= 360f;
            } else if (turn < -180f) {
                turn += 360f;
            }
            view.setRotation(view.getRotation() + turn * mirrorSign(view));
        }
        remember();
    }

    /**
     * A view flipped with rotationX or rotationY (e.g. rotationY 180) shows its rotation the other
     * way round on screen, so the finger turn is applied reversed to keep it under the fingers.
     */
    private static int mirrorSign(View view) {
        double flip = Math.cos(Math.toRadians(view.getRotationX()))
                * Math.cos(Math.toRadians(view.getRotationY()));
        return flip < 0 ? -1 : 1;
    }

    private void remember() {
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
    }

    /**
     * Reads the followed pointers of event into x, y, distance and angle. Returns false if the
     * first pointer is missing; a missing second pointer drops back to one finger.
     */
    private boolean read(MotionEvent event) {
        int first = event.findPointerIndex(firstId);
        if (first < 0) {
            return false;
        }
        int second = secondId == -1 ? -1 : event.findPointerIndex(secondId);
        if (second < 0) {
            secondId = -1;
            x = rawX(event, first);
            y = rawY(event, first);
            distance = 0f;
            angle = 0f;
            return true;
        }
        float x0 = rawX(event, first);
        float y0 = rawY(event, first);
        float x1 = rawX(event, second);
        float y1 = rawY(event, second);
        x = (x0 + x1) / 2f;
        y = (y0 + y1) / 2f;
        distance = (float) Math.hypot(x1 - x0, y1 - y0);
        angle = (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
        return true;
    }

    private static float rawX(MotionEvent event, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return event.getRawX(index);
        }
        return event.getX(index) + event.getRawX() - event.getX();
    }

    private static float rawY(MotionEvent event, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return event.getRawY(index);
        }
        return event.getY(index) + event.getRawY() - event.getY();
    }
}
