/*
 * Lists the helpers of one organisation unit, sorted by the first letter of each name's spelling,
 * with a side letter bar to jump and a text box to filter. setUpViews takes organId from the
 * stored user, wires the side bar and the filter, and starts loadDictData to fill the unit
 * spinner. loadData fetches helpers for organId in the background, and parseMessages rebuilds the
 * unfiltered list and the sorted display list on the UI thread. Picking another unit changes
 * organId and reloads, and each edit of the filter text rebuilds the display list from the
 * unfiltered one.
 */
package cn.brilelix.partybuild.admin.activity.help;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.help.SysHelpUnitAdpter;
import cn.brilelix.partybuild.admin.adapter.help.SysHelperAdapter;
import cn.brilelix.partybuild.admin.data.help.SysHelpUnit;
import cn.brilelix.partybuild.admin.data.help.SysHelper;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 帮扶信息列表
 */
@EActivity(R.layout.activity_sys_helper_info)
public class SysHelperActivity extends XrecycleviewActivity {
    @ViewById(R.id.filter_edit)
    ClearEditText mClearEditText;
    @Extra
    String flag;
    @Extra
    int year;

    private SysHelperAdapter mSysHelperAdapter;

    private List<SysHelpUnit> mSysHelpUnit = new MSaveList<>();
    /**
     * Unfiltered rows in server order from the last parseMessages; filterData always starts from
     * here, so emptying the search box brings every row back.
     */
    private List<SysHelper> mAllSourceDateList = new ArrayList<>();   // 所有数据
    /**
     * The list given to the adapter; it is only cleared and refilled, never reassigned, and is
     * kept sorted by mIComparator.
     */
    private List<SysHelper> mSysHelperList = new ArrayList<>();    // 列表数据

    UserServer mUserServer=new UserServer();

    private IComparator mIComparator;                               // 自定义汉字比较的类
    private CharacterParser characterParser;                        // 汉字转成拼音的类

    @ViewById
    SideBar sidrbar;
    @ViewById
    TextView dialog;
    @ViewById
    Spinner unit;

    /**
     * The logged-in user's organ id at first, then the id of the unit picked in the spinner; sent
     * with every loadData request.
     */
    private int organId;

    private SysHelpUnitAdpter sysHelpUnitAdpter;
    @Override
    protected void setUpViews() {
        setBarTitle("帮扶人", 17);
        User user=mUserServer.queryUserFromRealm();
        mClearEditText .setHint("选择帮扶对象");
        organId=user.getOrganId();
        // An int extra that was not supplied reads 0, so a launch without a year falls back to the
        // current calendar year.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        setNoMoreFooter();
        characterParser = CharacterParser.getInstance();

        mIComparator = new IComparator();
        super.setUpViews();
        xrecycleview.setBackgroundColor(Color.WHITE);
        // 设置右侧SideBar触摸监听
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mSysHelperAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row has the touched letter and the list stays put;
                // otherwise the layout manager scrolls to that position plus one with offset 0.
                if (position != -1) {
                    ((LinearLayoutManager) xrecycleview.getLayoutManager())
                            .scrollToPositionWithOffset(position + 1, 0);

                }
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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
        sysHelpUnitAdpter = new SysHelpUnitAdpter(this, mSysHelpUnit);
        unit.setAdapter(sysHelpUnitAdpter);
        loadDictData();
    }

