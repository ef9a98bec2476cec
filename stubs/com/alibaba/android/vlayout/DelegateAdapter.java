// Stand-in for vlayout's DelegateAdapter: one RecyclerView adapter made of sub-adapters (sections)
// shown one after another. Each sub-adapter keeps its own view types, and each section's
// LayoutHelper sets how many columns its items share on the VirtualLayoutManager. (A multi-column
// section that directly follows an unfinished row of another multi-column section starts in that
// row; the app always puts a one-column section between them.)
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final VirtualLayoutManager layoutManager;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
    // Global view type i stands for sub-adapter typeOwners[i] with its own type subTypes[i].
    private final List<Adapter> typeOwners = new ArrayList<>();
    private final List<Integer> subTypes = new ArrayList<>();
    private int spanCount = 1;

    /** A section of the list. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();

        /** Called after onBindViewHolder with the item's position in the whole list. */
        protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        }
    }

    /** hasConsistItemType is accepted for the callers; view types are always kept apart per sub-adapter. */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
    }

    public void setAdapters(List<? extends Adapter<?>> list) {
        for (int i = 0; i < adapters.size(); i++) adapters.get(i).unregisterAdapterDataObserver(observers.get(i));
        adapters.clear();
        helpers.clear();
        observers.clear();
        typeOwners.clear();
        subTypes.clear();
        spanCount = 1;
        if (list != null) {
            for (Adapter adapter : list) {
                LayoutHelper helper = adapter.onCreateLayoutHelper();
                int lanes = helper == null ? 1 : helper.lanes;
                adapters.add(adapter);
                helpers.add(helper);
                spanCount = spanCount / gcd(spanCount, lanes) * lanes;
                RecyclerView.AdapterDataObserver observer = new SectionObserver(adapter);
                observers.add(observer);
                adapter.registerAdapterDataObserver(observer);
            }
        }
        if (layoutManager != null) {
            layoutManager.setSpanCount(spanCount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int index = sectionOf(position);
                    LayoutHelper helper = index < 0 ? null : helpers.get(index);
                    return helper == null ? spanCount : spanCount / helper.lanes;
                }
            });
        }
        notifyDataSetChanged();
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    private int startOf(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) start += adapters.get(i).getItemCount();
        return start;
    }

    /** The index of the section holding this list position, or -1 past the end. */
    private int sectionOf(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < count) return i;
            position -= count;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return startOf(adapters.size());
    }

    @Override
    public int getItemViewType(int position) {
        int index = sectionOf(position);
        Adapter adapter = adapters.get(index);
        int subType = adapter.getItemViewType(position - startOf(index));
        for (int i = 0; i < typeOwners.size(); i++) {
            if (typeOwners.get(i) == adapter && subTypes.get(i) == subType) return i;
        }
        typeOwners.add(adapter);
        subTypes.add(subType);
        return typeOwners.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).onCreateViewHolder(parent, subTypes.get(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = sectionOf(position);
        Adapter adapter = adapters.get(index);
        int local = position - startOf(index);
        adapter.onBindViewHolder(holder, local);
        adapter.onBindViewHolderWithOffset(holder, local, position);
    }

    /** Passes a section's change notices on at the section's place in the whole list. */
    private class SectionObserver extends RecyclerView.AdapterDataObserver {
        private final Adapter adapter;

        SectionObserver(Adapter adapter) {
            this.adapter = adapter;
        }

        private int start() {
            return startOf(adapters.indexOf(adapter));
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(start() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(start() + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(start() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(start() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    }
}
