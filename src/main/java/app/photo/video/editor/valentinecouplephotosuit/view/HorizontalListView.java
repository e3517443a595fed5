package app.photo.video.editor.valentinecouplephotosuit.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row strip that shows every view of its adapter side by side, scrolls by horizontal drag
 * and reports taps to the OnItemClickListener. All rows are built at once, with no recycling, so
 * it is meant for short lists.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final int touchSlop;
    // How far the rows are scrolled to the left, in pixels.
    private int offset;
    // Width of all rows plus the horizontal padding, as of the last layout.
    private int totalWidth;
    private float downX;
    private float lastX;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces the adapter and scrolls back to the first row.
     */
    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offset = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Drops the current rows; the next layout builds them again from the adapter.
     */
    private void rebuild() {
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Adds a view for every adapter position if there are no rows yet.
     */
    private void fillRows() {
        if (adapter == null || getChildCount() > 0) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    /**
     * Measures a row: any width it asks for, height limited by heightSpec.
     */
    private void measureRow(View child, int heightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                0, params.width);
        child.measure(widthSpec, getChildMeasureSpec(heightSpec,
                getPaddingTop() + getPaddingBottom(), params.height));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        fillRows();
        int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
        totalWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureRow(child, heightSpec);
            totalWidth += child.getMeasuredWidth();
        }
        offset = Math.max(0, Math.min(offset, maxOffset()));
        int x = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + width, getPaddingTop() + child.getMeasuredHeight());
            x += width;
        }
    }

    private int maxOffset() {
        return Math.max(0, totalWidth - getWidth());
    }

    /**
     * Moves the rows by dx pixels (positive shows rows further right), kept within the content.
     */
    private void scrollRows(int dx) {
        int newOffset = Math.max(0, Math.min(offset + dx, maxOffset()));
        int delta = newOffset - offset;
        if (delta == 0) {
            return;
        }
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(-delta);
        }
        invalidate();
    }

    /**
     * Starts a drag once x is more than the touch slop away from where the finger went down; the
     * drag then scrolls from that point, so no movement is lost.
     */
    private void checkDrag(float x) {
        if (!dragging && Math.abs(x - downX) > touchSlop) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(x);
                if (dragging) {
                    scrollRows(Math.round(lastX - x));
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    clickAt((int) x, (int) event.getY());
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * Reports a tap on the row under (x, y), if any, to the item click listener.
     */
    private void clickAt(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
