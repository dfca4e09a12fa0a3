/*
 * Lists the current member's visit objects for a year and lets the user narrow the list by keyword
 * or completion state, open an entry, or start adding a record. loadData fetches in the
 * background. parseMessages, on the UI thread, fills mContactorList with all results and copies
 * them into mShowContactorList, the list the adapter displays. search() and the state popup each
 * rebuild mShowContactorList from mContactorList, so each filter replaces the other rather than
 * combining with it. A row tap opens VisitRecordsActivity, and the add menu item opens
 * ContactActivity with a flag, so that a pick continues on to AddContactActivity.
 */
package cn.brilelix.partybuild.activity.visitcontact;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.visitcontact.RecordContactAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.contactor.Contactor;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.visitcontact.VisitContactFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_record_contact)
@OptionsMenu(R.menu.add_menu)
public class RecordContactActivity extends XrecycleviewActivity {

    @ViewById
    EditText keyword;
    @ViewById
    TextView state;
    @Extra
    int year;
    /**
     * Only the value "personal" is checked, and only to set the state label's initial text.
     */
    @Extra
    String flag;

    UserServer mUserServer = new UserServer();
    private int partyMemberId;
    /**
     * Full result of the last load; both filters always read from it.
     */
    List<Contactor> mContactorList = new ArrayList<>();
    /**
     * The adapter's list, refilled in place by parseMessages, search() and the state popup.
     */
    List<Contactor> mShowContactorList = new ArrayList<>();
    @ViewById(R.id.content_root)
    FrameLayout contentRoot;

    /**
     * Popup from the latest state() call, kept so that onDestroy can dismiss it.
     */
    private ViewPopupWindow mPop;


    @Override
    protected void setUpViews() {
        setBarTitle("走访记录", Gravity.CENTER);
        User user = mUserServer.queryUserFromRealm();
        partyMemberId = user.getPartyMemberId();
        setNoMoreFooter();
        // Changes only the label; the list shown after loading is not filtered by state.
        if("personal".equals(flag)){
            state.setText("未完成");
        }
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new RecordContactAdapter(this, mShowContactorList);
    }

    @Override
    @Background(id = "RecordContactActivity_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", partyMemberId);
        // A year of 0 falls back to the current calendar year; add() applies the same rule.
        if (year != 0) {
            map.put("year", year);
        } else {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            map.put("year", year);
        }
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/visit/getPatryVisitObjects", getRetrofit(), map);
        // A response of exactly "interrupted" is ignored, and an empty or null response goes to
        // loadError().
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
        List<Contactor> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            String status = jsonObject.optInt("status") + "";
            if (!"0".equals(status)) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<List<Contactor>>() {
                    }.getType();
                    List<Contactor> infoListByColumnList = gson.fromJson(data, listType);
                    if (infoListByColumnList != null)
                        list.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // All results are kept, and the shown list starts unfiltered.
        mContactorList.clear();
        mContactorList.addAll(list);
        mShowContactorList.clear();
        mShowContactorList.addAll(mContactorList);
    }

    @Click
    void search() {
        // An empty keyword keeps every contactor with a non-empty name or address, since
        // contains("") is true; a contactor with both empty is dropped.
        String _keyword = keyword.getText().toString().trim();
        mShowContactorList.clear();
        for (Contactor contactor : mContactorList) {
            // Matches a substring of the name or of the address. && binds tighter than ||, so each
            // side checks its own field for emptiness before calling contains.
            if (!TextUtils.isEmpty(contactor.getVisitObjectName()) && contactor.getVisitObjectName().contains(_keyword)
                    || (!TextUtils.isEmpty(contactor.getAddress()) && contactor.getAddress().contains(_keyword))) {
                mShowContactorList.add(contactor);
            }
        }
        refreshView();
    }

    @Click
    void state() {
        // A new popup is inflated and shown on each tap, and mPop only holds the latest one.
        View popView = getLayoutInflater().inflate(R.layout.popup_record_contact_state, null);
        mPop = new ViewPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAtLocation(contentRoot, Gravity.BOTTOM, 0, 0);
        // The blank area and the cancel button both close the popup without changing the filter.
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
                mShowContactorList.clear();
                // Filters by getIsCompleted: 1 for finished and 0 for unfinished. A record with
                // any other value appears only under all.
                if (checkedId == R.id.all) {
                    mShowContactorList.addAll(mContactorList);
                    state.setText("全   部");
                } else if (checkedId == R.id.finish) {
                    for (Contactor contactor : mContactorList) {
                        if (contactor.getIsCompleted() == 1) {
                            mShowContactorList.add(contactor);
                        }
                    }
                    state.setText("已完成");
                } else {
                    for (Contactor contactor : mContactorList) {
                        if (contactor.getIsCompleted() == 0) {
                            mShowContactorList.add(contactor);
                        }
                    }
                    state.setText("未完成");
                }
                // Refreshes and then closes the popup. Any earlier keyword filter is replaced,
                // although the keyword text stays in its field.
                refreshView();
                mPop.dismiss();
            }
        });


    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        Contactor contactor = (Contactor) o;
        Map<String, Object> map = new HashMap<>();
        // Sends the entry's id and name as the partyVisitId and visitObjectName extras.
        map.put("partyVisitId", contactor.getId());
        map.put("visitObjectName", contactor.getVisitObjectName());
        openActivity(VisitRecordsActivity_.class, map);
    }

    @Override
    public void onDestroy() {
        // Closes the user store read in setUpViews and dismisses a popup that is still showing, so
        // its window does not outlive the activity.
        mUserServer.closeRealm();
        if (mPop != null) {
            mPop.dismiss();
        }
        BackgroundExecutor.cancelAll("RecordContactActivity_loadData", true);
        super.onDestroy();
    }

    @OptionsItem(R.id.add)
    boolean add() {
        Map<String, Object> map = new HashMap<>();
        // The non-empty flag makes ContactActivity open AddContactActivity after a pick. The year
        // falls back to the current year, as in loadData.
        map.put("flag", VisitContactFragment.class.getSimpleName());
        map.put("year", year != 0 ? year : Calendar.getInstance().get(Calendar.YEAR));
        openActivity(ContactActivity_.class, map);
        // Returning false means the menu selection is not reported as consumed.
        return false;
    }

}
