/*
 * Tabbed education screen with two fixed pages, party-member education and online study, and a
 * centred title from the _title extra.
 */
package cn.brilelix.partybuild.activity.education;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.education.EducationFragment_;
import cn.brilelix.partybuild.fragment.education.OnlineStudyFragment_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 教育培训：党员教育、在线学习两个标签
 */
@EActivity(R.layout.activity_tab_layout)
public class EducationActivity extends BaseTabActivity {

    @Extra
    String _title;

    @Override
    protected void setUpViews() {
        // super runs first because it creates mTabPageAdapter, which the pages are added to; the
        // later notifyDataSetChanged makes the tabs appear.
        super.setUpViews();
        setBarTitle(_title, 17);
        mTabPageAdapter.addFragment(new EducationFragment_(), "党员教育");
        mTabPageAdapter.addFragment(new OnlineStudyFragment_(), "在线学习");
        mTabPageAdapter.notifyDataSetChanged();
    }
}
