/*
 * Lets the user pick help objects from an alphabetical list. loadData fetches the member's help
 * objects for a year in the background, and parseMessages gives each a sort letter from the pinyin
 * of its name, keeps the full result in mAllSourceDateList and a sorted copy in mHelporList, the
 * list the adapter shows. Typing in the search box filters the full list into mHelporList, and
 * touching a letter on the side bar scrolls to the first entry under it. A click toggles that
 * entry's selection, stores the selected entries through HelporServer, opens AddHelpActivity when
 * flag is set and closes the screen.
 */
package cn.brilelix.partybuild.activity.help;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.help.HelpAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.help.Helpor;
import cn.brilelix.partybuild.data.server.HelporServer;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.pinyinsort.CharacterParser;
import cn.brilelix.partybuild.util.pinyinsort.ClearEditText;
import cn.brilelix.partybuild.util.pinyinsort.IComparator;
import cn.brilelix.partybuild.util.pinyinsort.SideBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_contact)
public class HelporActivity extends XrecycleviewActivity {


    @ViewById
    SideBar sidrbar;
    @ViewById(R.id.dialog)
    TextView dialog;
    @ViewById(R.id.filter_edit)
    ClearEditText mClearEditText;
    /**
     * When non-empty, a click also opens AddHelpActivity after saving the selection.
     */
    @Extra
    String flag;
    /**
     * A year of 0, as when the extra is not given, is replaced by the current year in setUpViews.
     */
    @Extra
    int year;

    private CharacterParser characterParser;
    private IComparator helporComparator;
    private HelpAdapter mHelpAdapter;
    /**
     * Unfiltered result of the last load; filtering always starts from this list, so clearing the
     * search brings back every entry.
     */
    private List<Helpor> mAllSourceDateList = new ArrayList<>();
    /**
     * Filtered and sorted copy of mAllSourceDateList, shared with HelpAdapter.
     */
    private List<Helpor> mHelporList = new ArrayList<>();
    private HelporServer mHelporServer;
    private int partyMemberId;

    UserServer mUserServer = new UserServer();

    @Override
    protected void setUpViews() {
        User user = mUserServer.queryUserFromRealm();
        mClearEditText.setHint("选择帮扶对象");
        // The stored user's party member id is the memberId sent with each load.
        partyMemberId = user.getPartyMemberId();
        mHelporServer = new HelporServer();
        if (year == 0) year = Calendar.getInstance().get(Calendar.YEAR);
        setNoMoreFooter();
        characterParser = CharacterParser.getInstance();
        helporComparator = new IComparator();
        super.setUpViews();
        xrecycleview.setBackgroundColor(Color.WHITE);

        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter's index for the letter is shifted by one, so adapter index 3 scrolls
                // to row 4; -1 means no entry has that letter and nothing scrolls.
                int position = mHelpAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) xrecycleview.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(1 + position, 0);
                }
            }
        });

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filtering runs on every text change, so each keystroke rebuilds and re-sorts the
                // shown list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mHelpAdapter = new HelpAdapter(this, mHelporList);
        return mHelpAdapter;
    }

    @Background(id = "HelporActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", partyMemberId);
        map.put("year",year);
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/help/getPatryHelpObjects", getRetrofit(), map);

        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) loadError();
        else parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<Helpor> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status that is missing or not a number reads as 0 and is treated as failure.
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Helpor>>() {
                    }.getType();
                    List<Helpor> infoListByColumnList = gson.fromJson(data, listType);
                    if (infoListByColumnList != null) list.addAll(infoListByColumnList);
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The full list is replaced even when parsing failed, leaving it empty in that case.
        mAllSourceDateList.clear();
        mAllSourceDateList.addAll(list);

        for (Helpor helpor : mAllSourceDateList) {
            // The first letter of the name's pinyin, upper-cased, becomes the sort letter; a name
            // whose pinyin starts with "li" gets "L", while anything outside A to Z is grouped
            // under "#".
            String pinyin = characterParser.getSelling(helpor.getHelpObjectName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                helpor.setSortLetters(sortString.toUpperCase());
            } else {
                helpor.setSortLetters("#");
            }
        }
        mHelporList.clear();
        mHelporList.addAll(mAllSourceDateList);
        // The same comparator is used after filtering, so loading and searching give the same
        // order.
        Collections.sort(mHelporList, helporComparator);
        refreshView();

    }

    private void filterData(String filterStr) {
        List<Helpor> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // With an empty query the full list is used as is; it is copied into mHelporList
            // below, so mAllSourceDateList itself is not changed.
            filterDateList = mAllSourceDateList;
        } else {
            filterDateList.clear();
            for (Helpor helpor : mAllSourceDateList) {
                String name = helpor.getHelpObjectName();
                // An entry matches if the query appears anywhere in its name or its pinyin begins
                // with the query; "zh" matches a name whose pinyin begins with "zhang".
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(helpor);
                }
            }
        }
        // 根据a-z进行排序
        mHelporList.clear();
        mHelporList.addAll(filterDateList);
        Collections.sort(mHelporList, helporComparator);
        mHelpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdapterItemClickListen(Object t) {
        super.onAdapterItemClickListen(t);
        SparseBooleanArray isSelected = mHelpAdapter.getIsSelected();
        for (int i = 0; i < mHelporList.size(); i++) {
            // Identity comparison finds the clicked entry's position in the current, possibly
            // filtered, list, and the selection flags are indexed by that position.
            if (mHelporList.get(i) == t) {
                isSelected.put(i, !isSelected.get(i));
                break;
            }
        }
        mHelpAdapter.setIsSelected(isSelected);

        List<Helpor> selList = new ArrayList<>();
        // Every flagged position is collected; because flags are indexed by position, they refer
        // to entries of the list as currently shown.
        for (int i = 0; i < mHelporList.size(); i++) {
            if (mHelpAdapter.getIsSelected().get(i)) {
                selList.add(mHelporList.get(i));
            }
        }
        // Stored help objects are removed first so the store holds only the current selection.
        mHelporServer.deleHelporFromRealm();
        mHelporServer.addHelporToRealms(selList);

        if (!TextUtils.isEmpty(flag)) openActivity(AddHelpActivity_.class, "year", year);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Closes HelporServer's Realm before cancelling the pending load.
        mHelporServer.closeRealm();
        BackgroundExecutor.cancelAll("HelporActivity_loadData", true);
        super.onDestroy();
    }

    @Click
    void back() {
        finish();
    }
}
