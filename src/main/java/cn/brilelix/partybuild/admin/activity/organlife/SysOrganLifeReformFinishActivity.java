/*
 * Loads one meeting's details, collects attendance and a written summary, and posts them for the
 * meeting given by meetingId, in a mode chosen by type. setViews sets up the screen for that mode
 * and starts loadData on a background thread, and parseData shows the reply on the UI thread. The
 * four member pickers open a MeetJoinerFragment in container and keep the chosen members in lists.
 * submit checks the input and copies view text into string fields, then calls subDataToServe;
 * addOtherData reads those fields into the request, posts it, and parseReform handles the reply.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BasePicVideoActivity;
import cn.brilelix.partybuild.admin.adapter.organlife.MonthAdpter;
import cn.brilelix.partybuild.admin.data.MeetingJoiner;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment_;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑纪要
 */
@EActivity(R.layout.activity_sys_organ_life_reform)
public class SysOrganLifeReformFinishActivity extends BasePicVideoActivity{
    /**
     * Sent both to the detail request and to the save request, so both calls refer to the same
     * meeting.
     */
    @Extra
    int meetingId;  //组织生活ID

    /**
     * Decides the bar title, whether finishLy is shown, whether months are built, which checks
     * submit runs and which extra fields addOtherData sends.
     */
    @Extra
    Type type; //组织生活类型 1.正常完成  2.整改完成

    @ViewById
    Spinner monthSp;//月份
    /**
     * Built and attached to monthSp only in NormalComplete mode; otherwise it stays null and
     * months stays empty.
     */
    private MonthAdpter monthAdpter;
    private List<String> months = new ArrayList<>();

    @ViewById
    TextView title;//组织生活标题

    @ViewById
    TextView time; //组织生活时间

    @ViewById
    TextView content; //组织生活内容

    /**
     * Set only by the monthSp selection callback, so it stays null until the spinner reports a
     * selection.
     */
    private String month; //月

    //组织生活部分 -- 正常完成
    private String organLifeName;//组织生活名称
    private String organLifeNameOne; //版块一组织生活名称

    @ViewById
    TextView name1; //版块一组织生活标题
    private String organLifeNameTwo; //版块二组织生活名称

    @ViewById
    TextView name2; //版块二组织生活标题
    private String organLifeNameThree; //版块三组织生活名称

    @ViewById
    TextView name3; //版块三组织生活标题
    private String palnStartDate; //拟开展时间
    @ViewById
    TextView name0;//组织生活标题

    @ViewById
    TextView name; //组织生活名称

    @ViewById
    TextView time0;  //拟开展时间

    @ViewById
    TextView time1;  //版块一拟开展时间

    @ViewById
    TextView time2;  //版块二拟开展时间

    @ViewById
    TextView time3;  //版块三拟开展时间

    private String palnStartDateOne; //版块一拟开展时间
    private String palnStartDateTwo; //版块二拟开展时间
    private String palnStartDateThree; //版块三拟开展时间

    @ViewById
    EditText shouldCount; //应到人数

    /**
     * Filled by submit from shouldCount and read by addOtherData; it is null if submit has not got
     * past its checks.
     */
    public String shCount;
    @ViewById
    EditText realCount; //实到人数
    public String reCount;

    @ViewById
    TextView absentMember;//缺席

    /**
     * The member lists are cleared and refilled by their picker callbacks and are never replaced,
     * so the fragment and this activity refer to the same list objects.
     */
    private List<MeetingJoiner> absentMembers = new ArrayList<MeetingJoiner>();

    @ViewById
    TextView attendanceMember;//准时到会

    private List<MeetingJoiner> attendanceMembers = new ArrayList<MeetingJoiner>();

    @ViewById
    TextView lateMember; //迟到

    private List<MeetingJoiner> lateMembers = new ArrayList<MeetingJoiner>();

    @ViewById
    TextView leaveEarlyMember; //早退

    private List<MeetingJoiner> leaveEarlyMembers = new ArrayList<MeetingJoiner>();


    /**
     * Each *Info field holds the Gson JSON of a member list, and the plain field holds the
     * comma-joined names shown in the matching view; both are sent.
     */
    private String absentInfo; //缺席人员字符串
    private String absent; //缺席人员
    private String attendanceInfo;  //准时到会人员字符串
    private String attendance; //准时到会人员
    private String lateInfo; //迟到人员字符串
    private String late; //迟到人员
    private String leaveEarlyInfo; //早退人员字符串
    private String leaveEarly; //早退人员

    @ViewById
    EditText text;// 纪要

    private String summary; //纪要


    @ViewById
    LinearLayout finishLy;

