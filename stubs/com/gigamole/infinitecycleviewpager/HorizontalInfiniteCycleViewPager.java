// Stand-in for InfiniteCycleViewPager's HorizontalInfiniteCycleViewPager: a ViewPager whose pages
// repeat endlessly in both directions. Page positions keep counting up or down; position % count
// is the page of the given adapter.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class HorizontalInfiniteCycleViewPager extends ViewPager {
    // Each page of the given adapter appears this many times in a row.
    private static final int LOOPS = 1000;

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // Pages here are laid out as plain ViewPager pages, unlike the library, which also scales
        // and offsets the neighbouring pages around the centre one.
        super.setAdapter(new CycleAdapter(adapter));
        setCurrentItem(adapter.getCount() * (LOOPS / 2), false);
    }

    private static class CycleAdapter extends PagerAdapter {
        private final PagerAdapter pages;

        CycleAdapter(PagerAdapter pages) {
            this.pages = pages;
            pages.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return pages.getCount() * LOOPS;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return pages.instantiateItem(container, position % pages.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.destroyItem(container, position % pages.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return pages.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return pages.getItemPosition(object);
        }
    }
}
