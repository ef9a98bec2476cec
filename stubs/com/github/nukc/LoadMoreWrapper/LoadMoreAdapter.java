// Stand-in for LoadMoreAdapter (com.github.nukc LoadMoreWrapper): shows an adapter's items and a
// footer after them. While load-more is enabled the footer reads "loading" and, each time it comes
// into view, calls OnLoadMoreListener.onLoadMore; when disabled it reads "no more" if
// showNoMoreEnabled, else it is not shown.
package com.github.nukc.LoadMoreWrapper;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER_TYPE = 0x7f0f2001;

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    /** The load-more state handed to the listener. */
    public class Enabled {
        /**
         * Enabled here can only be read, unlike the library's Enabled, which also has
         * setLoadMoreEnabled so the listener can switch load-more off from inside onLoadMore.
         */
        public boolean getLoadMoreEnabled() {
            return loadMoreEnabled;
        }
    }

    private final RecyclerView.Adapter original;
    private final Enabled enabled = new Enabled();
    OnLoadMoreListener listener;
    private boolean loadMoreEnabled = true;
    private boolean showNoMoreEnabled;

    LoadMoreAdapter(RecyclerView.Adapter original) {
        this.original = original;
        original.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getOriginalAdapter() {
        return original;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (loadMoreEnabled == enabled) return;
        loadMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    public boolean getShowNoMoreEnabled() {
        return showNoMoreEnabled;
    }

    public void setShowNoMoreEnabled(boolean enabled) {
        if (showNoMoreEnabled == enabled) return;
        showNoMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return loadMoreEnabled || showNoMoreEnabled;
    }

    @Override
    public int getItemCount() {
        return original.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == original.getItemCount() ? FOOTER_TYPE : original.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != FOOTER_TYPE) return original.onCreateViewHolder(parent, viewType);
        TextView footer = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder.getItemViewType() != FOOTER_TYPE) {
            if (payloads == null) original.onBindViewHolder(holder, position);
            else original.onBindViewHolder(holder, position, payloads);
            return;
        }
        ((TextView) holder.itemView).setText(loadMoreEnabled ? "正在加载..." : "没有更多了");
        if (loadMoreEnabled && listener != null) {
            // Asked after the bind, since the listener usually changes the data.
            holder.itemView.post(() -> {
                if (listener != null) listener.onLoadMore(enabled);
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        original.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == original.getItemCount() ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (holder.getItemViewType() == FOOTER_TYPE && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
