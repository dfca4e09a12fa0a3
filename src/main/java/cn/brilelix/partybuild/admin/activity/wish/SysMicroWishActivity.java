/*
 * Shows micro wishes in two fixed tabs: items waiting for review and all items. setUpViews sets
 * the bar title and fills the types list. refreshView then rebuilds the pager's fragments from
 * that list on the UI thread. Each label in types chooses the fragment class and the endpoint
 * stored under "_url", and the pending tab adds an isApprove=0 query. When the flag extra equals
 * "wishFin", the all-items tab also receives the flag and is selected.
 */
package cn.brilelix.partybuild.admin.activity.wish;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.admin.fragment.wish.SysMicroWishAllFragment_;
import cn.brilelix.partybuild.admin.fragment.wish.SysMicroWishCheckFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.activity_tab_layout)
public class SysMicroWishActivity extends BaseTabActivity {
    @Extra
    String flag;

    /**
     * Tab labels in display order; the switch in setTabFragment matches them by exact text, so a
     * changed label must be changed in both places.
     */
    List<String> types = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("微心愿", Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        loadData();
    }

    void loadData() {
        types.add("待审核微心愿");
        types.add("全部微心愿");
        refreshView();
    }

    private void setTabFragment() {
        if( mTabPageAdapter != null ){
            if( types.size() > 0 ){
                // The adapter is emptied before refilling, so a repeat call does not add a second
                // set of tabs.
                mTabPageAdapter.clear();
            }
            for (String type : types) {
                Fragment fragment = null;
                Bundle bundle = new Bundle();
                switch (type) {
                    case "待审核微心愿":
                        fragment = new SysMicroWishCheckFragment_();
                        bundle.putString("_url", "http://partybuild.example:8000/mobile/microWish/getMicroWishPage?isApprove=0");
                        break;
                    case "全部微心愿":
                        fragment = new SysMicroWishAllFragment_();
                        if("wishFin".equals(flag))
                            bundle.putString("flag", flag);
                        bundle.putString("_url", "http://partybuild.example:8000/mobile/microWish/getMicroWishPage");
                        break;
                }
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, type);
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    protected void refreshView() {
        setTabFragment();
        // Index 1 is the all-items tab because it is the second label added in loadData.
        if("wishFin".equals(flag))
            setSelectTabIndex(1);
    }

}
