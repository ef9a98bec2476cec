// Stand-in for LoadMoreWrapper (com.github.nukc): builds a LoadMoreAdapter around an adapter and
// puts it on a RecyclerView.
package com.github.nukc.LoadMoreWrapper;

import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreWrapper {
    private final LoadMoreAdapter adapter;

    private LoadMoreWrapper(RecyclerView.Adapter<?> original) {
        adapter = new LoadMoreAdapter(original);
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter<?> adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        adapter.setShowNoMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        adapter.listener = listener;
        return this;
    }

    public LoadMoreAdapter into(RecyclerView recyclerView) {
        if (recyclerView != null) recyclerView.setAdapter(adapter);
        return adapter;
    }
}
