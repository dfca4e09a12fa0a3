/*
 * Collects one guidance record for a responsible enterprise and submits it to the server. The
 * enterprise comes either from the `accreditEnterpriseName` extra or from `InstrCompanyActivity`,
 * which stores the picked company through `InstrCompanyServer`. `onResume` takes the first stored
 * entry, copies its name and id, and empties the store. `submit` validates the two text fields,
 * captures the form into fields and calls `subDataToServe`. `addOtherData`, the override that
 * fills the request map, posts those fields and passes the reply to `parseVisitRecord`.
 */
package cn.brilelix.partybuild.activity.instructor;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BasePicVideoActivity;
import cn.brilelix.partybuild.activity.visitcontact.ContactActivity_;
import cn.brilelix.partybuild.data.instructor.InstrCompany;
import cn.brilelix.partybuild.data.server.InstrCompanyServer;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指导记录新增界面
 */
@EActivity(R.layout.activity_add_instructor)
public class InstructorAddActivity extends BasePicVideoActivity{

    @ViewById
    TextView name; //负责企业
    @ViewById
    TextView time; //指导时间
    @ViewById
    EditText subject; //指导主题
    @ViewById(R.id.question_detail)
    EditText questionDetail;  //指导详情
    @ViewById(R.id.has_finish)
    RadioButton hasFinish;  //是否整改完成
    @Extra
    int guideObjectId; //中间表ID
    @Extra
    String accreditEnterpriseName;

    @Extra
    int year;
    private InstrCompanyServer mInstrCompanyServer; //负责企业数据库操作类
    private UserServer mUserServer;
    private long partyMemberId;
    private String guideTitle; //指导主题
    private String guideDetail;  //指导详情
    private String guideDate;  //指导时间
    private Integer isFinished; //是否完成,1是，0否

    @Override
    @AfterViews
    protected void setViews() {
        setBarTitle("\u6dfb\u52a0\u6307\u5bfc\u8bb0\u5f55", Gravity.CENTER);

        mInstrCompanyServer = new InstrCompanyServer();
        mUserServer = new UserServer();
        // Taken from the locally stored user and sent as `partyMemberId` with the record.
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();

        initTime();
        // A name passed in locks the enterprise: the name click below then no longer opens the
        // picker.
        if(!TextUtils.isEmpty(accreditEnterpriseName)){
            name.setText(accreditEnterpriseName);
        }
        super.setViews();
    }


    private void initTime(){
        Calendar cal=Calendar.getInstance();//使用日历类
        // Formats today as yyyy-MM-dd; this text is the date dialog's starting value and is sent
        // unchanged as `guideDate` unless the dialog changes it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        time.setText(sdf.format(cal.getTime()));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created here as well if `setViews` has not already done so.
        if(mInstrCompanyServer == null){
            mInstrCompanyServer = new InstrCompanyServer();
        }
        // Only the first stored company is used, and the id copied into `guideObjectId` is what
        // `addOtherData` sends. The store is cleared whether or not anything was found, so a
        // choice is consumed once and then survives later resumes only in these fields.
        List<InstrCompany> contacters = mInstrCompanyServer.queryInstrCompanysFromRealm();
        if(contacters.size() > 0){
            name.setText(contacters.get(0).getAccreditEnterpriseName());
            accreditEnterpriseName = contacters.get(0).getAccreditEnterpriseName();
            guideObjectId = contacters.get(0).getId();  //中间表ID
        }
        mInstrCompanyServer.deleInstrCompanyFromRealm();
    }

    @Override
    protected void onDestroy() {
        mInstrCompanyServer.closeRealm();
        super.onDestroy();
    }

    @Click(R.id.name)
    void name(){
        // Once a company name is known, the field no longer opens the picker, so a chosen
        // enterprise cannot be changed on this screen.
        if(TextUtils.isEmpty(accreditEnterpriseName)) {
            openActivity(InstrCompanyActivity_.class, "year", year);
        }
    }

    @Click(R.id.time)
    void time(){
        // Starts the picker at the date currently shown and gives it the `time` view as its
        // target.
        ViewDateTimePickDialog viewDateTimePickDialog = new ViewDateTimePickDialog(
                this,true,false,time.getText().toString().trim());
        viewDateTimePickDialog.dateTimePicKDialog(time);
    }

    @Click
    void submit(){
        // Detail is checked before subject, so with both blank only the detail prompt shows;
        // nothing is sent until both have text after trimming.
        if(TextUtils.isEmpty(questionDetail.getText().toString().trim())){
            showToastInUI("\u8bf7\u586b\u5199\u6307\u5bfc\u8be6\u60c5\uff01");
        }else if(TextUtils.isEmpty(subject.getText().toString().trim())){
            showToastInUI("\u8bf7\u586b\u5199\u6307\u5bfc\u4e3b\u9898\uff01");
        }else{
            guideTitle = subject.getText().toString().trim();
            guideDetail = questionDetail.getText().toString().trim();
            guideDate = time.getText().toString().trim();
            // Checked maps to 1 and unchecked to 0, the `isFinished` values the server receives.
            isFinished = hasFinish.isChecked() ? 1 : 0;
            subDataToServe();
        }
    }

    @Override
    protected void addOtherData(Map<String, Object> map) {
        map.put("partyMemberId",partyMemberId);
        map.put("guideObjectId",guideObjectId);
        map.put("guideDate",guideDate);
        map.put("guideTitle",guideTitle);
        map.put("isFinished",isFinished);
        map.put("accreditEnterpriseName",accreditEnterpriseName);
        map.put("guideDetail",guideDetail);
        // Posts synchronously and branches on the returned body: an empty body means `loadError`,
        // and anything else goes to `parseVisitRecord` on the UI thread.
        String jsonStr = NetHelper.postByFieldMap("http://partybuild.example:8000/mobile/partyGuide/save", getRetrofit(), map);
        if(TextUtils.isEmpty(jsonStr))
            loadError();
        else
            parseVisitRecord(jsonStr);
    }

    @UiThread
    void parseVisitRecord(String jsonStr){
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // As on the list screen, a non-zero status is success: a fixed toast shows and the
            // screen closes. Status 0 shows the server's `desc` and keeps the form open for
            // another try.
            if(!("0").equals(jsonObject.optInt("status") + "")){
                showToastInUI("\u63d0\u4ea4\u6210\u529f\uff01");
                finish();
            }else{
                showToastInUI(jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            // A malformed reply is only logged; the progress dialog is already dismissed and the
            // screen stays open.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public String[] getReceiveType() {
        // The same type name fills both entries of the array this override returns.
        return new String[]{"PartyGuide", "PartyGuide"};
    }
}
