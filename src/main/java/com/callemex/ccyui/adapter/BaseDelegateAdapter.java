package com.callemex.ccyui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One vlayout section of a fixed number of rows (count) of one item layout and one view type.
 * Rows are bound through convert(holder, item, position); item is the data row at that position,
 * or null when no data was given (sections that only fill in their own views). setNewData makes
 * the section show one row per data item.
 */
public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {
    private final LayoutHelper layoutHelper;
    private final int layoutId;
    private final int viewType;
    private int count;
    private List<T> data = new ArrayList<>();

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count, int viewType) {
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.count = count;
        this.viewType = viewType;
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position);

    public void setNewData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        count = data.size();
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position < data.size() ? data.get(position) : null, position);
    }
}
