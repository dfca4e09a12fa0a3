/*
 * Gives ViewPager.OnPageChangeListener empty bodies for all three callbacks, so a subclass can
 * override only onPageSelected, for example.
 */
package cn.brilelix.partybuild.commoninterface;

import android.support.v4.view.ViewPager;

/**
 * 空实现，按需覆写
 */
public class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
