/*
 * Shows a three-tab help screen for one help object. setUpViews reads the stored user, styles the
 * tab strip, starts loadData on a background thread and calls setTabFragment directly. loadData
 * refills the title list and asks refreshView to run setTabFragment again on the UI thread.
 * setTabFragment turns each title into a tab fragment and gives it this fragment's five arguments.
 * onDestroy closes the user store and cancels the load by its task id.
 */
package cn.brilelix.partybuild.fragment.help;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseTabFragment;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_information)
public class RecordHelpFragment extends BaseTabFragment {
    public static final String TAG = RecordHelpFragment.class.getName();
    /**
     * Its Realm is closed in onDestroy, so queries through it belong before that point.
     */
    UserServer mUserServer = new UserServer();
    private String parentLinkIds;
    /**
     * Filled on a background thread and read on the UI thread; it is cleared and refilled on
     * each load.
     */
    List<String> iterms = new MSaveList<>();

    @FragmentArg
    int helpObjectId;
    @FragmentArg
    String system;
    @FragmentArg
    String helpObjectName;
    @FragmentArg
    int partyHelpId;
    @FragmentArg
    int helps;
    @ViewById
    View toolbar;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        User user = mUserServer.queryUserFromRealm();
        parentLinkIds = user.getParentLinkIds();

        toolbar.setVisibility(View.GONE);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorEcecec));
        // The first color is for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.color999), ContextCompat.getColor(getActivity(), R.color.colorRed
        ));
        // loadData returns at once, so the direct setTabFragment call below may run before the
        // list is filled; on a first load it then adds no tabs, and the tabs appear when
        // refreshView runs setTabFragment again.
        loadData();
        setTabFragment();
    }




    /**
     * This id must equal the one cancelled in onDestroy, or a pending load is not stopped with the
     * fragment.
     */
    @Background(id = "RecordHelpFragment_loadData")
    void loadData() {

        // Each call replaces the titles with the same three, so a second setUpViews for the same
        // instance keeps three entries.
        iterms.clear();
        iterms.add("基本信息");
        iterms.add("帮扶计划");
        iterms.add("帮扶记录");

        refreshView();
    }

    private void setTabFragment()
    {
        if(mTabPageAdapter != null)
        {
            // Pages are cleared only when there are titles to replace them, so an empty list
            // leaves the current tabs in place.
            if(iterms.size() > 0)
            {
                mTabPageAdapter.clear();
            }
            // The keys equal this fragment's own argument names, so each tab receives the same
            // five values this fragment was given.
            Bundle data = new Bundle();
            data.putInt("partyHelpId",partyHelpId);
            data.putInt("helpObjectId",helpObjectId);
            data.putInt("helps",helps);
            data.putString("helpObjectName",helpObjectName);
            data.putString("system",system);
            Loger.d(data);
            for(String item : iterms)
            {
                // A title matching none of these cases adds no tab.
                switch (item)
                {

                    case  "基本信息":
                    {
                        PoolInfoFragment pages = new PoolInfoFragment_();
                        pages.setArguments(data);
                        mTabPageAdapter.addFragment(pages, item + "");
                        break;
                    }
                    case  "帮扶计划":
                    {
                        HelpPlanFragment pages = new HelpPlanFragment_();
                        pages.setArguments(data);
                        mTabPageAdapter.addFragment(pages, item + "");
                        break;
                    }
                    case  "帮扶记录":
                    {
                        HelpRecordsFragment pages = new HelpRecordsFragment_();
                        pages.setArguments(data);
                        mTabPageAdapter.addFragment(pages, item + "");
                        break;
                    }
                }
            }

            mTabPageAdapter.notifyDataSetChanged();
        }

    }

    @UiThread
    protected void refreshView() {
        setTabFragment();
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();
        // Passing true lets a load that is already running be interrupted, not only a queued one.
        BackgroundExecutor.cancelAll("RecordHelpFragment_loadData", true);
        super.onDestroy();
    }
}
