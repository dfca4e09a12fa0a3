/*
 * Lets the user record one visit: the visited person, date, problem category, place, details,
 * completion state and an optional delegate. On start it fills in today's date, fetches the
 * problem categories in the background and parses them on the UI thread into mQuestionBeens, which
 * feeds the category picker. The visited person comes either from the visitObjectName extra or
 * from ContactActivity, which writes its selection to Realm. onResume reads the first stored
 * contactor and then deletes all stored ones. submit() validates the form and copies the inputs
 * into fields, and addOtherData puts those fields into a request map and posts it.
 */
package cn.brilelix.partybuild.activity.visitcontact;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BasePicVideoActivity;
import cn.brilelix.partybuild.data.contactor.Contactor;
import cn.brilelix.partybuild.data.contactor.QuestionBean;
import cn.brilelix.partybuild.data.server.ContactorServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

@EActivity(R.layout.activity_add_contact)
public class AddContactActivity extends BasePicVideoActivity {
    @ViewById
    TextView name;
    @ViewById
    TextView time;
    @ViewById
    TextView question;
    @ViewById
    EditText address;
    @ViewById
    EditText toOther;
    @ViewById(R.id.has_finish)
    RadioButton hasFinish;
    @ViewById(R.id.question_detail)
    EditText questionDetail;
    @Extra
    String visitObjectName;
    //behind the activity which use AddContactActivity is ContactActivity
    @Extra
    int partyVisitId;
    @Extra
    int year;

    /**
     * Realm-backed store, used here only to read and clear the contactor chosen in
     * ContactActivity; it is closed in onDestroy.
     */
    private ContactorServer mContactorServer;
    /**
     * submit() copies these form values from the views just before sending. problemType is the
     * exception: the picker sets it earlier, and it holds the category's value rather than its
     * displayed label.
     */
    private String visitDate;
    private String problemDetail;
    private String problemType;
    private String visitAddress;
    /**
     * Problem categories from the dictionary request. parseMessages replaces the whole list, and
     * an empty list makes question() retry the request.
     */
    List<QuestionBean> mQuestionBeens = new ArrayList<>();

    /**
     * Request code under which onActivityResult accepts an "address" extra for the address field.
     */
    public static final int MAP_POINT = 1021;

    @AfterViews
    @Override
    protected void setViews() {
        setBarTitle("添加走访记录", Gravity.CENTER);
        mContactorServer = new ContactorServer();
        // The completed option starts checked; its state is sent as isFinished.
        hasFinish.setChecked(true);
        // Pre-fills today's date, so a visit can be submitted without opening the date picker.
        initTime();
        // When the caller passes a name, the field keeps it, and name() will not open the contact
        // chooser.
        if (!TextUtils.isEmpty(visitObjectName)) {
            name.setText(visitObjectName);
        }
        loadDictData();
        super.setViews();
    }

    @Background(id = "loadDictData")
    void loadDictData() {
        // Blocking GET for the problem category dictionary; an empty or null response goes to
        // loadError() instead of the parser.
        String servData = NetHelper.getNoField("http://partybuild.example:8000/mobile/datadict/getDictData?code=WTLB", getRetrofit());
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        // Results are built in a local list, so a JSONException or a zero status leaves
        // mQuestionBeens cleared to empty rather than half filled.
        List<QuestionBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any status other than 0 counts as success; status 0 shows the server's desc text as
            // a toast.
            String status = jsonObject.optInt("status") + "";
            if (!"0".equals(status)) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds QuestionBean
                    // objects rather than maps.
                    java.lang.reflect.Type listType = new TypeToken<List<QuestionBean>>() {
                    }.getType();
                    List<QuestionBean> infoListByColumnList = gson.fromJson(data, listType);
                    if (infoListByColumnList != null)
                        list.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        mQuestionBeens.clear();
        mQuestionBeens.addAll(list);
    }