    @ViewById
    FrameLayout container; //人员选择Fragment容器

    /**
     * loadData is called before super.setViews, so the detail request starts whatever the base
     * class then sets up.
     */
    @Override
    @AfterViews
    protected void setViews() {
        if (type == Type.NormalComplete){
            setBarTitle("编辑纪要（完成）", 17);
            showView(finishLy, View.VISIBLE);
            // Zero-pads single digits so that every entry has two characters: i=3 gives "03" and
            // i=11 gives "11", which makes twelve entries from "01" to "12".
            for (int i = 1; i <13 ; i++) {
                if (i < 10){
                    months.add("0"+ i);
                }else{
                    months.add(i+"");
                }
            }
            monthAdpter = new MonthAdpter(this, months);
            monthSp.setAdapter(monthAdpter);
        }else {
            setBarTitle("编辑纪要（整改）", 17);
            showView(finishLy, View.GONE);
        }
        loadData();
        super.setViews();
    }

    /**
     * The id must match the string that onDestroy cancels; if they differ, a request still running
     * after the screen closes is not stopped.
     */
    @Background(id = "SysOrganLifeReformFinishActivity_loadData")
    void loadData(){
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        String result = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/organConference/getEO", getRetrofit(), params);
        // An empty or null reply goes to loadError and parseData is skipped; parseData itself runs
        // on the UI thread because it touches views.
        if (TextUtils.isEmpty(result)){
            loadError();
        }else {
            parseData(result);
        }
    }
    /**
     * A body that is not JSON is only logged, and the views keep their current text.
     */
    @UiThread
    void parseData(String result){
        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            // optInt gives 0 when status is missing, so a missing status is handled like status 0:
            // no data is shown, and the desc text, or an empty string, is toasted.
            if (!"0".equals("" + status)) {
                JSONObject data = json.optJSONObject("data");
                if (data != null){
                    String name = data.optString("meetingName");
                    if (StringUtil.isNotNull(name)){
                        // The locals name, time and content hide the view fields of the same
                        // names, so this. is needed here; an empty value leaves the view text as
                        // it was.
                        this.name.setText(name);
                    }
                    String time = data.optString("meetingTime");
                    if (StringUtil.isNotNull(time)){
                        this.time.setText(time);
                    }
                    String content = data.optString("meetingContent");
                    if (StringUtil.isNotNull(content)){
                        this.content.setText(content);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Cancels the background load with interruption before the base teardown, so a reply does not
     * arrive for a closed activity.
     */
    @Override
    protected void onDestroy() {
        BackgroundExecutor.cancelAll("SysOrganLifeReformFinishActivity_loadData", true);
        super.onDestroy();
    }

    /**
     * Stores the adapter's string for the chosen row, for example "05", and this is sent as month
     * on a NormalComplete submit.
     */
    @ItemSelect
    void monthSp(boolean selected, String selection){
       month = selection;
    }

    //缺席人员
    @Click
    void absentMember(final View v){
        // The container must be visible before the fragment is added, and onBackPressed hides it
        // again.
        showView(container, View.VISIBLE);
        MeetJoinerFragment meetJoinerFragment = new MeetJoinerFragment_();
        meetJoinerFragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener(){
            @Override
            public void OnSleJoinerListener(List<MeetingJoiner> meetingJoinerses) {
                // The callback replaces the contents of the list instead of appending, so picking
                // again overwrites the earlier choice.
                absentMembers.clear();
                absentMembers.addAll(meetingJoinerses);
                TextView textView = (TextView) v;
                String name = "";
                // Joins the names with commas and no trailing comma: members A and B give "A,B",
                // and an empty pick writes "" and clears the view.
                if (!meetingJoinerses.isEmpty()){
                    for (int i = 0; i < meetingJoinerses.size(); i++) {
                        name = name + meetingJoinerses.get(i).getName();
                        if (i != meetingJoinerses.size() -1 ){
                            name = name + ",";
                        }
                    }
                }
                textView.setText(name);
            }
        });
        // Passes the current list so the fragment gets what was picked before; the listener must
        // be set before the fragment is shown.
        meetJoinerFragment.setSelMeetingJoiner(absentMembers);
        // Added with a back stack entry, so Back removes the fragment before it leaves the
        // activity.
        showFragmentCanBackStack(R.id.container, meetJoinerFragment, MeetJoinerFragment.TAG);
    }

    //准时到会
    @Click
    void attendanceMember(final View v){
        // Same flow as the absent picker, but the result goes to attendanceMembers and
        // attendanceMember.
        showView(container, View.VISIBLE);
        MeetJoinerFragment meetJoinerFragment = new MeetJoinerFragment_();
        meetJoinerFragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener(){
            @Override
            public void OnSleJoinerListener(List<MeetingJoiner> meetingJoinerses) {
                attendanceMembers.clear();
                attendanceMembers.addAll(meetingJoinerses);
                TextView textView = (TextView) v;
                String name = "";
                if (!meetingJoinerses.isEmpty()){
                    for (int i = 0; i < meetingJoinerses.size(); i++) {
                        name = name + meetingJoinerses.get(i).getName();
                        if (i != meetingJoinerses.size() -1 ){
                            name = name + ",";
                        }
                    }
                }
                textView.setText(name);
            }
        });
        meetJoinerFragment.setSelMeetingJoiner(attendanceMembers);
        showFragmentCanBackStack(R.id.container, meetJoinerFragment, MeetJoinerFragment.TAG);
    }

    //迟到
    @Click
    void lateMember(final View v){
        // Same flow as the absent picker, but the result goes to lateMembers and lateMember.
        showView(container, View.VISIBLE);
        MeetJoinerFragment meetJoinerFragment = new MeetJoinerFragment_();
        meetJoinerFragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener(){
            @Override
            public void OnSleJoinerListener(List<MeetingJoiner> meetingJoinerses) {
                lateMembers.clear();
                lateMembers.addAll(meetingJoinerses);
                TextView textView = (TextView) v;
                String name = "";
                if (!meetingJoinerses.isEmpty()){
                    for (int i = 0; i < meetingJoinerses.size(); i++) {
                        name = name + meetingJoinerses.get(i).getName();
                        if (i != meetingJoinerses.size() -1 ){
                            name = name + ",";
                        }
                    }
                }
                textView.setText(name);
            }
        });
        meetJoinerFragment.setSelMeetingJoiner(lateMembers);
        showFragmentCanBackStack(R.id.container, meetJoinerFragment, MeetJoinerFragment.TAG);
    }

    //早退
    @Click
    void leaveEarlyMember(final View v){
        // Same flow as the absent picker, but the result goes to leaveEarlyMembers and
        // leaveEarlyMember.
        showView(container, View.VISIBLE);
        MeetJoinerFragment meetJoinerFragment = new MeetJoinerFragment_();
        meetJoinerFragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener(){
            @Override
            public void OnSleJoinerListener(List<MeetingJoiner> meetingJoinerses) {
                leaveEarlyMembers.clear();
                leaveEarlyMembers.addAll(meetingJoinerses);
                TextView textView = (TextView) v;
                String name = "";
                if (!meetingJoinerses.isEmpty()){

                    for (int i = 0; i < meetingJoinerses.size(); i++) {
                        name = name + meetingJoinerses.get(i).getName();
                        if (i != meetingJoinerses.size() -1 ){
                            name = name + ",";
                        }
                    }
                }
                textView.setText(name);
            }
        });
        meetJoinerFragment.setSelMeetingJoiner(leaveEarlyMembers);
        showFragmentCanBackStack(R.id.container, meetJoinerFragment, MeetJoinerFragment.TAG);
    }


