/*
 * Shows the signed-in party member's guidance targets for one year and lets the user narrow them
 * by completion state or by name. setUpViews reads the member id from the locally stored user, and
 * loadData then fetches the list on a background thread and hands the raw text to parseMessages.
 * parseMessages fills the full list and derives the displayed list from it. mInstrCompanyList
 * holds everything the server returned, while mShowInstrCompanyList, shared with the adapter, is
 * what the filters, the search and the state popup rebuild. The text of the state view doubles as
 * the remembered filter, so a reload reapplies whatever the user last picked.
 */
package cn.brilelix.partybuild.activity.instructor;

import android.support.annotation.IdRes;
import org.androidannotations.annotations.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.instructor.InstructorRecordAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.instructor.InstrCompany;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.instructor.InstructorFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指导记录
 */
@EActivity(R.layout.activity_record_contact)
@OptionsMenu(R.menu.add_menu)
public class InstructorRecordActivity extends XrecycleviewActivity{
    /**
     * Anchor view that the state popup is shown at the bottom of.
     */
    @ViewById(R.id.content_root) FrameLayout contentRoot;
    /**
     * Overlay shown while the state popup is open and hidden again when it is dismissed.
     */
    @ViewById View blank;
    @ViewById EditText keyword;
    /**
     * parseMessages reads this view's text as the active completion filter, so its wording must
     * match the strings compared there.
     */
    @ViewById TextView state;

    /**
     * When "personal", the list starts filtered to unfinished targets.
     */
    @Extra String flag;
    /**
     * Year to query; 0 means the current calendar year is used at load time.
     */
    @Extra int year;

    /**
     * Opened for this activity and released in onDestroy.
     */
    UserServer mUserServer = new UserServer();
    /** 指导对象集合 */
    List<InstrCompany> mInstrCompanyList = new ArrayList<>();
    /** 显示在界面上的指导对象集合 */
    List<InstrCompany> mShowInstrCompanyList = new ArrayList<>();
    /**
     * Read once in setUpViews and sent with every list request.
     */
    private int partyMemberId;
    private ViewPopupWindow mPop;

    @Override
    protected void setUpViews() {

        setBarTitle("指导记录", Gravity.CENTER);

        // The member id is taken from the stored user before the base setup call, so any request
        // made afterwards carries it.
        User user = mUserServer.queryUserFromRealm();
        partyMemberId = user.getPartyMemberId();

        setNoMoreFooter();

        // 个人入口默认显示未完成
        if ("personal".equals(flag)) {
            state.setText("未完成");
        }

        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter gets the display list itself, so every filter reaches the screen by clearing
        // and refilling mShowInstrCompanyList and then calling refreshView.
        return new InstructorRecordAdapter(this, mShowInstrCompanyList);
    }

    /**
     * This id is what onDestroy uses to cancel the task.
     */
    @Background(id="InstructorRecordActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyMemberId", partyMemberId);