    /**
     * Formats the current date as yyyy-MM-dd, the same text that is later sent as visitDate.
     */
    private void initTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        time.setText(sdf.format(cal.getTime()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This guard means onResume does not depend on setViews having created the store already.
        if (mContactorServer == null) {
            mContactorServer = new ContactorServer();
        }
        // Consumes the selection ContactActivity wrote to Realm. Only the first stored contactor
        // is used, and all of them are deleted afterwards, so coming back to this screen later
        // does not apply it again.
        List<Contactor> contacters = mContactorServer.queryContactorsFromRealm();
        if (contacters.size() > 0) {
            name.setText(contacters.get(0).getVisitObjectName());
            partyVisitId = contacters.get(0).getId();
        }
        mContactorServer.deleContactorFromRealm();
    }

    @Override
    protected void onDestroy() {
        mContactorServer.closeRealm();
        // Cancels background work registered under these ids and interrupts any that is running,
        // so it does not keep going after the activity is gone.
        BackgroundExecutor.cancelAll("loadDictData", true);
        BackgroundExecutor.cancelAll("addVisitRecord", true);
        super.onDestroy();
    }

    @Click
    void name() {
        // Opens the chooser only when no name was passed in. ContactActivity is opened without a
        // flag, so after a pick it just finishes, and this activity's onResume reads the choice.
        if (TextUtils.isEmpty(visitObjectName)) {
            openActivity(ContactActivity_.class, "year", year);
        }
    }

    @Click
    void time() {
        // The dialog starts from the date already shown and writes the chosen value back into the
        // same view.
        ViewDateTimePickDialog viewDateTimePickDialog = new ViewDateTimePickDialog(this, true, false, time.getText().toString().trim());
        viewDateTimePickDialog.dateTimePicKDialog(time);
    }

    @Click
    void question() {
        // An empty list means the dictionary request failed or has not returned yet, so the tap
        // retries it instead of showing an empty picker.
        if (mQuestionBeens.isEmpty()) {
            showToastInUI("获取数据失败");
            loadDictData();
        } else {
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes mQuestionBeens. For example, picking the third entry shows
                    // mQuestionBeens.get(2)'s label and stores its value as problemType.
                    String tx = mQuestionBeens.get(options1).getPickerViewText();
                    problemType = mQuestionBeens.get(options1).getValue();
                    question.setText(tx);
                }
            }).build();
            pvOptions.setPicker(mQuestionBeens);
            pvOptions.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so a RESULT_OK reply for MAP_POINT must carry an
        // Intent.
        if (resultCode == RESULT_OK && requestCode == MAP_POINT) {
            address.setText(data.getStringExtra("address"));
        }
    }

    @Click
    void submit() {
        // Checks run in order and stop at the first empty field: problem type, then place, then
        // details. The delegate field is optional. Since the problem text is only set by the
        // picker, passing this check also means problemType has been set.
        if (TextUtils.isEmpty(question.getText().toString().trim())) {
            showToastInUI("请选择问题类型！");
        } else if (TextUtils.isEmpty(address.getText().toString().trim())) {
            showToastInUI("请填写走访地点！");
        } else if (TextUtils.isEmpty(questionDetail.getText().toString().trim())) {
            showToastInUI("请填写走访情况！");
        } else {
            visitAddress = address.getText().toString().trim();
            problemDetail = questionDetail.getText().toString().trim();
            // The date is taken from the view's text, so it is today's date unless the picker
            // changed it.
            visitDate = time.getText().toString().trim();
            subDataToServe();
        }
    }

    @Override
    public String[] getReceiveType() {
        return new String[]{"PartyVisit", "PartyVisitVideo"};
    }

    @Override
    protected void addOtherData(Map map) {
        // This is the extra, or the id read in onResume when a contact was picked.
        map.put("partyVisitId", partyVisitId);
        map.put("visitDate", visitDate);
        map.put("visitAddress", visitAddress);
        map.put("problemType", problemType);
        map.put("problemDetail", problemDetail);
        // Completion is sent as 1 when the finished option is checked and as 0 otherwise; the
        // option starts checked.
        map.put("isFinished", hasFinish.isChecked() ? 1 : 0);
        map.put("entruster", toOther.getText().toString().trim());
        Loger.d(map);
        // postByFieldMap returns the response body as a string, so this call waits for the
        // server's answer. An empty result goes to loadError().
        String servData = NetHelper.postByFieldMap("http://partybuild.example:8000/mobile/visit/updateVisitRecord", getRetrofit(), map);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseVisitRecord(servData);
        }
    }

    @UiThread
    void parseVisitRecord(String servData) {
        // Dismisses the progress dialog before parsing, so the dialog closes on every response,
        // including ones that fail to parse.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            String status = jsonObject.optInt("status") + "";
            // A non-zero status closes the form. Status 0 keeps it open with the server's desc
            // text, so the user can submit again.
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
}