    /**
     * Reloads only when the picked unit differs from organId; e.g. with organId 5, selecting unit
     * 5 does nothing, while unit 8 sets organId to 8 and calls reload().
     */
    @ItemSelect
    void unit(boolean selected,SysHelpUnit unit)
    {
        if (organId!=unit.getId()){
            organId=unit.getId();
            reload();
        }
    }
    /**
     * Runs off the UI thread; organId is sent only when non-zero, an empty response goes to
     * loadError(), and any other response is parsed on the UI thread.
     */
    @Background(id="loadDictData")
    void loadDictData(){
        Map<String, Object> map=new HashMap<>();
        if (organId!=0)
            map.put("organId",organId);
        String servData=NetHelper.getByFieldMap("http://server.example:8000/mobile/help/getFpUnitList",mRetrofit,map);
        if (TextUtils.isEmpty(servData)){
            loadError();
        }else {
            parseDict(servData);
        }
    }
    @UiThread
    void parseDict(String servData){
        List<SysHelpUnit> column_list=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 when status is missing or not numeric, so only a non-zero status
            // counts as success; status 0 shows the server's desc as a toast.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<SysHelpUnit>>() {}.getType();
                    List<SysHelpUnit> infoListByColumnList = gson.fromJson(data, listType);
                    if (infoListByColumnList != null)
                        column_list.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
        }

        // Reached on success, on status 0 and after a JSON error alike, so a failed load leaves
        // the spinner empty.
        mSysHelpUnit.clear();
        mSysHelpUnit.addAll(column_list);
        sysHelpUnitAdpter.notifyDataSetChanged();
    }
    @Override
    protected BaseAdapter setBaAdapter() {
        mSysHelperAdapter = new SysHelperAdapter(this, mSysHelperList);
        return mSysHelperAdapter;
    }

    /**
     * The id lets onDestroy cancel this task; a result of "interrupted" is dropped silently, an
     * empty one calls loadError(), anything else is parsed on the UI thread.
     */
    @Background(id = "SysHelperActivity_loadData")
    @Override
    protected void loadData() {
        Map<String,Object> map=new HashMap<>();
        // Unlike loadDictData, organId is always sent here, even when it is 0.
        map.put("organId", organId);
        String servData= NetHelper.getByFieldMap("http://server.example:8000/mobile/help/getBfrList",getRetrofit(),map);
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseMessages(servData);
            }
        }
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        super.onAdapterItemClickListen(obj);
    }

    @UiThread
    void parseMessages(String servData) {
        List<SysHelper> column_list=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Same status rule as parseDict: non-zero parses data as a SysHelper list, 0 shows
            // desc, and a JSON error leaves the list empty.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<SysHelper>>() {}.getType();
                    List<SysHelper> infoListByColumnList = gson.fromJson(data, listType);
                    if (infoListByColumnList != null)
                        column_list.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
        }

        mAllSourceDateList.clear();
        mAllSourceDateList.addAll(column_list);
        for (SysHelper bean : mAllSourceDateList) {
            // Each row's section is the upper-cased first letter of its name's spelling; e.g.
            // "wang" gives "W", while a spelling starting with "3" gives "#".
            String pinyin = characterParser.getSelling(bean.getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                bean.setSortLetters(sortString.toUpperCase());
            } else {
                bean.setSortLetters("#");
            }
        }
        // 排序
        mSysHelperList.clear();
        // The whole sorted list is shown; text already in the filter box is not applied again
        // until it next changes.
        mSysHelperList.addAll(mAllSourceDateList);
        Collections.sort(mSysHelperList, mIComparator);
        refreshView();
    }
    @Override
    protected void onDestroy() {
        // Cancels a queued or running loadData by its id and interrupts its thread; a response of
        // "interrupted" is then ignored by loadData.
        BackgroundExecutor.cancelAll("SysHelperActivity_loadData",true);
        super.onDestroy();

    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     */
    private void filterData(String filterStr) {
        List<SysHelper> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mAllSourceDateList;
        } else {
            filterDateList.clear();
            for (SysHelper sortModel : mAllSourceDateList) {
                String name = sortModel.getName();
                // A row matches when its name contains the text or its spelling starts with it;
                // both checks are case-sensitive, e.g. "zh" matches the spelling "zhang" but "ZH"
                // does not.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        mSysHelperList.clear();
        mSysHelperList.addAll(filterDateList);
        // mAllSourceDateList keeps server order, so every filtered result must be sorted again
        // here.
        Collections.sort(mSysHelperList, mIComparator);
        mSysHelperAdapter.notifyDataSetChanged();
    }

}
