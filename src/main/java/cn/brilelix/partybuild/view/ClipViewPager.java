/*
 * Turns a tap on a side page into a page change. It records the screen x on down. On an up within
 * touch slop, it finds the child under that x whose Integer tag differs from the current item and
 * selects it. The event is always passed on to the pager afterwards.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

/**
 * 两侧露出相邻页的 ViewPager：点击露出的页面（tag 为其位置）即切换过去
 */
public class ClipViewPager extends ViewPager {
    private float downX;

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the child positions come from
            // getLocationOnScreen.
            downX = ev.getRawX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                && Math.abs(ev.getRawX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            int[] loc = new int[2];
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getLocationOnScreen(loc);
                // Children without an Integer tag are skipped. With a touch slop of 24px, a
                // release 10px from the down point counts as a tap.
                if (child.getTag() instanceof Integer && ev.getRawX() >= loc[0] && ev.getRawX() < loc[0] + child.getWidth()
                        && (Integer) child.getTag() != getCurrentItem()) {
                    setCurrentItem((Integer) child.getTag());
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
