/*
 * Lets an administrator add or edit a rural cadre record in one of two modes chosen by the state
 * extra. Serving cadres carry only personal details and a duty. Departed cadres also carry a
 * departure date and a work-resume list, and can be either saved or submitted. setViews configures
 * the form for the mode; when an id is passed, loadData fetches the record in the background and
 * parseData fills the widgets on the UI thread. Radio listeners and the member picker keep sex,
 * politicalOutlook, memId and unqualifiedMembers in fields; save or submit validates through
 * handleSubInfo, which copies the widgets into fields that addRuralCadre posts before
 * parseRualCadre's result handling closes the screen.
 */
package cn.brilelix.partybuild.admin.activity.ruralcadre;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.helper.SimpleItemTouchHelperCallback;
import cn.brilelix.partybuild.admin.adapter.ruralcadre.WorkResumeAdapter;
import cn.brilelix.partybuild.admin.data.MeetingJoiner;
import cn.brilelix.partybuild.admin.data.WorkResume;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment_;
import cn.brilelix.partybuild.admin.fragment.ruralcadre.WorkResumeFragment;
import cn.brilelix.partybuild.admin.fragment.ruralcadre.WorkResumeFragment_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.CheckValidity;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离/任职干部添加/修改
 */
@EActivity(R.layout.activity_sys_rural_cadre_add)
public class SysRuralCadreAddActivity extends ToolBarBaseActivity
        implements BaseAdapter.AdapterItemClickListen, WorkResumeAdapter.DelListener, View.OnTouchListener {


    /**
     * Record id: 0 means a new record; any other value triggers loadData and is sent back as "id"
     * so the server updates that record.
     */
    @Extra
    int id;
    /**
     * Compared with the serving-cadre string in setViews, save and addRuralCadre; any other value,
     * including null, takes the departed-cadre branch everywhere.
     */
    @Extra
    String state;

    /**
     * Hosts the member-picking fragment opened from joiner; it is shown just before the fragment
     * and hidden again in onBackPressed.
     */
    @ViewById
    FrameLayout container;
    /**
     * Hosts the resume editor fragment, shown and hidden the same way as container.
     */
    @ViewById
    FrameLayout containerResume;
    @ViewById
    EditText joiner;
    @ViewById
    CheckBox isMember;
    @ViewById
    EditText ID;
    @ViewById
    TextView dateOfBirth;
    @ViewById
    EditText phone;
    @ViewById
    RadioGroup sexRg;
    @ViewById
    RadioGroup politicalOutlookRg;
    @ViewById
    EditText presentAddress;
    @ViewById
    EditText resignationTask;
    @ViewById
    RecyclerView recy;
    @ViewById
    TextView departureTime;
    @ViewById
    LinearLayout departureTimeLy;
    @ViewById
    LinearLayout resumeRoot;
    @ViewById(R.id.recy_root)
    LinearLayout recyRoot;
    @ViewById(R.id.recy_head)
    LinearLayout recyHead;
    @ViewById
    TextView resignationTaskLabel;
    @ViewById
    Button submit;

    /**
     * Backing list shared with WorkResumeAdapter; every change here is followed by
     * notifyDataSetChanged, and handleSubInfo serialises the whole list as resumeList.
     */
    List<WorkResume> mWorkResumes = new ArrayList<>();
    WorkResumeAdapter mWorkResumeAdapter;


    /**
     * Id of the picked party member; 0 stands for a typed free-text name, and addRuralCadre then
     * leaves memId out of the request.
     */
    private int memId;
    /**
     * Set by the sexRg listener to 0 for the male button and 1 for any other; it starts at 0, so
     * an untouched group is sent as 0.
     */
    private int sex;
    private String memName;
    private String phoneNumber;
    private String politicalOutlook;
    private String idNumber;
    private String birthday;
    private String address;
    private String outgoingDuty;
    /**
     * Values from handleSubInfo are captured on the UI thread into these fields just before
     * addRuralCadre reads them on its background thread.
     */
    private String depatureDate;

    private String resumeList;


    /**
     * Current picker selection, handed to MeetJoinerFragment and replaced by its result; the
     * picker is single choice, so only element 0 supplies memId.
     */
    private List<MeetingJoiner> unqualifiedMembers = new ArrayList<>();

    /**
     * Copied from the locally stored user in setViews and sent as organId and parentIds with every
     * save or submit.
     */
    int organId;
    String parentLinkIds;


    UserServer mUserServer = new UserServer();

    @AfterViews
    void setViews() {
        // joiner starts non-editable so a tap opens the picker; unchecking isMember turns it into
        // a plain text field.
        setEditTextClickable(false, joiner);
        // Serving mode hides the departure-date row, the resume section and the submit button,
        // leaving save as the only action; both modes relabel the duty field.
        if ("乡村任职干部".equals(state)) {
            if (id != 0) {
                setBarTitle("任职干部修改", 17);
            } else {
                setBarTitle("任职干部添加", 17);
            }
            showView(departureTimeLy, View.GONE);
            showView(resumeRoot, View.GONE);
            showView(submit, View.GONE);
            resignationTaskLabel.setHint("任职职务");
            resignationTask.setHint("任职职务");
        } else {
            if (id != 0) {
                setBarTitle("离职干部修改", 17);
            } else {
                setBarTitle("离职干部添加", 17);
            }
            resignationTaskLabel.setHint("离职职务");
            resignationTask.setHint("离职职务");
        }

        // The stored user is dereferenced without a check, so one must be saved locally before
        // this screen opens.
        User user = mUserServer.queryUserFromRealm();
        organId = user.getOrganId();
        parentLinkIds = user.getParentLinkIds();

        sexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male) {
                    sex = 0;
                } else {
                    sex = 1;
                }
            }
        });

        // Maps each button to the code string sent as politicalOutlook; the final else covers the
        // masses button and any other id, mirroring the reverse mapping in parseData.
        politicalOutlookRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.partyMembers) {
                    politicalOutlook = "ZZMM_ZGDY";
                } else if (checkedId == R.id.otherMembers) {
                    politicalOutlook = "ZZMM_QTDY";
                } else if (checkedId == R.id.leagueMember) {
                    politicalOutlook = "ZZMM_GQTY";
                } else {
                    politicalOutlook = "ZZMM_QZ";
                }
            }
        });
        // setRecy must run before loadData so the adapter exists when parseData fills mWorkResumes
        // and notifies it.
        setRecy();
        if (id != 0) {
            loadData();
        }
    }

    /**
     * The head row gets the same touch listener as the list, so onTouch feeds its scroll view from
     * both. ItemTouchHelper with SimpleItemTouchHelperCallback adds item gestures. The adapter
     * reports taps to onAdapterItemClickListen and deletions to onDel.
     */
    private void setRecy() {
        recyHead.setFocusable(true);
        recyHead.setClickable(true);
        recyHead.setBackgroundColor(ContextCompat.getColor(this, R.color.colorEaeaea));
        recyHead.setOnTouchListener(this);
        mWorkResumeAdapter = new WorkResumeAdapter(this, mWorkResumes, recyHead);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(mWorkResumeAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mWorkResumeAdapter));
        itemTouchHelper.attachToRecyclerView(recy);
        mWorkResumeAdapter.setAdapterItemClickListen(this);
        recy.setOnTouchListener(this);
        mWorkResumeAdapter.addDelListener(this);
    }

    /**
     * 加载已存干部数据
     */
    @Background(id = "SysRuralCadreAddActivity_loadData")
    void loadData() {
        // An empty response goes to loadError; anything else is parsed on the UI thread.
        String url = "http://partybuild.example:8000/mobile/rescader/getResCaderDetail?Id=" + id;
        String data = NetHelper.getNoField(url, getRetrofit());
        if (TextUtils.isEmpty(data)) {
            loadError();
        } else {
            parseData(data);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending or running load by its background id, allowing interruption, before
        // the activity is torn down.
        BackgroundExecutor.cancelAll("SysRuralCadreAddActivity_loadData", true);
        super.onDestroy();
    }

    @UiThread
    void parseData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any non-zero status is handled as success and fills the form; status 0 shows the
            // server's desc instead.
            String status = "" + jsonObject.optInt("status");
            if (!"0".equals(status)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // "男" checks the male button and any other non-empty value checks female;
                    // checking fires the sexRg listener, which updates the sex field.
                    String sex = data.optString("sex");
                    if (StringUtil.isNotNull(sex)) {
                        sexRg.check("男".equals(sex) ? R.id.male : R.id.female);
                    }
                    String outgoingDuty = data.optString("outgoingDuty");
                    if (StringUtil.isNotNull(outgoingDuty)) {
                        resignationTask.setText(outgoingDuty);
                    }

                    memId = data.optInt("memId");
                    String memName = data.optString("memName");
                    if (StringUtil.isNotNull(memName)) {
                        joiner.setText(memName);
                    }
                    // Rebuilds the stored member as the current selection, so reopening the picker
                    // preselects it and handleSubInfo resends the same memId.
                    MeetingJoiner meetingJoiner = new MeetingJoiner();
                    meetingJoiner.setName(memName);
                    meetingJoiner.setId(memId);
                    unqualifiedMembers.clear();
                    unqualifiedMembers.add(meetingJoiner);

                    String idNumber = data.optString("idNumber");
                    if (StringUtil.isNotNull(idNumber)) {
                        ID.setText(idNumber);
                    }
                    String depatureDate = data.optString("depatureDate");
                    if (StringUtil.isNotNull(depatureDate)) {
                        departureTime.setText(depatureDate);
                    }
                    String birthday = data.optString("birthday");
                    if (StringUtil.isNotNull(birthday)) {
                        dateOfBirth.setText(birthday);
                    }
                    String phoneNumber = data.optString("phoneNumber");
                    if (StringUtil.isNotNull(phoneNumber)) {
                        phone.setText(phoneNumber);
                    }
                    String address = data.optString("address");
                    if (StringUtil.isNotNull(address)) {
                        presentAddress.setText(address);
                    }

                    // Written straight into the field. An unknown code therefore still passes
                    // handleSubInfo's emptiness check, even though no button gets checked.
                    politicalOutlook = data.optString("politicalOutlook");
                    if (StringUtil.isNotNull(politicalOutlook)) {
                        if ("ZZMM_ZGDY".equals(politicalOutlook)) {
                            politicalOutlookRg.check(R.id.partyMembers);
                        } else if ("ZZMM_QTDY".equals(politicalOutlook)) {
                            politicalOutlookRg.check(R.id.otherMembers);
                        } else if ("ZZMM_GQTY".equals(politicalOutlook)) {
                            politicalOutlookRg.check(R.id.leagueMember);
                        } else if ("ZZMM_QZ".equals(politicalOutlook)) {
                            politicalOutlookRg.check(R.id.masses);
                        }
                    }
                    // resumeList arrives as a JSON string inside data; Gson parses it through a
                    // TypeToken for List<WorkResume>, replaces the current entries and reveals the
                    // list section.
                    String resumeList = data.optString("resumeList");
                    if (StringUtil.isNotNull(resumeList)) {
                        mWorkResumes.clear();
                        Gson gson = new Gson();
                        Type workResumeType = new TypeToken<List<WorkResume>>() {
                        }.getType();
                        List<WorkResume> ts = gson.fromJson(resumeList,
                                workResumeType);
                        mWorkResumes.addAll(ts);
                        showView(recyRoot, View.VISIBLE);
                        mWorkResumeAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @CheckedChange
    void isMember(boolean isChecked) {
        // The name is cleared in both directions. Checked turns joiner into a read-only picker
        // with an arrow. Unchecked makes it free text and drops the selection and memId, so a
        // previously picked member is not sent alongside a typed name.
        joiner.setText("");
        if (isChecked) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.arrow_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            joiner.setCompoundDrawables(null, null, drawable, null);
            joiner.setHint("请选择干部");
            setEditTextClickable(false, joiner);
        } else {
            joiner.setCompoundDrawables(null, null, null, null);
            unqualifiedMembers.clear();
            memId = 0;
            joiner.setHint("请填写干部名字");
            setEditTextClickable(true, joiner);
        }
    }

    @Click(R.id.departureTime)
    void departureTime() {
        // The picker is seeded with the field's current text and writes the chosen date back into
        // the same TextView.
        ViewDateTimePickDialog viewDateTimePickDialog = new ViewDateTimePickDialog(this, departureTime.getText().toString().trim());
        viewDateTimePickDialog.dateTimePicKDialog(departureTime);
    }

    @Click(R.id.dateOfBirth)
    void dateOfBirth() {
        ViewDateTimePickDialog viewDateTimePickDialog = new ViewDateTimePickDialog(this, dateOfBirth.getText().toString().trim());
        viewDateTimePickDialog.dateTimePicKDialog(dateOfBirth);
    }

    @Click(R.id.resumeAdd)
    void resumeAdd() {
        // Opens a blank resume editor; its callback appends the new entry at the end of the list
        // and reveals the list section if it was hidden.
        showView(containerResume, View.VISIBLE);
        WorkResumeFragment fragment = new WorkResumeFragment_();
        fragment.setAddResumeListener(new WorkResumeFragment.AddResumeListener() {
            @Override
            public void onAddResumeListener(WorkResume resume) {
                if (recyRoot.getVisibility() != View.VISIBLE) {
                    recyRoot.setVisibility(View.VISIBLE);
                }
                mWorkResumes.add(resume);
                mWorkResumeAdapter.notifyDataSetChanged();
            }
        });
        showFragmentCanBackStack(R.id.containerResume, fragment, WorkResumeFragment.TAG);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, hides whichever fragment container is still visible so
        // the form underneath is shown again.
        super.onBackPressed();
        if (containerResume.getVisibility() == View.VISIBLE) {
            showView(containerResume, View.GONE);
        }
        if (container.getVisibility() == View.VISIBLE) {
            showView(container, View.GONE);
        }
    }

    @Override
    public void onAdapterItemClickListen(final Object o) {
        // Opens the editor on an existing entry, passed as a Parcelable under "mResume". The
        // callback removes the original object and appends the edited one, so an edited second
        // item of three ends up third.
        showView(containerResume, View.VISIBLE);
        WorkResumeFragment fragment = new WorkResumeFragment_();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mResume", (Parcelable) o);
        fragment.setAddResumeListener(new WorkResumeFragment.AddResumeListener() {
            @Override
            public void onAddResumeListener(WorkResume resume) {
                if (recyRoot.getVisibility() != View.VISIBLE) {
                    recyRoot.setVisibility(View.VISIBLE);
                }
                mWorkResumes.remove(o);
                mWorkResumes.add(resume);
                mWorkResumeAdapter.notifyDataSetChanged();
            }
        });
        fragment.setArguments(bundle);
        showFragmentCanBackStack(R.id.containerResume, fragment, WorkResumeFragment.TAG);
    }

    @Override
    public void onDel(WorkResume workResume) {
        // Once the last entry is deleted, the list section is hidden again, matching how resumeAdd
        // only reveals it on the first addition.
        mWorkResumes.remove(workResume);
        mWorkResumeAdapter.notifyDataSetChanged();
        if (mWorkResumes.size() == 0) {
            if (recyRoot.getVisibility() == View.VISIBLE) {
                recyRoot.setVisibility(View.GONE);
            }
        }
    }


    @Click(R.id.joiner)
    void joiner(final View v) {
        // Only picker mode opens the fragment; in free-text mode the tap just edits the field.
        if (isMember.isChecked()) {
            showView(container, View.VISIBLE);
            MeetJoinerFragment fragment = new MeetJoinerFragment_();
            fragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener() {
                @Override
                public void OnSleJoinerListener(List<MeetingJoiner> meetingJoiners) {
                    unqualifiedMembers.clear();
                    unqualifiedMembers.addAll(meetingJoiners);
                    if (!meetingJoiners.isEmpty()) {
                        TextView tv = (TextView) v;
                        MeetingJoiner meetingJoiner = meetingJoiners.get(0);
                        if (!TextUtils.isEmpty(meetingJoiner.getName())) {
                            tv.setText(meetingJoiner.getName());
                        }
                        // The member's uid is treated as an ID-card number: it fills the ID field
                        // and the birth date is derived from it.
                        String idCard = meetingJoiner.getUid();
                        if (!TextUtils.isEmpty(idCard)) {
                            ID.setText(idCard);
                            // 身份证号第7~14位为出生年月日
                            String y = idCard.substring(6, 10);
                            // For a number whose characters 7 to 14 read 19850312, y is 1985, m is
                            // 03 and d is 12, so the field shows 1985-03-12.
                            String m = idCard.substring(10, 12);
                            String d = idCard.substring(12, 14);
                            dateOfBirth.setText(y + "-" + m + "-" + d);
                        }
                        // Uses the same encoding as the sexRg listener: 0 checks male and anything
                        // else female, which in turn updates the sex field.
                        if (meetingJoiner.getSex() == 0) {
                            sexRg.check(R.id.male);
                        } else {
                            sexRg.check(R.id.female);
                        }

                    }
                }
            });
            // Passing the current selection lets the picker show the already chosen member; single
            // choice keeps the result to one entry.
            fragment.setSelMeetingJoiner(unqualifiedMembers);
            fragment.setSingleChoise(true);
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://partybuild.example:8000/mobile/cader/getPartyMemberList");
            fragment.setArguments(bundle);
            showFragmentCanBackStack(R.id.container, fragment, MeetJoinerFragment.TAG);
        }

    }

    @Click(R.id.save)
    void save() {
        // Mode-specific required fields are checked first, then the shared checks in handleSubInfo
        // run. Serving mode posts to the cadre save endpoint and departed mode to the rescader
        // one.
        if ("乡村任职干部".equals(state)) {
            if (TextUtils.isEmpty(resignationTask.getText().toString().trim())) {
                showToastInUI("请填写任职职务！");
                return;
            }
            handleSubInfo("http://partybuild.example:8000/mobile/cader/saveInfo");
        } else {
            if (TextUtils.isEmpty(departureTime.getText().toString().trim())) {
                showToastInUI("请选择离任时间！");
                return;
            }
            if (TextUtils.isEmpty(resignationTask.getText().toString().trim())) {
                showToastInUI("请填写离职职务！");
                return;
            }
            handleSubInfo("http://partybuild.example:8000/mobile/rescader/saveInfo");
        }
    }

    @Click(R.id.submit)
    void submit() {
        // Reachable only in departed mode, because setViews hides the button otherwise; it repeats
        // that mode's checks but posts to the submit endpoint.
        if (TextUtils.isEmpty(departureTime.getText().toString().trim())) {
            showToastInUI("请选择离任时间！");
            return;
        }
        if (TextUtils.isEmpty(resignationTask.getText().toString().trim())) {
            showToastInUI("请填写离职职务！");
            return;
        }
        handleSubInfo("http://partybuild.example:8000/mobile/rescader/submitInfo");
    }

    private void handleSubInfo(String url) {
        // Validation runs in order and stops at the first failure with a toast. The ID and phone
        // numbers go through the CheckValidity format checks rather than a plain emptiness test.
        if (TextUtils.isEmpty(joiner.getText().toString().trim())) {
            showToastInUI("请填写干部人员！");
            return;
        }
        if (!CheckValidity.isIDCard(ID.getText().toString().trim())) {
            showToastInUI("身份证格式不正确！");
            return;
        }
        if (TextUtils.isEmpty(dateOfBirth.getText().toString().trim())) {
            showToastInUI("请选择出生日期！");
            return;
        }
        if (!CheckValidity.isPhone(phone.getText().toString().trim())) {
            showToastInUI("电话格式不正确！");
            return;
        }
        if (TextUtils.isEmpty(presentAddress.getText().toString().trim())) {
            showToastInUI("请填写现居住地！");
            return;
        }
        // Checked on the field rather than the radio group, because the value comes either from
        // the listener or from parseData.
        if (TextUtils.isEmpty(politicalOutlook)) {
            showToastInUI("请选择政治面貌！");
            return;
        }
        // Picker mode takes memId from the selection. Free-text mode keeps the 0 set when isMember
        // was unchecked, or the loaded value if it was never toggled.
        if (unqualifiedMembers.size() > 0) {
            memId = unqualifiedMembers.get(0).getId();
        }

        // The values are stored untrimmed, even though validation trimmed them; an untouched
        // departure date is sent as the empty text.
        memName = joiner.getText().toString();
        outgoingDuty = resignationTask.getText().toString();
        idNumber = ID.getText().toString();
        depatureDate = departureTime.getText().toString();
        birthday = dateOfBirth.getText().toString();
        phoneNumber = phone.getText().toString();
        address = presentAddress.getText().toString();

        Gson gson = new Gson();
        // Serialises the whole list; an empty list becomes "[]" and is still sent.
        resumeList = gson.toJson(mWorkResumes);
        addRuralCadre(url);
    }

    /**
     * 保存或提交干部信息
     */
    @Background(id = "addRuralCadre")
    void addRuralCadre(String url) {
        // id is added only when editing and memId only when non-zero. Serving mode sends the duty
        // as memDuty; departed mode sends it as outgoingDuty along with depatureDate. resumeItems
        // is always included.
        Map<String, Object> options = new HashMap<>();
        if (id != 0) {
            options.put("id", id);
        }
        options.put("organId", organId);
        options.put("parentIds", parentLinkIds);
        options.put("memName", memName);
        if (memId != 0) {
            options.put("memId", memId);
        }
        options.put("phoneNumber", phoneNumber);
        options.put("politicalOutlook", politicalOutlook);
        options.put("idNumber", idNumber);
        options.put("birthday", birthday);
        options.put("address", address);
        options.put("sex", sex);
        if ("乡村任职干部".equals(state)) {
            options.put("memDuty", outgoingDuty);
        } else {
            options.put("depatureDate", depatureDate);
            options.put("outgoingDuty", outgoingDuty);
        }

        options.put("resumeItems", resumeList);
        String data = NetHelper.postByFieldMap(url, getRetrofit(), options);
        // As in loadData, an empty response goes to loadError, otherwise the result is handled on
        // the UI thread.
        if (TextUtils.isEmpty(data)) {
            loadError();
        } else {
            parseRuralCadre(data);
        }
    }

    @UiThread
    void parseRuralCadre(String json) {
        // A non-zero status is treated as success: it shows a toast and closes the screen. Status
        // 0 shows desc and keeps the form open for another try; a parse error is only logged.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = "" + jsonObject.optInt("status");
            if (!"0".equals(status)) {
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
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the head row or the list is forwarded to the head's horizontal scroll
        // view. Returning false lets the touched view still handle the event itself.
        HorizontalScrollView headSv = (HorizontalScrollView) recyHead.findViewById(R.id.horizontalScrollView1);
        headSv.onTouchEvent(event);
        return false;
    }
}
