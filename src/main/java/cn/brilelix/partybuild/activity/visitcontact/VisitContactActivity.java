/*
 * Shows one tab per year for the last five years, each holding a VisitContactFragment that gets
 * its year through the "year" argument, and selects the current year's tab. setUpViews styles the
 * tab bar, starts loadData in the background and builds tabs from whatever years already exist.
 * loadData fills the list and hands off to refreshView on the main thread, which rebuilds the tabs
 * and selects the current year.
 */
package cn.brilelix.partybuild.activity.visitcontact;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.visitcontact.VisitContactFragment;
import cn.brilelix.partybuild.fragment.visitcontact.VisitContactFragment_;
import cn.brilelix.partybuild.util.MSaveList;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_tab_layout)
public class VisitContactActivity extends BaseTabActivity {

    /**
     * 标题
     */
    @Extra
    String _title;

    /**
     * 机构id
     */
    @Extra
    long _unitId;

    @Extra
    String _queryType;

    @Extra
    long _ckUserId;

    /**
     * 科室id
     */
    @Extra
    long _deptId;

    /**
     * Filled only by loadData; the tab list and getIndexCurrentYear both read it.
     */
    List<Integer> years = new MSaveList<>();


    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle(_title, Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorEcecec));
        //设置tab文字颜色（默认、选中时颜色）
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.color999), ContextCompat.getColor(this, R.color.colorRed));

        loadData();
        // loadData's background work may not have finished here, so years can still be empty;
        // refreshView rebuilds the tabs afterwards.
        setTabFragment();
    }

    @Background(id = "VisitContactActivity_loadData")
    void loadData() {
        // Adds the current year minus four through the current year: with current year Y that is
        // Y-4 to Y, five tabs, and Y sits at index 4.
        for (int i = Calendar.getInstance().get(Calendar.YEAR) - 4; i < Calendar.getInstance().get(Calendar.YEAR) + 1; i++) {
            years.add(i);
        }
        refreshView();
    }

    @UiThread
    protected void refreshView() {
        setTabFragment();
        setSelectTabIndex(getIndexCurrentYear());
    }

    private int getIndexCurrentYear() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Returns -1 if the list does not hold the current year.
        return years.indexOf(currentYear);
    }

    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            // Existing tabs are cleared only when there are years to replace them with; an empty
            // list keeps the old tabs.
            if (years.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (int y : years) {
                VisitContactFragment fragment = new VisitContactFragment_();
                Bundle bundle = new Bundle();
                bundle.putInt("year", y);
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, y + "");
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }


    @Override
    protected void onDestroy() {
        // Passing true interrupts a loadData that is still running.
        BackgroundExecutor.cancelAll("VisitContactActivity_loadData", true);
        super.onDestroy();
    }
}
