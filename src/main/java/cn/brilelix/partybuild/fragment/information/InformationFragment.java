/*
 * Shows a tabbed list of information categories. setUpViews styles the tab strip and the optional
 * toolbar, then starts loadData on a background thread, which fetches the category list through
 * the activity's Retrofit instance. The JSON reply is parsed into types on the UI thread.
 * refreshView then picks a tab mode and rebuilds the pager with one InformationListFragment per
 * category, each given that category's url under "_url". setTabFragment also runs once right after
 * loadData is started, when types may still be empty, and onDestroy cancels the load by the id it
 * was started with.
 */
package cn.brilelix.partybuild.fragment.information;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.data.information.InfoType;
import cn.brilelix.partybuild.fragment.base.BaseTabFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_information)
public class InformationFragment extends BaseTabFragment {

    public final static String TAG = InformationFragment.class.getSimpleName();

    @ViewById
    TextView title;

    @ViewById
    View toolbar;

    @ViewById
    View segmentation;

    /**
     * Decides in setUpViews whether the toolbar with its fixed title is shown or removed from the
     * layout with GONE.
     */
    @FragmentArg
    boolean isShowTitle;

    /**
     * Category list written by parseMenus and read by setTabFragment and refreshView; all three
     * run on the UI thread.
     */
    List<InfoType> types = new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        if(isShowTitle){
            title.setText("资讯");
            toolbar.setVisibility(View.VISIBLE);
        }else {
            toolbar.setVisibility(View.GONE);
        }
        // The tab strip has no padding and a 2-pixel selection indicator.
        tabLayout.setPadding(0,0,0,0);
        tabLayout.setSelectedTabIndicatorHeight(2);
        segmentation.setVisibility(View.VISIBLE);
        segmentation.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorE0));
        loadData();

        // The tab strip's first child is the LinearLayout holding the tab views; with middle
        // dividers it draws a vertical line only between neighbouring tabs, not at the ends.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setPadding(0, 10, 0, 10);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.layout_divider_vertical));
        // This runs before the background load finishes, so with an empty types the adapter is not
        // cleared, only notified.
        setTabFragment();
    }

    /**
     * The id must match the one passed to cancelAll in onDestroy, or the load cannot be cancelled.
     */
    @Background(id = "InformationFragment_loadData")
    void loadData() {
        // Without a Retrofit instance nothing is fetched and no error is reported.
        if (((BaseActivity) getActivity()).getRetrofit() != null) {
            String servData = NetHelper.getNoField("http://portal.example:8000/mobile/cms/getNavigationByColumn?pid=10489457",
                    ((BaseActivity) getActivity()).getRetrofit());
            // An empty or null reply counts as a failed request.
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                // Both are UI-thread methods, so they are handed to the UI thread in this order
                // and refreshView sees types already replaced.
                parseMenus(servData);
                refreshView();
            }
        }
    }

    /**
     * The reply is an object whose int status is nonzero on success. A missing status reads as 0,
     * so it is handled as a failure and its desc text is toasted. On success the data string is
     * read by Gson as a list of InfoType.
     */
    @UiThread
    void parseMenus(String servData) {
        List<InfoType> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                Type listType = new TypeToken<List<InfoType>>() {}.getType();
                List<InfoType> ts = gson.fromJson(data, listType);
                if (ts != null)
                    list.addAll(ts);
            }else{
                showToastInUI(getActivity(),jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            // A malformed reply is only logged; execution falls through and types ends up empty.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // types is replaced rather than appended to, so repeated loads don't duplicate tabs.
        types.clear();
        types.addAll(list);
    }

    /**
     * Rebuilds the pager pages from types, and does nothing until the base class has created
     * mTabPageAdapter. The adapter is cleared only when there are categories, so an empty types
     * leaves the existing tabs in place.
     */
    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            if (types.size() > 0) mTabPageAdapter.clear();
            for (InfoType logType: types) {
                InformationListFragment fragment = new InformationListFragment_();
                Bundle bundle = new Bundle();
                bundle.putString("_url",logType.getUrl());
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, logType.getTitle());
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches to fixed tabs only when there are at most four categories and no title is longer
     * than four characters. For example, three titles of two characters each give fixed tabs,
     * while a fifth category or one five-character title leaves the mode set earlier untouched.
     */
    @UiThread
    protected void refreshView() {
        if (types.size() <= 4){
            boolean moreLarge = false;
            for (InfoType infoType : types){
                if (infoType.getTitle().length() > 4){
                    moreLarge = true;
                    break;
                }
            }
            if (!moreLarge){
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }
        setTabFragment();
    }


    @Override
    public void onDestroy() {
        // Passing true also interrupts a load that is already running.
        BackgroundExecutor.cancelAll("InformationFragment_loadData", true);
        super.onDestroy();
    }
}
