/*
 * Form for adding or editing a yearly help plan of one help assignment, with a spinner of the
 * current and four previous years and a text field. When _id is non-zero the form is prefilled
 * from _year and _content, and the id is sent so the server updates that plan. submit checks the
 * text, then addData posts the fields in the background and parseHelpRecord reports the result on
 * the UI thread, closing the screen on success.
 */
package cn.brilelix.partybuild.activity.help;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Spinner;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.adapter.organlife.MonthAdpter;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import java.util.Calendar;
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

@EActivity(R.layout.activity_pool_plan_add)
public class PoolPlanAddActivity extends ToolBarBaseActivity {

    @Extra
    int partyHelpId;
    /**
     * Zero means a new plan; any other value is the id of the plan being edited.
     */
    @Extra
    int _id;
    @Extra
    String _year;
    @Extra
    String _content;
    @ViewById
    Spinner year;
    @ViewById(R.id.text)
    EditText text;

    private List<String> mYears = new MSaveList<>();
    private String selYear;
    private String helpPlan;

    @AfterViews
    void setViews() {
        setBarTitle("添加帮扶计划", Gravity.CENTER);
        setForumPlates();
        if (_id != 0) {
            // _year is looked up among the spinner's year strings to find the item to select.
            year.setSelection(mYears.indexOf(_year));
            text.setText(_content);
        }
    }

    private void setForumPlates() {
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        // Five entries, newest first: with current year Y the list is Y, Y-1, Y-2, Y-3, Y-4, as
        // strings.
        for (int i = curYear; i > curYear - 5; i--) {
            mYears.add(i + "");
        }
        MonthAdpter monthAdpter = new MonthAdpter(this, mYears);
        year.setAdapter(monthAdpter);
    }

    @ItemSelect()
    void year(boolean selected, String text) {
        // selYear holds the label of the spinner item last reported as selected and is what
        // addData sends as year.
        selYear = text;
    }

    @Click
    void submit() {
        // Whitespace-only input counts as empty, so nothing is sent.
        if (TextUtils.isEmpty(text.getText().toString().trim())) {
            showToastInUI("请填写扶贫计划！");
            return;
        }
        helpPlan = text.getText().toString().trim();
        addData();
    }

    @Background(id = "addData")
    void addData() {
        Map<String, Object> map = new HashMap<>();
        // id is only sent when editing; otherwise the request carries just the assignment, year
        // and plan.
        if (_id != 0)
            map.put("id", _id);
        map.put("partyHelpId", partyHelpId);
        map.put("year", selYear);
        map.put("helpPlan", helpPlan);
        String servData = NetHelper.postByFieldMap("http://partybuild.example:8000/mobile/help/updateHelpPlan", getRetrofit(), map);

        if (TextUtils.isEmpty(servData)) loadError();
        else parseHelpRecord(servData);
    }

    @UiThread
    void parseHelpRecord(String servData) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status that is missing or not a number reads as 0; the server's desc is shown and
            // the screen stays open.
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(jsonObject.optString("desc"));
                return;
            }
            showToastInUI("提交成功！");
            finish();
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Must match the id on addData for the pending submit to be cancelled.
        BackgroundExecutor.cancelAll("addData", true);
        super.onDestroy();
    }
}
