/*
 * Collects a subject and body text, checks that both are filled in, and submits them with the
 * _model extra to a server endpoint through the base class's upload flow. The reply is parsed on
 * the UI thread, which then either shows a message and closes the screen or shows the server's
 * description.
 */
package cn.brilelix.partybuild.activity.help;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BasePicVideoActivity;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_add_other_help)
public class AddHelpOtherActivity extends BasePicVideoActivity {
    @ViewById
    EditText subjerct;
    @ViewById(R.id.text)
    EditText text;
    @Extra
    String _title;
    @Extra
    String _model;

    private String title;
    private String content;

    @AfterViews
    @Override
    protected void setViews() {
        // The bar title is a fixed prefix plus the _title extra passed in by the list screen.
        setBarTitle("添加" + _title, Gravity.CENTER);
        super.setViews();
    }

    @Click
    void submit() {
        // Both fields are trimmed, so input made only of whitespace is rejected; each check
        // returns early before any field is set.
        if (TextUtils.isEmpty(subjerct.getText().toString().trim())) {
            showToastInUI("请填写主题！");
            return;
        }
        if (TextUtils.isEmpty(text.getText().toString().trim())) {
            showToastInUI("请填写正文！");
            return;
        }
        // These values are kept in fields because addOtherData, reached through subDataToServe,
        // reads them later.
        title = subjerct.getText().toString().trim();
        content = text.getText().toString().trim();
        subDataToServe();
    }

    @Override
    public String[] getReceiveType() {
        // Both entries, for pictures and for videos, use the same receive type.
        return new String[]{"PartyHelp", "PartyHelp"};//图片，视频
    }

    @Override
    protected void addOtherData(Map<String, Object> map) {
        map.put("model", _model);
        map.put("title", title);
        map.put("text", content);
        Loger.d(map);
        // A null or empty reply counts as a failure and goes to loadError.
        String servData = NetHelper.postByFieldMap("http://demo-server.example:8000//mobile/anecdote/save", getRetrofit(), map);
        if (TextUtils.isEmpty(servData))
            loadError();
        else
            parseHelpRecord(servData);
    }

    @UiThread
    void parseHelpRecord(String servData) {
        dismissProgressDialog();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(servData);
            // optInt returns 0 when status is missing or not a number, which leads to the else
            // branch and shows desc.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI("提交成功！");
                finish();
            } else
                showToastInUI(jsonObject.optString("desc"));
        } catch (JSONException e) {
            // A parse failure is only logged; the progress dialog was already dismissed above.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
