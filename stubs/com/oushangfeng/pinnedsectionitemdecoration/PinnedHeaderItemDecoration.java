// Stand-in for PinnedSectionItemDecoration's PinnedHeaderItemDecoration: keeps a copy of the
// section header (the last row of the header view type at or above the top of the list) drawn at
// the top, pushed up by the next header as it arrives, and draws the divider drawable under rows.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int headerType;
    private final int dividerId;
    private Drawable divider;
    private int pinnedHeaderPosition = -1;
    private RecyclerView.ViewHolder header;
    private int headerBoundPosition = -1;

    public static class Builder {
        private final int headerType;
        private int dividerId;

        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public Builder setDividerId(int dividerId) {
            this.dividerId = dividerId;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(headerType, dividerId);
        }
    }

    private PinnedHeaderItemDecoration(int headerType, int dividerId) {
        this.headerType = headerType;
        this.dividerId = dividerId;
    }

    /** Adapter position of the header now pinned, or -1 when there is none. */
    public int getPinnedHeaderPosition() {
        return pinnedHeaderPosition;
    }

    private Drawable divider(RecyclerView parent) {
        if (divider == null && dividerId != 0) divider = ContextCompat.getDrawable(parent.getContext(), dividerId);
        return divider;
    }

    private int dividerHeight(RecyclerView parent) {
        Drawable drawable = divider(parent);
        return drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight(parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int height = dividerHeight(parent);
        if (height == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height);
            divider.draw(c);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        pinnedHeaderPosition = -1;
        if (adapter == null || parent.getChildCount() == 0) return;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION) return;
        for (int i = Math.min(first, adapter.getItemCount() - 1); i >= 0; i--) {
            if (adapter.getItemViewType(i) == headerType) {
                pinnedHeaderPosition = i;
                break;
            }
        }
        if (pinnedHeaderPosition < 0) return;
        if (header == null || header.getItemViewType() != headerType) {
            header = adapter.createViewHolder(parent, headerType);
            headerBoundPosition = -1;
        }
        View view = header.itemView;
        if (headerBoundPosition != pinnedHeaderPosition || view.isLayoutRequested()) {
            adapter.bindViewHolder(header, pinnedHeaderPosition);
            headerBoundPosition = pinnedHeaderPosition;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int heightSpec = params != null && params.height > 0 ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // The next header on screen pushes the pinned one up as it reaches it.
        int top = parent.getPaddingTop();
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > pinnedHeaderPosition && position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == headerType) {
                top = Math.min(top, child.getTop() - view.getMeasuredHeight());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), top);
        view.draw(c);
        c.restore();
    }
}