    @Click
    void time0(){
        // The view's current text is passed as the starting value, and the picker writes its
        // result back into the same view.
        ViewDateTimePickDialog pickDialog = new ViewDateTimePickDialog(this, true,false,time0.getText().toString().trim());
        pickDialog.dateTimePicKDialog(time0);
    }

    @Click
    void time1(){
        ViewDateTimePickDialog pickDialog = new ViewDateTimePickDialog(this, true,false,time1.getText().toString().trim());
        pickDialog.dateTimePicKDialog(time1);
    }

    @Click
    void time2(){
        ViewDateTimePickDialog pickDialog = new ViewDateTimePickDialog(this, true,false,time2.getText().toString().trim());
        pickDialog.dateTimePicKDialog(time2);
    }

    @Click
    void time3(){
        ViewDateTimePickDialog pickDialog = new ViewDateTimePickDialog(this, true,false,time3.getText().toString().trim());
        pickDialog.dateTimePicKDialog(time3);
    }

    /**
     * The checks run in order and stop at the first failure: should count, then real count, then
     * the name and time that only NormalComplete needs.
     */
    @Click
    void submit(){
        if (TextUtils.isEmpty(shouldCount.getText().toString().trim())){
            showToastInUI("请填写应到人数！");
        }else if (TextUtils.isEmpty(realCount.getText().toString().trim())){
            showToastInUI("请填写实到人数！");
        }else{
            shCount = shouldCount.getText().toString().trim();
            reCount = realCount.getText().toString().trim();
            absent = absentMember.getText().toString().trim();
            attendance = attendanceMember.getText().toString().trim();
            late = lateMember.getText().toString().trim();
            leaveEarly = leaveEarlyMember.getText().toString().trim();
            summary = text.getText().toString().trim();
            // Gson writes each member list as a JSON array; an empty list becomes "[]".
            Gson gson = new Gson();
            absentInfo = gson.toJson(absentMembers);
            attendanceInfo = gson.toJson(attendanceMembers);
            lateInfo = gson.toJson(lateMembers);
            leaveEarlyInfo = gson.toJson(leaveEarlyMembers);

            // The shared fields above are already overwritten by the time this check fails, but
            // nothing is sent because of the early return.
            if (type == Type.NormalComplete ){
                if (TextUtils.isEmpty(name0.getText().toString().trim())){
                    showToastInUI("请填写组织生活名称！");
                    return;
                }else if (TextUtils.isEmpty(time0.getText().toString().trim())){
                    showToastInUI("请填写拟开展时间！");
                    return;
                }else{
                    organLifeName = name0.getText().toString().trim();
                    organLifeNameOne = name1.getText().toString().trim();
                    organLifeNameTwo = name2.getText().toString().trim();
                    organLifeNameThree = name3.getText().toString().trim();

                    palnStartDate = time0.getText().toString().trim();
                    palnStartDateOne = time1.getText().toString().trim();
                    palnStartDateTwo = time2.getText().toString().trim();
                    palnStartDateThree = time3.getText().toString().trim();
                }
            }
            // Reached only after every check passes, so the fields that addOtherData reads are
            // filled by then.
            subDataToServe();
        }
    }

