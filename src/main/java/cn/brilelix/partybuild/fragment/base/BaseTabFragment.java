/*
 * Abstract base for tabbed fragments. After the layout's tabLayout and viewPager are injected, it
 * creates the page adapter and links the tabs to the pager, so selecting either one moves the
 * other.
 */
package cn.brilelix.partybuild.fragment.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.brilelix.partybuild.adapter.base.TabPageAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 标签页fragment：tabLayout 与 viewPager 联动
 */
@EFragment
public abstract class BaseTabFragment extends BaseFragment {

    @ViewById
    protected TabLayout tabLayout;
    @ViewById
    protected ViewPager viewPager;

    protected TabPageAdapter mTabPageAdapter;

    @AfterViews
    protected void setUpViews() {
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mTabPageAdapter = new TabPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(mTabPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    protected void setSelectTabIndex(int index) {
        // getTabAt returns null for an index outside the tab range, so such a call does nothing;
        // it also needs setUpViews to have run first.
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }
}
