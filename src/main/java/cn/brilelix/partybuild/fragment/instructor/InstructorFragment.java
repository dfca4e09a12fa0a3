/*
 * Shows five year tabs ending at the current year, one InstructorInfoFragment per year, with the
 * current year selected. loadData fills years on a background thread, then refreshView rebuilds
 * the pager and selects the current year's tab on the UI thread. setUpViews also calls
 * setTabFragment directly, right after starting the load.
 */
package cn.brilelix.partybuild.fragment.instructor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.fragment.base.BaseTabFragment;
import cn.brilelix.partybuild.util.MSaveList;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.top_tab_layout)
public class InstructorFragment extends BaseTabFragment {

    public static final String TAG = InstructorFragment.class.getName();

    /**
     * Tab years, oldest first; written by loadData and read by setTabFragment and
     * getIndexCurrentYear.
     */
    List<Integer> years = new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorEcecec));
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(),R.color.color999),ContextCompat.getColor(getActivity(),R.color.colorRed));
        loadData();
        setTabFragment();
    }

    @Background(id = "InstructorFragment_loadData")
    void loadData(){
        years.clear();
        // With current year Y the loop adds Y-4, Y-3, Y-2, Y-1 and Y.
        for (int i= Calendar.getInstance().get(Calendar.YEAR) - 4;i<Calendar.getInstance().get(Calendar.YEAR) + 1;i++){
            years.add(i);
        }
        refreshView();
    }

    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            // loadData clears years before adding to it, so the list holds five entries
            // after each load.
            if (years.size() > 0) mTabPageAdapter.clear();
            for (int year: years) {
                InstructorInfoFragment fragment = new InstructorInfoFragment_();
                Bundle bundle = new Bundle();
                // The key "year" matches the argument that InstructorInfoFragment_ reads back.
                bundle.putInt("year",year);
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, year + "");
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    protected void refreshView() {
        setTabFragment();
        // With the list built by loadData, the current year is the last entry, at index 4.
        setSelectTabIndex(getIndexCurrentYear());
    }

    /**
     * Returns -1 when the current year is not in years, e.g. while the list is still empty.
     */
    private int getIndexCurrentYear(){
        int current_year = Calendar.getInstance().get(Calendar.YEAR);
        return years.indexOf(current_year);
    }

    @Override
    public void onDestroy() {
        // Also interrupts a load that is already running.
        BackgroundExecutor.cancelAll("InstructorFragment_loadData",true);
        super.onDestroy();
    }
}