    /**
     * Returns the two type strings that the base class asks for; the order and spelling are kept
     * as the base class receives them.
     */
    @Override
    public String[] getReceiveType() {
        return new String[]{"OrganLifeSummary","OrganLifeSummaryVideo"};
    }

    /**
     * Reads the fields that submit filled, posts them, and sends the reply to parseReform on the
     * UI thread, or calls loadError if the reply is empty.
     */
    @Override
    protected void addOtherData(Map<String, Object> params) {
        params.put("meetingId", meetingId);
        // The counts are sent as the raw trimmed text from the EditTexts; nothing here checks that
        // they are numbers.
        params.put("mustJoins", shCount);
        params.put("actualJoins", reCount);
        params.put("absentList", absent);
        params.put("onTimeList", attendance);
        params.put("lateList", late);
        params.put("earlyList", leaveEarly);
        // Each member group is sent twice: the *List keys carry the comma-joined names and these
        // keys carry the JSON of the member objects.
        params.put("absent", absentInfo);
        params.put("onTime", attendanceInfo);
        params.put("late", lateInfo);
        params.put("early", leaveEarlyInfo);
        params.put("summary", summary);
        params.put("type", type);
        // Month, the name fields and the date fields are added only in NormalComplete mode,
        // matching the fields that submit fills in that mode.
        if (type == Type.NormalComplete){
            params.put("month", month);
            params.put("organLifeName", organLifeName);
            params.put("organLifeNameOne", organLifeNameOne);
            params.put("organLifeNameTwo", organLifeNameTwo);
            params.put("organLifeNameThree", organLifeNameThree);
            params.put("palnStartDate", palnStartDate);
            params.put("palnStartDateOne", palnStartDateOne);
            params.put("palnStartDateTwo", palnStartDateTwo);
            params.put("palnStartDateThree", palnStartDateThree);
        }
        Loger.d(params);
        String result = NetHelper.postByFieldMap("http://partybuild.example:8000/mobile/organConference/saveSummary", getRetrofit(), params);
        if (TextUtils.isEmpty(result)){
            loadError();
        }else {
            parseReform(result);
        }

    }

    /**
     * The progress dialog is dismissed before parsing, so it also closes when the reply is not
     * valid JSON.
     */
    @UiThread
    void parseReform(String result){
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            // As in parseData, any status other than 0 counts as success: the screen shows a toast
            // and closes, while 0 or a missing status shows desc and stays open.
            if (!"0".equals("" + status)) {
                showToastInUI("提交成功！");
                finish();
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * super runs first and pops the picker fragment if there is one, and then the now-empty
     * container is hidden.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (container.getVisibility() == View.VISIBLE){
            showView(container, View.GONE);
        }

    }

    //完成类型 1.正常完成  2.整改完成
    public enum Type{
        /**
         * RectifyComplete is the mode used whenever type is not NormalComplete.
         */
        NormalComplete, RectifyComplete;
    }
}
