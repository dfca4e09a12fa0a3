/*
 * Lists the poor households of one organisation unit, sorted by the first letter of each name's
 * spelling, with a letter side bar for jumping and a search box for filtering. setUpViews reads
 * organId from the stored user, hooks up the side bar and the search box, and starts loadDictData
 * to fill the unit spinner. loadData requests the household list for organId in the background,
 * and parseMessages on the UI thread refills the unfiltered list and the sorted display list.
 * Choosing a different unit resets organId and reloads, and filterData rebuilds the shown list
 * from the unfiltered one on each edit.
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
import cn.brilelix.partybuild.admin.adapter.help.SysPoolerAdapter;
import cn.brilelix.partybuild.admin.data.help.SysHelpUnit;
import cn.brilelix.partybuild.admin.data.help.SysPooler;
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
public class SysPoolerActivity extends XrecycleviewActivity {
    @ViewById(R.id.filter_edit)
    ClearEditText mClearEditText;
    @Extra
    int year;

    private SysPoolerAdapter mSysPoolerAdapter;

    /**
     * Spinner options; sysHelpUnitAdpter is built over this list and parseDict refills it in
     * place.
     */
    private List<SysHelpUnit> mSysHelpUnit = new MSaveList<>();
    /**
     * Server-order copy of every household from the last response; the search always filters from
     * this list.
     */
    private List<SysPooler> mAllSourceDateList = new ArrayList<>();
    /**
     * Shown on screen through mSysPoolerAdapter; cleared and refilled in place and kept sorted.
     */
    private List<SysPooler> mSysPoolerList = new ArrayList<>();

    UserServer mUserServer=new UserServer();
    private IComparator mIComparator;
    private CharacterParser characterParser;

    @ViewById
    SideBar sidrbar;
    @ViewById
    TextView dialog;
    @ViewById
    Spinner unit;

    /**
     * Starts as the user's organ id and follows the spinner choice afterwards; loadData always
     * sends it.
     */
    private int organId;

    private SysHelpUnitAdpter sysHelpUnitAdpter;
    @Override
    protected void setUpViews() {
        setBarTitle("扶贫户", 17);
        User user=mUserServer.queryUserFromRealm();
        mClearEditText .setHint("选择贫困对象");
        organId=user.getOrganId();
        // A missing int extra reads as 0, in which case the current calendar year is used.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        setNoMoreFooter();
        characterParser = CharacterParser.getInstance();

        // parseMessages and filterData both use the comparator and the parser, so they are set up
        // here before any response is handled.
        mIComparator = new IComparator();
        super.setUpViews();
        xrecycleview.setBackgroundColor(Color.WHITE);
        // 设置右侧SideBar触摸监听
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mSysPoolerAdapter.getPositionForSection(s.charAt(0));
                // -1 means the touched letter has no household and nothing scrolls; otherwise the
                // list moves to that position plus one, aligned to the top.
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
                // Called on every change, including clearing the box, so the list is filtered
                // again per keystroke.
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
        // The spinner is bound to mSysHelpUnit before loadDictData starts, so parseDict only
        // refills that list and notifies.
        sysHelpUnitAdpter = new SysHelpUnitAdpter(this, mSysHelpUnit);
        unit.setAdapter(sysHelpUnitAdpter);
        loadDictData();
    }

    /**
     * Refetches only on a real change; e.g. organId 3 and unit 3 selected does nothing, unit 7
     * selected sets organId to 7 and calls reload().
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
     * Background fetch of the unit list; organId is added only when non-zero, an empty reply calls
     * loadError(), otherwise parseDict runs on the UI thread.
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
            // A missing or non-numeric status reads as 0 and is treated as failure, showing desc
            // as a toast; any other value parses data.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<SysHelpUnit>>() {}.getType();
                    List<SysHelpUnit> infoListByColumnList = gson.fromJson(data, listType);
                    // A null list from Gson leaves column_list empty instead of failing.
                    if (infoListByColumnList != null)
                        column_list.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
        }

        // Also runs after status 0 or a JSON error, so a failed load leaves the spinner with no
        // entries.
        mSysHelpUnit.clear();
        mSysHelpUnit.addAll(column_list);
        sysHelpUnitAdpter.notifyDataSetChanged();
    }
    @Override
    protected BaseAdapter setBaAdapter() {
        // Kept in a field because the side bar and filterData call into the adapter directly.
        mSysPoolerAdapter = new SysPoolerAdapter(this, mSysPoolerList);
        return mSysPoolerAdapter;
    }

    /**
     * Its id is cancelled in onDestroy; an "interrupted" result is ignored, an empty one calls
     * loadError(), and any other is parsed on the UI thread.
     */
    @Background(id = "SysPoolerActivity_loadData")
    @Override
    protected void loadData() {
        Map<String,Object> map=new HashMap<>();
        // Sent even when 0, unlike the optional organId in loadDictData.
        map.put("organId", organId);
        String servData= NetHelper.getByFieldMap("http://server.example:8000/mobile/help/getPkhList",getRetrofit(),map);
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
        List<SysPooler> column_list=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Same rule as the unit list: non-zero status parses data into SysPooler rows, 0
            // toasts desc, and a JSON error yields an empty list.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<SysPooler>>() {}.getType();
                    List<SysPooler> infoListByColumnList = gson.fromJson(data, listType);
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
        for (SysPooler bean : mAllSourceDateList) {
            // A spelling such as "li" gives section "L"; one whose first character is not a letter
            // A-Z, such as "9", gives "#".
            String pinyin = characterParser.getSelling(bean.getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                bean.setSortLetters(sortString.toUpperCase());
            } else {
                bean.setSortLetters("#");
            }
        }
        // 排序
        mSysPoolerList.clear();
        // The full list is shown sorted; current search text is not re-applied until it changes
        // again.
        mSysPoolerList.addAll(mAllSourceDateList);
        Collections.sort(mSysPoolerList, mIComparator);
        refreshView();
    }
    @Override
    protected void onDestroy() {
        // Cancels and interrupts the list request by its id; loadData discards an "interrupted"
        // reply.
        BackgroundExecutor.cancelAll("SysPoolerActivity_loadData",true);
        super.onDestroy();

    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     */
    private void filterData(String filterStr) {
        List<SysPooler> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // The unfiltered list is only read from here and copied into mSysPoolerList by addAll
            // below.
            filterDateList = mAllSourceDateList;
        } else {
            filterDateList.clear();
            for (SysPooler sortModel : mAllSourceDateList) {
                String name = sortModel.getName();
                // Keeps a household when the text occurs in its name or starts its spelling,
                // case-sensitively; e.g. "wa" keeps a spelling "wang" but "Wa" does not.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        mSysPoolerList.clear();
        mSysPoolerList.addAll(filterDateList);
        // The unfiltered list is in server order, so each result is sorted again before the
        // adapter is notified.
        Collections.sort(mSysPoolerList, mIComparator);
        mSysPoolerAdapter.notifyDataSetChanged();
    }

}
