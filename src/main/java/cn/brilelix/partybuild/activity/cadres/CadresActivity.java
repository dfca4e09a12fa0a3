/*
 * Lists cadres page by page, sorted by the first pinyin letter of each name, with a side letter
 * bar that jumps to the first entry for a letter. loadData fetches a page on a background thread,
 * then posts parseMessages and refreshView to the UI thread. parseMessages tags each item with a
 * sort letter and merges it into mCadres, and refreshView shows the result. Both are posted in
 * order, so the list is updated before it is redrawn.
 */
package cn.brilelix.partybuild.activity.cadres;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.cadres.CadresAdapter;
import cn.brilelix.partybuild.data.cadres.Cadres;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.pinyinsort.CharacterParser;
import cn.brilelix.partybuild.util.pinyinsort.IComparator;
import cn.brilelix.partybuild.util.pinyinsort.SideBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 干部任免：按姓名拼音排序，右侧字母索引
 */
@EActivity(R.layout.activity_cadres)
public class CadresActivity extends XrecycleviewActivity {

    @Extra
    String _title;
    @ViewById
    SideBar sidrbar;
    @ViewById
    TextView dialog;

    private CadresAdapter mCadresAdapter;
    private List<Cadres> mCadres = new ArrayList<>();
    private CharacterParser characterParser = CharacterParser.getInstance();

    @Override
    protected void setUpViews() {
        // 17 is the value of Gravity.CENTER, so the title is centred; it is set before
        // super.setUpViews, which builds the adapter.
        setBarTitle(_title, 17);
        super.setUpViews();
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns -1 when no cadre has that letter, and the list then stays
                // where it is. The +1 skips the XRecyclerView header row, which sits ahead of the
                // data.
                int position = mCadresAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    ((LinearLayoutManager) xrecycleview.getLayoutManager()).scrollToPositionWithOffset(position + 1, 0);
                }
            }
        });
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mCadresAdapter = new CadresAdapter(this, mCadres);
        return mCadresAdapter;
    }

    @Override
    @Background(id = "CadresActivity_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/promise/getCadresPage", mRetrofit, map);
        // "interrupted" means the task was cancelled, so nothing is updated; an empty reply is a
        // failure.
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseMessages(servData);
                refreshView();
            }
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<Cadres> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // For status 0 the server's message is shown, nothing is added, and pageCount stays as
            // it was.
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                jsonObject = jsonObject.getJSONObject("data");
                // This pageCount is what XrecycleviewActivity.onLoadMore checks to stop fetching.
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                Type listType = new TypeToken<List<Cadres>>() {
                }.getType();
                List<Cadres> ts = new Gson().fromJson(jsonObject.optString("data"), listType);
                if (ts != null) {
                    list.addAll(ts);
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        for (Cadres cadres : list) {
            // Each cadre gets an uppercase A-Z letter from the start of the pinyin of its name; a
            // name whose pinyin starts with anything else, such as a digit, gets "#".
            String sortString = characterParser.getSelling(cadres.getName()).substring(0, 1).toUpperCase();
            cadres.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
        }
        // Page 0 replaces the list and later pages append to it. The whole list is re-sorted each
        // time, so entries from a later page can land among earlier ones.
        if (mPageManager.getPageIndex() == 0) {
            mCadres.clear();
        }
        mCadres.addAll(list);
        Collections.sort(mCadres, new IComparator());
    }

    @Override
    protected void onDestroy() {
        // Interrupts a page load that is still running, so it does not post into a finished
        // activity.
        BackgroundExecutor.cancelAll("CadresActivity_loadData", true);
        super.onDestroy();
    }
}
