/*
 * Shows the current member's visit objects for a given year as an alphabetical list, with a letter
 * side bar and a search box, and lets the user pick one. loadData fetches the list in the
 * background. parseMessages, on the UI thread, gives each contactor a sort letter, keeps the full
 * set in mAllSourceDateList and copies a sorted view into mContactorList, the list the adapter was
 * built on. filterData rebuilds that view on every text change. A tap updates the selection,
 * replaces the contactors stored in Realm with the selected ones, may open AddContactActivity, and
 * finishes; AddContactActivity then reads the stored choice in its onResume.
 */
package cn.brilelix.partybuild.activity.visitcontact;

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
import cn.brilelix.partybuild.adapter.visitcontact.ContactAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.contactor.Contactor;
import cn.brilelix.partybuild.data.server.ContactorServer;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.pinyinsort.CharacterParser;
import cn.brilelix.partybuild.util.pinyinsort.ClearEditText;
import cn.brilelix.partybuild.util.pinyinsort.ContactorComparator;
import cn.brilelix.partybuild.util.pinyinsort.SideBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

@EActivity(R.layout.activity_contact)
public class ContactActivity extends XrecycleviewActivity {

    /**
     * Every contactor from the last load, in the order received; filterData always starts from
     * this list.
     */
    private List<Contactor> mAllSourceDateList = new ArrayList<>();
    /**
     * The shown list, which is also the adapter's backing list. It is refilled in place with
     * clear/addAll and never reassigned, so the adapter keeps seeing the current rows.
     */
    private List<Contactor> mContactorList = new ArrayList<>();
    private ContactAdapter mContactAdapter;
    private CharacterParser characterParser;
    private ContactorComparator contactorComparator;
    UserServer mUserServer = new UserServer();
    /**
     * Read from the stored user in setUpViews and sent as memberId by loadData.
     */
    private int partyMemberId;
    private ContactorServer mContactorServer;
    @ViewById
    SideBar sidrbar;
    @ViewById(R.id.filter_edit)
    ClearEditText mClearEditText;
    @ViewById(R.id.dialog)
    TextView dialog;
    @Extra
    int year;
    /**
     * A non-empty flag makes a tap open AddContactActivity before finishing. Without it, the tap
     * only finishes and returns to the caller.
     */
    @Extra
    String flag;

    @Override
    protected void setUpViews() {
        // Expects a user to be stored in Realm; its member id is read before the base setup runs.
        User user = mUserServer.queryUserFromRealm();
        partyMemberId = user.getPartyMemberId();
        mContactorServer = new ContactorServer();

        // The parser and comparator are created before super.setUpViews(), so both exist before
        // any list reaches parseMessages.
        setNoMoreFooter();
        characterParser = CharacterParser.getInstance();
        contactorComparator = new ContactorComparator();
        super.setUpViews();
        xrecycleview.setBackgroundColor(Color.WHITE);
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection returns -1 when no row has that letter, and the list then
                // stays where it is.
                int position = mContactAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    //因为设置了head view
                    ((LinearLayoutManager) xrecycleview.getLayoutManager()).scrollToPositionWithOffset(position + 1, 0);
                }

            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //根据输入框输入值的改变来过滤搜索
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mContactAdapter = new ContactAdapter(this, mContactorList);
        return mContactAdapter;
    }

    @Override
    @Background(id = "ContactActivity_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", partyMemberId);
        map.put("year", year);
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/visit/getPatryVisitObjects", getRetrofit(), map);
        // A response of exactly "interrupted" is ignored and the current list stays as it was; an
        // empty or null response goes to loadError().
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseMessages(servData);
            }
        }
    }

    @UiThread
    void parseMessages(String servData) {
        // Results are built in a local list, so a JSONException or a zero status leaves the list
        // empty rather than stale.
        List<Contactor> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            String status = jsonObject.optInt("status") + "";
            // Any status other than 0 counts as success; status 0 shows the server's desc text.
            if (!"0".equals(status)) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<List<Contactor>>() {
                    }.getType();
                    List<Contactor> infoListByColumnList = gson.fromJson(data, listType);
                    if (infoListByColumnList != null) {
                        list.addAll(infoListByColumnList);
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        mAllSourceDateList.clear();
        mAllSourceDateList.addAll(list);

        for (Contactor contacter : mAllSourceDateList) {
            // The sort letter is the first character of the name's spelling from CharacterParser,
            // upper-cased. For example, a spelling starting with "w" gives "W", while one starting
            // with a digit fails the [A-Z] test and gives "#".
            String sortString = characterParser.getSelling(contacter.getVisitObjectName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                contacter.setSortLetters(sortString.toUpperCase());
            } else {
                contacter.setSortLetters("#");
            }
        }

        // The sorted copy is what the adapter shows; mAllSourceDateList keeps the order the server
        // sent.
        mContactorList.clear();
        mContactorList.addAll(mAllSourceDateList);
        Collections.sort(mContactorList, contactorComparator);
        refreshView();
    }

    /**
     * 按名称或拼音过滤列表
     */
    private void filterData(String filterStr) {
        List<Contactor> filterDateList = new ArrayList<>();
        // An empty filter shows everything. Otherwise a contactor matches if the text occurs
        // anywhere in its name or if its spelling starts with the text; for example, "zh" matches
        // names whose spelling begins with "zh".
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mAllSourceDateList;
        } else {
            filterDateList.clear();
            for (Contactor contacter : mAllSourceDateList) {
                String name = contacter.getVisitObjectName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(contacter);
                }
            }
        }

        mContactorList.clear();
        mContactorList.addAll(filterDateList);
        // The list is sorted again after each filter, so the remaining rows stay grouped by letter
        // for the side bar.
        Collections.sort(mContactorList, contactorComparator);
        mContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        // Selection is stored per position in mContactorList, and the tapped row is found by
        // identity. It therefore refers to the row's place in the current filtered order.
        SparseBooleanArray isSelected = mContactAdapter.getIsSelected();
        for (int i = 0; i < mContactorList.size(); i++) {
            if (mContactorList.get(i) == o) {
                isSelected.put(i, !isSelected.get(i));
                break;
            }
        }
        mContactAdapter.setIsSelected(isSelected);

        // Collects every selected position, not only the tapped one.
        List<Contactor> selList = new ArrayList<>();
        for (int i = 0; i < mContactorList.size(); i++) {
            if (mContactAdapter.getIsSelected().get(i)) {
                selList.add(mContactorList.get(i));
            }
        }
        // Realm is cleared first so that only this selection is stored. AddContactActivity uses
        // the first entry and clears them all again.
        mContactorServer.deleContactorFromRealm();
        mContactorServer.addContactorToRealms(selList);
        if (!TextUtils.isEmpty(flag)) {
            openActivity(AddContactActivity_.class, "year", year);
        }
        // Finishes after every tap, so a single tap completes the pick.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm store and cancels the list load registered under this id.
        mContactorServer.closeRealm();
        BackgroundExecutor.cancelAll("ContactActivity_loadData", true);
        super.onDestroy();
    }

    @Click
    void back() {
        finish();
    }
}
