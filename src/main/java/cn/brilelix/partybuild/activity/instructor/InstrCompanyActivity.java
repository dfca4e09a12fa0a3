/*
 * Lists the enterprises a party member is responsible for in one year and lets the user pick from
 * them. `setUpViews` reads the member id from the locally stored user and wires an A-Z side bar
 * and a search box. `loadData` fetches the list in the background, and `parseMessages` tags each
 * entry with a pinyin initial, sorts the entries and refreshes the screen. `mAllSourceDateList`
 * keeps the full server result, while `mInstrCompanyList`, the list given to the adapter, holds
 * the filtered and sorted view. A click toggles an entry's selection, stores the selected rows in
 * Realm through `InstrCompanyServer` for `InstructorAddActivity` to read on resume, and closes the
 * screen.
 */
package cn.brilelix.partybuild.activity.instructor;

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
import cn.brilelix.partybuild.adapter.instructor.InstrCompanyAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.instructor.InstrCompany;
import cn.brilelix.partybuild.data.server.InstrCompanyServer;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.pinyinsort.CharacterParser;
import cn.brilelix.partybuild.util.pinyinsort.ClearEditText;
import cn.brilelix.partybuild.util.pinyinsort.InstrCompanyComparator;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责企业列表
 */
@EActivity(R.layout.activity_contact)
public class InstrCompanyActivity extends XrecycleviewActivity {

    /**
     * Filled from the stored user in `setUpViews`; `loadData` sends it as a request field.
     */
    private int partyMemberId; //党员ID
    private InstrCompanyServer mInstrCompanyServer; //数据库服务类
    private InstrCompanyAdapter mInstrCompanyAdapter; //负责企业适配器
    private CharacterParser characterParser;
    private InstrCompanyComparator mInstrCompanyComparator;
    /**
     * Refilled only by `parseMessages`; `filterData` reads from it, so clearing the search box
     * restores every entry.
     */
    private List<InstrCompany> mAllSourceDateList = new ArrayList<>(); //服务器获取的原始数据
    /**
     * Only ever cleared and refilled, never reassigned, so the reference handed to the adapter in
     * `setBaAdapter` stays the list being changed.
     */
    private List<InstrCompany> mInstrCompanyList = new ArrayList<>();  //内存对象
    UserServer mUserServer = new UserServer();

    @ViewById
    SideBar sidrbar;
    @ViewById(R.id.dialog)
    TextView dialog;
    @ViewById(R.id.filter_edit)
    ClearEditText mClearEditText;
    /**
     * Sent with the list request and passed on to `InstructorAddActivity` when an item is picked
     * with `flag` set.
     */
    @Extra
    int year;
    @Extra
    String flag; //是否来自新增指导记录

    @Override
    protected void setUpViews() {

        User user = mUserServer.queryUserFromRealm();
        partyMemberId = user.getPartyMemberId(); //根据登陆返回的用户信息，获取党员id
        mInstrCompanyServer = new InstrCompanyServer();
        setNoMoreFooter();

        // The parser and comparator are needed by `parseMessages` and `filterData`, which sort and
        // match entries by pinyin.
        characterParser = CharacterParser.getInstance();
        mInstrCompanyComparator = new InstrCompanyComparator();

        super.setUpViews();

        xrecycleview.setBackgroundColor(Color.WHITE);

        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mInstrCompanyAdapter.getPositionForSection(s.charAt(0));
                // `getPositionForSection` gives -1 when no entry carries that letter, and the list
                // then stays put. Otherwise the row one past that adapter position is scrolled to
                // the top with zero offset.
                if (position != -1) {
                    ((LinearLayoutManager)xrecycleview.getLayoutManager()).scrollToPositionWithOffset(position + 1,0);
                }
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mInstrCompanyAdapter = new InstrCompanyAdapter(this, mInstrCompanyList);
        return mInstrCompanyAdapter;
    }

    @Override
    @Background(id = "InstrCompanyActivity_loadData")
    protected void loadData() {

        Map<String,Object> map = new HashMap<>();
        map.put("partyMemberId", partyMemberId);
        map.put("year", year);
        String jsonStr = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/partyGuide/getPartyGuideObjectList",getRetrofit(),map);
        // An "interrupted" result is dropped without any error shown. An empty body reports a load
        // error, and anything else is parsed on the UI thread.
        if(!"interrupted".equals(jsonStr)){
            if(TextUtils.isEmpty(jsonStr))
                loadError();
            else
                parseMessages(jsonStr);
        }
    }

