/*
 * Base class for tabbed screens. After the views are bound it attaches a TabPageAdapter to the
 * pager, links the tab strip to it, and registers itself for tab events; those handlers do nothing
 * unless a subclass overrides them. Subclasses add their pages to mTabPageAdapter after calling
 * super.setUpViews().
 */
package cn.brilelix.partybuild.activity.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.brilelix.partybuild.adapter.base.TabPageAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 标签页界面：tabLayout 与 viewPager 联动
 */
@EActivity
public abstract class BaseTabActivity extends ToolBarBaseActivity implements TabLayout.OnTabSelectedListener {

    @ViewById
    protected TabLayout tabLayout;
    @ViewById
    protected ViewPager viewPager;

    protected TabPageAdapter mTabPageAdapter;

    @AfterViews
    protected void setUpViews() {
        mTabPageAdapter = new TabPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mTabPageAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so pages added later
        // appear once the adapter's notifyDataSetChanged is called.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    protected void setSelectTabIndex(int index) {
        // For an index out of range, getTabAt returns null and the call does nothing.
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * 重新加载标签
     */
    protected void refreshData() {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
