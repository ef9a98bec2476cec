package com.callemex.ccyui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A vlayout section over a data list with one item layout, filled like a BaseQuickAdapter
 * (setNewData, addAll, setNull) and bound through convert(holder, item, position). Paging of a
 * vlayout list is run by the LoadMoreWrapper around the DelegateAdapter, so the loadMore* calls
 * have no footer of their own to update here.
 */
public abstract class BaseQuick2Adapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {
    protected Context mContext;
    private final int layoutResId;
    private List<T> mData = new ArrayList<>();

    public BaseQuick2Adapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void addAll(Collection<? extends T> items) {
        addData(items);
    }

    public void setNull() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
    }

    public void loadMoreEnd() {
    }

    public void loadMoreFail() {
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }
}
