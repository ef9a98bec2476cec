// Stand-in for MagicIndicator's IPagerNavigator: what a MagicIndicator shows and keeps in step with
// its ViewPager.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
