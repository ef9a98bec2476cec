// Stand-in for MagicIndicator's ViewPagerHelper: keeps a MagicIndicator in step with a ViewPager.
package net.lucode.hackware.magicindicator;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /** The form the app's copy of the library adds; the TextView is taken and left as it is. */
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager, TextView textView) {
        bind(magicIndicator, viewPager);
    }
}