    @UiThread
    void parseMessages(String jsonStr){
        List<InstrCompany> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Any non-zero status counts as success. Status 0, or a missing status that `optInt`
            // reads as 0, shows the server's `desc` instead, and the list ends up empty.
            if(!("0").equals(jsonObject.optInt("status") + "")){
                String infoListByColumnStr = jsonObject.optString("data");
                if(infoListByColumnStr != null){
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<InstrCompany>>(){}.getType();
                    // gson returns null here when "data" is missing or JSON null; that is treated
                    // as an empty list.
                    List<InstrCompany> infoListByColumnList = gson.fromJson(infoListByColumnStr,listType);
                    if(infoListByColumnList != null)
                        list.addAll(infoListByColumnList);
                }
            }else{
                showToastInUI(jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            // A malformed body is only logged; the steps below still run with an empty list, so
            // the displayed list is cleared.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        mAllSourceDateList.clear();
        mAllSourceDateList.addAll(list);
        // Each entry's section letter is the first pinyin character of its name, upper-cased. A
        // name whose pinyin starts with "b" gets "B"; anything not matching A-Z after upper-casing
        // gets "#".
        for(InstrCompany contacter : mAllSourceDateList){
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(contacter.getAccreditEnterpriseName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                contacter.setSortLetters(sortString.toUpperCase());
            }else{
                contacter.setSortLetters("#");
            }
        }
        mInstrCompanyList.clear();
        mInstrCompanyList.addAll(mAllSourceDateList);
        // Display list is rebuilt from the full result and sorted before `refreshView` redraws, so
        // any earlier search filter is dropped on reload.
        Collections.sort(mInstrCompanyList, mInstrCompanyComparator);
        refreshView();
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     *
     * @param filterStr
     */
    private void filterData(String filterStr){
        List<InstrCompany> filterDateList = new ArrayList<>();

        // An empty query reuses the full source list. Otherwise an entry matches when its name
        // contains the query as typed, or when its pinyin starts with the query.
        if(TextUtils.isEmpty(filterStr)){
            filterDateList = mAllSourceDateList;
        }else{
            filterDateList.clear();
            for(InstrCompany contacter : mAllSourceDateList){
                String name = contacter.getAccreditEnterpriseName();
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
                    filterDateList.add(contacter);
                }
            }
        }
        mInstrCompanyList.clear();
        mInstrCompanyList.addAll(filterDateList);

        // 根据a-z进行排序
        Collections.sort(mInstrCompanyList, mInstrCompanyComparator);
        // Only the adapter is notified here, whereas `parseMessages` goes through `refreshView`.
        mInstrCompanyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        // The clicked object is found by reference in the displayed list, and its index is the key
        // of its flag in the adapter's `SparseBooleanArray`. An object that is not found leaves
        // every flag unchanged.
        SparseBooleanArray isSelected = mInstrCompanyAdapter.getIsSelected();
        int i;
        for (i = 0; i < mInstrCompanyList.size(); i++){
            if (mInstrCompanyList.get(i) == object){
                isSelected.put(i, !isSelected.get(i)); // 切换点击项的选中状态
                break;
            }
        }
        mInstrCompanyAdapter.setIsSelected(isSelected);
        // Every flagged position is gathered, so several companies can be stored, though
        // `InstructorAddActivity` uses only the first.
        List<InstrCompany> selList = new ArrayList<>();
        for (i = 0; i < mInstrCompanyList.size(); i++) {
            if (mInstrCompanyAdapter.getIsSelected().get(i)) {
                selList.add(mInstrCompanyList.get(i));
            }
        }
        // Stored rows are wiped before the selection is written, so Realm holds only the latest
        // choice; `InstructorAddActivity` reads it in `onResume` and then clears it.
        mInstrCompanyServer.deleInstrCompanyFromRealm();
        mInstrCompanyServer.addInstrCompanyToRealms(selList);
        // Without a flag, as when `InstructorAddActivity`'s name click opens this screen,
        // finishing returns to that existing screen, which picks up the choice in `onResume`. With
        // a flag, a new add screen is opened with the same year.
        if(!TextUtils.isEmpty(flag)) //如果不为空，说明是新增指导记录调用过来
            openActivity(InstructorAddActivity_.class, "year" , year);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the `loadData` task by its id, interrupting it if it is running, before the
        // Realm used by `mInstrCompanyServer` is closed.
        BackgroundExecutor.cancelAll("InstrCompanyActivity_loadData", true);
        mInstrCompanyServer.closeRealm();
        super.onDestroy();
    }

    @Click
    void back(){
        finish();
    }
}
