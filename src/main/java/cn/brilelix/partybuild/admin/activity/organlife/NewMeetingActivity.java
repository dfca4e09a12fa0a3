/*
 * Lets an administrator create a meeting record or, when a meetingId extra is non-zero, edit an
 * existing one. setViews seeds the form from the extras and today's date. For the SHYK and DGW
 * type codes it also fetches a sub-type list shown in a RecyclerView. Each network call follows
 * the same pattern: a @Background method fetches a string, and an @UiThread method parses it, with
 * a status of 0 meaning failure. Participants are picked in a MeetJoinerFragment placed over the
 * container frame, and submit validates the form, copies trimmed field values into instance fields
 * and posts them on a background thread.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.organlife.MeetType2Adapter;
import cn.brilelix.partybuild.admin.data.MeetingJoiner;
import cn.brilelix.partybuild.admin.data.MetType;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment_;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_new_meeting)
public class NewMeetingActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen {

    @ViewById
    EditText meetTheme, address, mainText, emcee, lecturers;
    @ViewById
    TextView meetType, meetType2, addTime, joiner, peoples;
    @ViewById
    LinearLayout meetType2Root;
    @ViewById
    FrameLayout container;
    @ViewById
    RecyclerView meetType2Recy;
    /**
     * typeName is only displayed and typeCode selects the dictionary and the request type;
     * parentLinkIds is forwarded unchanged on save.
     */
    @Extra
    String typeName, parentLinkIds;
    @Extra
    String typeCode;
    @Extra
    int organId;
    @Extra
    int meetingId;
    /**
     * Fixed top-level code sent as "type" on save, while the field type below holds the chosen
     * sub-type value sent as "meetingType".
     */
    private String meetingType;
    private MeetType2Adapter meetType2Adapter;
    private List<MetType> mMetTypes = new ArrayList<>();
    private List<MeetingJoiner> mJoiners = new ArrayList<>();
    /**
     * Snapshot written by submit on the main thread and read by the background save, so the save
     * never reads the EditTexts off the UI thread.
     */
    private String type, theme, place, time, text;

    @AfterViews
    void setViews() {
        // Copied here so the save request always uses the launch code, independent of later
        // sub-type choices.
        meetingType = typeCode;
        meetType.setText(typeName);
        // Runs before loadData so a fresh form shows today; in edit mode parseData overwrites it
        // only if the server returns a time.
        initTime();
        // The adapter is created before the dictionary request starts, so parseDictData can always
        // notify it.
        if (hasDict()) {
            initMeetType2Recy();
            loadDictData();
            meetType2Root.setVisibility(View.VISIBLE);
        }
        // Zero is the create sentinel: only a positive or other non-zero id triggers fetching the
        // existing meeting.
        if (meetingId != 0) {
            setBarTitle("修改会议", 17);
            loadData();
        } else {
            setBarTitle("新增会议", 17);
        }
    }

    @Background(id = "NewMeetingActivity_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        String servData = NetHelper.getByFieldMap("http://meetings.example:8000/mobile/organConference/getEO",
                getRetrofit(), map);
        // An empty response covers both network failure and an empty body; either way the form
        // stays as initialised.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseData(servData);
        }
    }

    @UiThread
    void parseData(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt yields 0 for a missing or non-numeric status, so such responses take the
            // failure branch and show desc.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String meetingName = data.optString("meetingName");
                    if (StringUtil.isNotNull(meetingName)) {
                        meetTheme.setText(meetingName);
                    }
                    String meetingTypeName = data.optString("meetingTypeName");
                    if (StringUtil.isNotNull(meetingTypeName)) {
                        meetType2.setText(meetingTypeName);
                        // Restores the selected sub-type value together with its label, so an
                        // unchanged edit still passes submit's sub-type check.
                        type = data.optString("meetingType");
                    } else if (!hasDict()) {
                        // In edit mode an empty sub-type name hides the picker row, except for codes
                        // that have a list.
                        showView(meetType2Root, View.GONE);
                    }
                    String meetingTime = data.optString("meetingTime");
                    if (StringUtil.isNotNull(meetingTime)) {
                        addTime.setText(meetingTime);
                    }
                    String meetingPlace = data.optString("meetingPlace");
                    if (StringUtil.isNotNull(meetingPlace)) {
                        address.setText(meetingPlace);
                    }

                    String meetingContent = data.optString("meetingContent");
                    if (StringUtil.isNotNull(meetingContent)) {
                        mainText.setText(meetingContent);
                    }
                    // Joiners stay selected, so an edit keeps them unless others are picked.
                    List<MeetingJoiner> joiners = new Gson().fromJson(data.optString("joiners"), new TypeToken<List<MeetingJoiner>>() {
                    }.getType());
                    // Gson returns null for the empty string optString gives when "joiners" is
                    // absent, so the joiner display is then left as it was.
                    if (joiners != null) {
                        showJoiners(joiners);
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    private void initMeetType2Recy() {
        meetType2Recy.setLayoutManager(new LinearLayoutManager(this));
        meetType2Adapter = new MeetType2Adapter(this, mMetTypes);
        meetType2Adapter.setAdapterItemClickListen(this);
        meetType2Recy.setAdapter(meetType2Adapter);
    }

    private boolean hasDict() {
        // Only these two codes have a sub-type list; any other code, null or empty, returns false
        // and hides the feature.
        return !TextUtils.isEmpty(typeCode) && (typeCode.equals("SHYK") || typeCode.equals("DGW"));
    }

    @Background(id = "NewMeetingActivity_loadDictData")
    void loadDictData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", typeCode);
        String servData = NetHelper.postByFieldMap("http://meetings.example:8000/mobile/organConference/getMetingTypeList",
                getRetrofit(), map);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseDictData(servData);
        }
    }

    @UiThread
    void parseDictData(String servData) {
        // Starts empty so that a failed status or parse error still clears the adapter instead of
        // leaving stale entries.
        List<MetType> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                Loger.d(data);
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<MetType>>() {
                    }.getType();
                    List<MetType> metTypes = gson.fromJson(data, listType);
                    if (metTypes != null) {
                        list.addAll(metTypes);
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Replaced in place because the adapter holds this same list instance from
        // initMeetType2Recy.
        mMetTypes.clear();
        mMetTypes.addAll(list);
        meetType2Adapter.notifyDataSetChanged();
    }

    private void initTime() {
        Calendar cal = Calendar.getInstance();
        // Date only, for example a four-digit year, two-digit month and day joined by dashes; the
        // picker dialog later fills in its own format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        addTime.setText(sdf.format(cal.getTime()));
    }

    @Override
    protected void onDestroy() {
        // Interrupts any of the three background requests still running so they do not post
        // results to a destroyed activity.
        BackgroundExecutor.cancelAll("NewMeetingActivity_loadData", true);
        BackgroundExecutor.cancelAll("NewMeetingActivity_loadDictData", true);
        BackgroundExecutor.cancelAll("NewMeetingActivity_reformServ", true);
        super.onDestroy();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        // Picking an item collapses the list, shows its text and stores its value for the save
        // request.
        if (o instanceof MetType) {
            showView(meetType2Recy, View.GONE);
            MetType metType = (MetType) o;
            meetType2.setText(metType.getText());
            type = metType.getValue();
        }
    }

    @Click
    void meetType2Root() {
        // The list opens only after the dictionary has loaded at least one entry; taps before that
        // do nothing.
        if (!mMetTypes.isEmpty()) {
            showView(meetType2Recy, View.VISIBLE);
        }
    }

    @Click(R.id.addTime)
    void addTime() {

        // Seeded with the current text so the picker opens at the date already shown and writes
        // its choice back into addTime.
        ViewDateTimePickDialog viewDateTimePickDialog =
                new ViewDateTimePickDialog(this, true, false, addTime.getText().toString().trim());
        viewDateTimePickDialog.dateTimePicKDialog(addTime);
    }

    @Click
    void joiner(final View v) {
        showView(container, View.VISIBLE);
        // A new fragment each time; the current selection is handed over below so previously
        // chosen joiners appear checked.
        MeetJoinerFragment fragment = new MeetJoinerFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("type", typeCode);
        fragment.setArguments(bundle);
        fragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener() {
            @Override
            public void OnSleJoinerListener(List<MeetingJoiner> meetingJoiners) {
                showJoiners(meetingJoiners);
            }
        });
        fragment.setSelMeetingJoiner(mJoiners);
        showFragmentCanBackStack(R.id.container, fragment, MeetJoinerFragment.TAG);
    }

    private void showJoiners(List<MeetingJoiner> meetingJoiners) {
        mJoiners.clear();
        mJoiners.addAll(meetingJoiners);

        // Builds a comma-separated list without a trailing comma: joiners named A and B give "A,B"
        // and a count of 2; an empty list gives "" and 0.
        String names = "";
        if (!meetingJoiners.isEmpty()) {
            for (int i = 0; i < meetingJoiners.size(); i++) {
                names = names + meetingJoiners.get(i).getName();
                if (i != (meetingJoiners.size() - 1)) {
                    names = names + ",";
                }
            }
        }
        joiner.setText(names);
        peoples.setText("" + meetingJoiners.size());
    }

    @Click
    void submit() {
        // Checks run in order theme, place, body, then sub-type, and only the first missing field
        // is reported.
        if (TextUtils.isEmpty(meetTheme.getText().toString().trim())) {
            showToastInUI("请填写会议主题！");
        } else if (TextUtils.isEmpty(address.getText().toString().trim())) {
            showToastInUI("请填写会议地点！");
        } else if (TextUtils.isEmpty(mainText.getText().toString().trim())) {
            showToastInUI("请填写正文！");
        } else if (hasDict() && TextUtils.isEmpty(type)) {
            showToastInUI("请选择会议类型！");
        } else {
            // The time is taken as displayed, so a value restored from the server is resent
            // unchanged.
            theme = meetTheme.getText().toString().trim();
            place = address.getText().toString().trim();
            time = addTime.getText().toString().trim();
            text = mainText.getText().toString().trim();
            // The dialog stays up until parseVisitRecord dismisses it.
            showProgressDialog(R.string.please_wait, R.string.submiting);
            addVisitRecord();
        }
    }

    @Background(id = "NewMeetingActivity_reformServ")
    void addVisitRecord() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", meetingType);
        map.put("organId", organId);
        // Including meetingId turns the request into an update of that meeting; it is omitted when
        // creating.
        if (meetingId != 0) {
            map.put("meetingId", meetingId);
        }
        // The same organId is sent as both organId and parentOrganId.
        map.put("parentOrganId", organId);
        map.put("parentLinkIds", parentLinkIds);
        map.put("meetingName", theme);
        if (!TextUtils.isEmpty(type)) {
            map.put("meetingType", type);
        }
        map.put("time", time);
        map.put("meetingPlace", place);
        map.put("meetingContent", text);
        // Joiners go as one JSON array string, so an empty selection is sent as "[]".
        map.put("joiners", new Gson().toJson(mJoiners));
        Loger.d(map);
        String servData = NetHelper.postByFieldMap("http://meetings.example:8000/mobile/organConference/saveMeeting",
                getRetrofit(), map);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseVisitRecord(servData);
        }
    }

    @UiThread
    void parseVisitRecord(String servData) {
        // Dismissed before parsing so the dialog closes even when the response is not valid JSON.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any non-zero status counts as success and closes the screen; otherwise the server's
            // desc text is shown and the form stays open.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI("提交成功！");
                finish();
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the joiner overlay frame is hidden once its
        // fragment has been popped.
        if (container.getVisibility() == View.VISIBLE) {
            showView(container, View.GONE);
        }
    }
}
