/*
 * Records a help visit for a help object. The object is either fixed by the helpObjectName extra
 * or chosen through HelporActivity. The date defaults to today and can be changed in a date
 * dialog, and the address can be filled from a result returned with request code MAP_POINT.
 * onResume takes the first Helpor stored in Realm, if there is one, as the chosen object and then
 * deletes the stored records. submit validates and copies the form, and addOtherData posts it
 * together with the satisfaction and awareness flags, handling the reply on the UI thread.
 */
package cn.brilelix.partybuild.activity.help;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BasePicVideoActivity;
import cn.brilelix.partybuild.data.help.Helpor;
import cn.brilelix.partybuild.data.server.HelporServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_add_help)
public class AddHelpActivity extends BasePicVideoActivity {

    /**
     * Checked in onActivityResult: only a RESULT_OK result with this code sets the address from
     * its "address" extra.
     */
    public static final int MAP_POINT = 1021;
    @ViewById
    TextView name;
    @ViewById
    TextView test;
    /**
     * Comes from the launching Intent, but onResume replaces it whenever a stored Helpor exists.
     */
    @Extra
    int partyHelpId;
    @Extra
    String helpObjectName;

    @Extra
    int year;

    @ViewById
    EditText address;
    @ViewById
    TextView time;

    @ViewById(R.id.question_detail)
    EditText questionDetail;

    @ViewById(R.id.has_finish)
    RadioButton hasFinish;
    /**
     * Both flags stay 0 until their check box reports a change, then hold 1 for checked and 0 for
     * unchecked.
     */
    private int _isSatisfy;
    private int _isKnow;
    private String helpAddress;
    private String helpDetail;
    private String helpDate;
    private int isFinished;
    private HelporServer mHelporServer;

    @AfterViews
    @Override
    protected void setViews() {

        setBarTitle("添加帮扶记录", 17);
        // Checked by default, so isFinished is sent as 1 unless the user changes it.
        hasFinish.setChecked(true);

        mHelporServer = new HelporServer();

        initTime();

        if (!TextUtils.isEmpty(helpObjectName)) {
            name.setText(helpObjectName);
        }

        super.setViews();
    }


    private void initTime() {
        Calendar cal = Calendar.getInstance();
        // Formats today as a four-digit year, two-digit month and two-digit day joined by hyphens.
        // The date field therefore starts filled, and submit does not check it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final String str = sdf.format(cal.getTime());
        time.setText(str);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Recreated if missing, so the Realm query below always has a server object.
        if (mHelporServer == null) {
            mHelporServer = new HelporServer();
        }

        // If several are stored, the first one wins; its name and id replace the current ones.
        List<Helpor> helpors = mHelporServer.queryHelporsFromRealm();
        if (helpors.size() > 0) {
            name.setText(helpors.get(0).getHelpObjectName());
            partyHelpId = helpors.get(0).getId();
        }
        // Clearing the stored records makes the choice apply once; without this, every later
        // resume would apply it again.
        mHelporServer.deleHelporFromRealm();


    }

    @Override
    protected void onDestroy() {
        // Closes the Realm handle held through mHelporServer before the activity goes away.
        mHelporServer.closeRealm();

        // Cancels background tasks registered under this id; no method in this class is annotated
        // with it.
        BackgroundExecutor.cancelAll("addHelpRecord", true);
        super.onDestroy();
    }

    @Click(R.id.name)
    void name() {
        // The picker opens only when no helpObjectName extra was given, so an object set by the
        // caller cannot be changed here. The year extra is passed on to the picker.
        if (TextUtils.isEmpty(helpObjectName)) {

            openActivity(HelporActivity_.class, "year", Integer.valueOf(year));
        }
    }

    @Click(R.id.time)
    void time() {
        // The dialog starts from the date text currently shown.
        ViewDateTimePickDialog viewDateTimePickDialog = new ViewDateTimePickDialog(this, true, false, time.getText().toString().trim());
        viewDateTimePickDialog.dateTimePicKDialog(time);
    }

    @CheckedChange
    void isSatisfy(boolean isSatisfy) {
        _isSatisfy = isSatisfy ? 1 : 0;
    }
    @CheckedChange
    void isKnow(boolean isKnow) {
        _isKnow = isKnow ? 1 : 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == MAP_POINT) {
                String result = data.getStringExtra("address");
                address.setText(result);
            }
        }
    }

    @Click
    void submit() {
        // Only the address and the measures are required; the first empty one is reported and
        // submission stops.
        if (TextUtils.isEmpty(address.getText().toString().trim())) {
            showToastInUI("请填写帮扶地点！");
            return;
        }

        if (TextUtils.isEmpty(questionDetail.getText().toString().trim())) {
            showToastInUI("请填写帮扶措施！");
            return;
        }

        helpAddress = address.getText().toString().trim();
        helpDetail = questionDetail.getText().toString().trim();
        helpDate = time.getText().toString().trim();
        isFinished = hasFinish.isChecked() ? 1 : 0;

        subDataToServe();
    }

    @Override
    public String[] getReceiveType() {
        return new String[]{"PartyHelp", "PartyHelpVideo"};
    }

    @Override
    protected void addOtherData(Map<String, Object> map) {

        map.put("partyHelpId", partyHelpId);
        map.put("helpDate", helpDate);
        map.put("helpAddress", helpAddress);
        map.put("isFinished", isFinished);
        // The measures text is sent under the key helpStep, and the satisfaction flag under
        // isSatisfied.
        map.put("helpStep", helpDetail);
        map.put("isSatisfied", _isSatisfy);
        map.put("isKnow", _isKnow);

        // An empty body means the request failed, so it goes to loadError instead of the parser.
        String servData = NetHelper.postByFieldMap("http://partybuild.example:8000/mobile/help/updateHelpRecord", getRetrofit(), map);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseHelpRecord(servData);
        }

    }

    @UiThread
    void parseHelpRecord(String servData) {
        // Dismissed before parsing, so the dialog closes even if the reply is not valid JSON.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 for a missing or non-numeric status, so such replies show desc as an
            // error. Any other number shows the success toast and closes the screen.
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                showToastInUI("提交成功！");
                finish();
            }


        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

    }
}
