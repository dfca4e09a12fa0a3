/*
 * Shows two volunteer tabs, one for those awaiting approval and one for all volunteers. Each tab
 * is a fragment that receives its list endpoint through the _url argument. setUpViews builds tabs
 * from types straight away. loadData then adds the two titles in the background and calls
 * refreshView, which rebuilds the tabs on the UI thread.
 */
package cn.brilelix.partybuild.admin.activity.volun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.admin.fragment.volun.VolunerAllFragment_;
import cn.brilelix.partybuild.admin.fragment.volun.VolunerCheckFragment_;
import cn.brilelix.partybuild.util.MSaveList;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_voluner)
public class VolunerActivity extends BaseTabActivity {

    @ViewById
    View segmentation;

    List<String> types = new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("志愿者", 17);
        loadData();
        setTabFragment();
    }
    @Background(id = "VolunerActivity_loadData")
    void loadData() {
        types.add("待审核志愿者");
        types.add("全部志愿者");
        refreshView();
    }
    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            // The adapter is cleared only when there are titles, so an empty types list leaves the
            // existing tabs as they are.
            if (types.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (String title : types) {
                Fragment fragment = null;
                Bundle bundle = new Bundle();
                // The title string picks both the fragment class and the URL, and the pending tab
                // adds the isApprove=0 query.
                switch (title) {
                    case "待审核志愿者":
                        fragment = new VolunerCheckFragment_();
                        bundle.putString("_url",
                                "http://zhdj.example:8000/mobile/volunteer/getVolunteerPage?isApprove=0");
                        break;
                    case "全部志愿者":
                        fragment = new VolunerAllFragment_();
                        bundle.putString("_url", "http://zhdj.example:8000/mobile/volunteer/getVolunteerPage");
                        break;
                }
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, title);
            }
        }
        mTabPageAdapter.notifyDataSetChanged();
    }
    @UiThread
    protected void refreshView() {
        setTabFragment();
    }

    @Override
    protected void onDestroy() {
        // Cancels the title-loading task by the id on its @Background annotation.
        BackgroundExecutor.cancelAll("VolunerActivity_loadData", true);
        super.onDestroy();
    }
}
