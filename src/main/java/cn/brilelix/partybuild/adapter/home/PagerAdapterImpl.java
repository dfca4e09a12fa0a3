/*
 * Pager adapter over views built in advance. Each page is the view at its index, added to the
 * container when shown and removed when the pager lets it go. The page object is the view itself,
 * which is why isViewFromObject compares by identity.
 */
package cn.brilelix.partybuild.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 页面已建好的ViewPager适配器：每页一个View
 */
public class PagerAdapterImpl extends PagerAdapter {

    protected ArrayList<View> mViewList;

    public PagerAdapterImpl(ArrayList<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