        // 默认加载当前年
        if (year != 0) {
            map.put("year", year);
        } else {
            map.put("year", Calendar.getInstance().get(Calendar.YEAR));
        }

        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/partyGuide/getPartyGuideObjectPage", getRetrofit(), map);
        // A result of "interrupted" ends the task silently, without the error view.
        if ("interrupted".equals(servData)) {
            return;
        }
        // An empty response goes to loadError; anything else is parsed and then displayed.
        if (TextUtils.isEmpty(servData)){
            loadError();
        } else {
            parseMessages(servData);
            refreshView();
        }
    }

    /**
     * Runs on the UI thread because it rewrites the lists the adapter reads and reads the state
     * label.
     */
    @UiThread
    void parseMessages(String servData) {
        List<InstrCompany> list = new ArrayList<>();

        try {
            JSONObject jsonObject  = new JSONObject(servData);

            // The status is compared as text, and a missing status gives 0 from optInt, so it is
            // treated like a failure: only desc is toasted, and the lists below are still cleared
            // and end up empty.
            if("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                // Here data is a JSON array held as a string and is deserialised straight into
                // InstrCompany objects.
                String data = jsonObject.optString("data");
                data = data.trim();
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<InstrCompany>>() {
                    }.getType();
                    List<InstrCompany> infoListByColumnList = gson.fromJson(data, listType);

                    if (infoListByColumnList != null) {
                        list.addAll(infoListByColumnList);
                    }
                }
            }

        } catch (JSONException e) {
            // On malformed JSON the error is only logged, and the lists below are emptied.
            Loger.e("json parse error-->>"+e.getMessage());
        }

        // 显示数据
        mInstrCompanyList.clear();
        // The full list is replaced, not appended to, so each load shows only the latest response.
        mInstrCompanyList.addAll(list);

        Loger.d(mInstrCompanyList.size());

        // 筛选是否已完成
        mShowInstrCompanyList.clear();
        // Completed means effective guides at least equal to required ones: 3 of 4 counts as
        // unfinished, 4 of 4 as completed. Any other label, including the all label, shows every
        // entry.
        if ("已完成".equals(state.getText())) {
            for (InstrCompany contactor : mInstrCompanyList) {
                if (contactor.getObjectYearEffectGuides() >= contactor.getObjectYearShouldGuides()) {
                    mShowInstrCompanyList.add(contactor);
                }
            }
        } else if ("未完成".equals(state.getText())) {
            for (InstrCompany contactor : mInstrCompanyList) {
                if (contactor.getObjectYearEffectGuides() < contactor.getObjectYearShouldGuides()) {
                    mShowInstrCompanyList.add(contactor);
                }
            }
        } else {
            mShowInstrCompanyList.addAll(mInstrCompanyList);
        }
    }

    @Click void search() {
        // Matching is a plain substring test, so an empty keyword keeps every entry that has a
        // non-empty name.
        String _keyword = keyword.getText().toString().trim();

        mShowInstrCompanyList.clear();
        // Search starts from the full list, so it ignores the current state filter even though the
        // label still shows it.
        for (InstrCompany contactor : mInstrCompanyList) {
            if (!TextUtils.isEmpty(contactor.getAccreditEnterpriseName())) {
                if (contactor.getAccreditEnterpriseName().contains(_keyword)) {
                    mShowInstrCompanyList.add(contactor);
                }
            }

        }

        refreshView();
    }

    @Click void state() {
        // A new popup is built on each tap and kept in mPop so the listeners and onDestroy can
        // dismiss it.
        View popView = getLayoutInflater().inflate(R.layout.popup_record_contact_state, null);

        mPop = new ViewPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAtLocation(contentRoot, Gravity.BOTTOM, 0,0);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(blank, View.GONE);
            }
        });

        // Tapping the popup's own blank area, or cancel, closes it without changing the filter.
        popView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        popView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

        RadioGroup stateRoot = (RadioGroup) popView.findViewById(R.id.state_root);
        stateRoot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Each choice rebuilds the display list from the full list, using the same
                // completion rule as parseMessages, and sets the label to match so the next reload
                // keeps the choice.
                mShowInstrCompanyList.clear();
                if (checkedId == R.id.all) {
                    mShowInstrCompanyList.addAll(mInstrCompanyList);

                    // This spaced label matches neither filter string in parseMessages, so a
                    // reload then shows all entries.
                    state.setText("全" + "   " + "部");

                } else if (checkedId == R.id.finish) {
                    for (InstrCompany contactor : mInstrCompanyList) {
                        if(contactor.getObjectYearEffectGuides() >= contactor.getObjectYearShouldGuides()) {
                            mShowInstrCompanyList.add(contactor);
                        }
                    }

                    state.setText("已完成");
                } else {
                    for (InstrCompany contactor : mInstrCompanyList) {
                        if(contactor.getObjectYearEffectGuides() < contactor.getObjectYearShouldGuides()) {
                            mShowInstrCompanyList.add(contactor);
                        }
                    }

                    state.setText("未完成");
                }

                refreshView();
                mPop.dismiss();
            }
        });

        // The overlay is shown last; the dismiss listener hides it however the popup closes.
        showView(blank, View.VISIBLE);
    }

    @Override
    public void onAdapterItemClickListen(Object item) {
        super.onAdapterItemClickListen(item);
        InstrCompany instrCompany = (InstrCompany) item;

        Map<String, Object> map = new HashMap<String, Object>();
        // The effective guide count is passed under the key objectYearGuides for the detail
        // screen.
        map.put("guideObjectId", instrCompany.getId());
        map.put("objectYearGuides", instrCompany.getObjectYearEffectGuides());
        map.put("accreditEnterpriseName", instrCompany.getAccreditEnterpriseName());
        openActivity(InstructorRecordInfoActivity_.class, map);
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();

        if (mPop != null) {
            mPop.dismiss();
        }

        // Cancels the loading task by its id with interruption allowed, so the background load
        // stops when the screen is destroyed.
        BackgroundExecutor.cancelAll("InstructorRecordActivity_loadData", true);

        super.onDestroy();
    }

    @OptionsItem(R.id.add) boolean add() {
        Map<String, Object> map = new HashMap<>();
        map.put("flag", InstructorFragment.class.getSimpleName());
        // The year is passed on as received, so it may be 0.
        map.put("year", year);

        openActivity(InstructorActivity_.class, map);
        return false;
    }
}
