/*
 * Shows one tab per year for the last five years, each holding a HelpFragment that receives its
 * year under the "year" argument. setUpViews styles the tab strip and starts loadData on a
 * background thread. loadData fills years, then rebuilds the tabs and selects the current year on
 * the UI thread. onDestroy cancels any pending load.
 */
package cn.brilelix.partybuild.activity.help;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.help.HelpFragment;
import cn.brilelix.partybuild.fragment.help.HelpFragment_;
import cn.brilelix.partybuild.util.MSaveList;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 党员帮扶
 */
@EActivity(R.layout.activity_tab_layout)
public class HelpActivity extends BaseTabActivity  {
    @Extra
    long _deptId;
    @Extra
    long _ckUserId;
    @Extra
    long _unitId;

    @Extra
    String _queryType;
    @Extra
    String _title;
    /**
     * loadData fills this list off the UI thread, and setTabFragment reads it on the UI thread.
     */
    List<Integer> years = new MSaveList<>();//年度查询：近五年

    @Override
    protected void setUpViews() {
        super.setUpViews();

        setBarTitle(_title, Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorEcecec));
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.color999), ContextCompat.getColor(this, R.color.colorRed));
        // loadData is queued in the background and returns at once, so years may still be empty
        // when setTabFragment runs below; refreshView builds the tabs afterwards.
        loadData();

        setTabFragment();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Background(id = "HelpActivity_loadData")
    void loadData(){
        // The bounds run from the current year minus 4 up to and including the current year: for
        // year Y it adds Y-4, Y-3, Y-2, Y-1 and Y.
        for (int j = Calendar.getInstance().get(Calendar.YEAR) - 4; j < Calendar.getInstance().get(Calendar.YEAR) + 1; j++) {
            years.add(j);
        }
        refreshView();
    }
 	private void setTabFragment() {
        if (mTabPageAdapter != null) {
            // The adapter is cleared only when years has entries, so existing tabs stay when there
            // are none.
            if (years.size() > 0)
                mTabPageAdapter.clear();
            for (int year : years) {
                HelpFragment fragment = new HelpFragment_();
                Bundle bundle = new Bundle();
                bundle.putInt("year", year);
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, year + "");
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
    @UiThread
    protected void refreshView() {
        setTabFragment();
        // When those five years were added to an empty list, the current year sits at index 4;
        // indexOf gives -1 if it is not present.
        setSelectTabIndex(getIndexCurrentYear());
    }
    private int getIndexCurrentYear() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        return years.indexOf(currentYear);
    }
    @Override
    protected void onDestroy() {
        // Passing true interrupts a load that is already running as well as dropping queued ones.
        BackgroundExecutor.cancelAll("HelpActivity_loadData", true);
        super.onDestroy();
    }
}
