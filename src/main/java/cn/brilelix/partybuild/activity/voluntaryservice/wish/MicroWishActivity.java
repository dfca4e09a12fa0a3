/*
 * Shows micro wishes in four fixed tabs. Each tab is a MicroWishFragment_ that loads the same list
 * endpoint with a different wishStatus filter. setUpViews fills the tab titles and then builds the
 * tabs. The options menu opens MyWishActivity_.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.wish;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.voluntaryervice.MicroWishFragment;
import cn.brilelix.partybuild.fragment.voluntaryervice.MicroWishFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

/**
 * 描述:微心愿
 */
@EActivity(R.layout.activity_tab_layout)
@OptionsMenu(R.menu.mywish_menu)
public class MicroWishActivity extends BaseTabActivity {
    /**
     * Tab titles in display order. Each title is also the switch key that picks the tab's URL, so
     * renaming a title means renaming its case too.
     */
    List<String> types = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("微心愿", 17);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        loadData();
        setTabFragment();
    }


    /**
     * Appends to types, so each call adds the four titles again. setUpViews calls it once.
     */
    void loadData() {
        types.add("全部");
        types.add("未认领");
        types.add("已认领");
        types.add("已完成");
    }

    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            if (types.size() > 0) {
                mTabPageAdapter.clear();
            }
            MicroWishFragment fragment;
            String url = "";
            for (String title : types) {
                fragment = new MicroWishFragment_();
                Bundle bundle = new Bundle();
                // Titles map to filters: all has no query, and the others use UnClaim, Claim and
                // Finish. A title outside these cases gets an empty Bundle with no "_url".
                switch (title) {
                    case "全部":
                        url = "http://app.example:8000/mobile/microWish/getMicroWishPage";
                        bundle.putString("_url", url);
                        break;
                    case "未认领":
                        url = "http://app.example:8000/mobile/microWish/getMicroWishPage?wishStatus=UnClaim";
                        bundle.putString("_url", url);
                        break;
                    case "已认领":
                        url = "http://app.example:8000/mobile/microWish/getMicroWishPage?wishStatus=Claim";
                        bundle.putString("_url", url);
                        break;
                    case "已完成":
                        url = "http://app.example:8000/mobile/microWish/getMicroWishPage?wishStatus=Finish";
                        bundle.putString("_url", url);
                        break;
                }
                // A new fragment and Bundle are made per title, so no two tabs share arguments.
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, title);
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    @OptionsItem(R.id.action_mywish)
    boolean myWish(){
        openActivity(MyWishActivity_.class);
        // Returns false after opening MyWishActivity_, so the selection is not reported as
        // consumed.
        return false;
    }
}
