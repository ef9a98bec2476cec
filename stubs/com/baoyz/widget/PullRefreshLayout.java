// Stand-in for PullRefreshLayout (com.baoyz.widget, the modified copy the app uses): wraps one
// content view; pulling it down while it is scrolled to its top shows a spinner and, when pulled
// far enough, calls OnRefreshListener.onRefresh(). Every refresh style draws the same spinner.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class PullRefreshLayout extends ViewGroup {
    public static final int STYLE_MATERIAL = 0;
    public static final int STYLE_WATER_DROP = 2;

    public interface OnRefreshListener {
        void onRefresh();

        /** true while the content is being pulled, false when it is let go. */
        void onMove(boolean isMove);
    }

    private final ProgressBar spinner;
    private final int spinnerSize;
    private final int triggerDistance;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float startY;
    private int offset;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        spinnerSize = (int) (36 * density);
        triggerDistance = (int) (64 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        addView(spinner);
    }

    /** Any style is accepted; all show the same spinner. */
    public void setRefreshStyle(int style) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; onRefresh is called only for a pull by the user. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The content jumps straight to its place, whereas the library animates it there and back.
        moveTo(refreshing ? triggerDistance : 0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean getRefreshing() {
        return refreshing;
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        spinner.setVisibility(offset > 0 ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = content();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        spinner.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        View content = content();
        if (content != null) {
            content.layout(left, top + offset, left + content.getMeasuredWidth(), top + offset + content.getMeasuredHeight());
        }
        int spinnerLeft = (getWidth() - spinnerSize) / 2;
        int spinnerTop = top + (Math.min(offset, triggerDistance) - spinnerSize) / 2;
        spinner.layout(spinnerLeft, spinnerTop, spinnerLeft + spinnerSize, spinnerTop + spinnerSize);
    }

    // Whether the view, or one under the point (x, y) in its own coordinates, can still scroll
    // its content towards its top.
    private static boolean canScrollUp(View view, float x, float y) {
        // The library asks only its target view; this also looks into the children under the
        // finger, so a scrollable inner list blocks the pull.
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float px = x + group.getScrollX(), py = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && px >= child.getLeft() && px < child.getRight() && py >= child.getTop()
                        && py < child.getBottom() && canScrollUp(child, px - child.getLeft(), py - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (!isEnabled() || refreshing || content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - startY > touchSlop
                        && !canScrollUp(content, ev.getX() - content.getLeft(), ev.getY() - content.getTop())) {
                    dragging = true;
                    startY = ev.getY();
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || content() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - startY > touchSlop) {
                    dragging = true;
                    startY = ev.getY();
                }
                if (dragging) {
                    moveTo((int) Math.max(0, Math.min((ev.getY() - startY) / 2, triggerDistance * 2)));
                    if (listener != null) listener.onMove(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (listener != null) listener.onMove(false);
                if (offset >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                } else {
                    moveTo(0);
                }
                return true;
        }
        return false;
    }
}
