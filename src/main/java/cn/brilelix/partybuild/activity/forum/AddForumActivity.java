/*
 * Lets the user write a forum post and send it. The plate list arrives as a JSON extra and fills a
 * spinner. The chosen plate id and the trimmed title and body are stored in fields that
 * addOtherData puts into the request map. It posts the map with NetHelper.postByFieldMap and
 * handles the reply on the UI thread. If the extra is missing, the screen shows an error and
 * finishes at once.
 */
package cn.brilelix.partybuild.activity.forum;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BasePicVideoActivity;
import cn.brilelix.partybuild.adapter.forum.ForumPlatesAdpter;
import cn.brilelix.partybuild.data.forum.ForumPlates;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_add_forum)
public class AddForumActivity extends BasePicVideoActivity {
    @ViewById
    EditText subjerct;
    @Extra
    String forumPlatesJson;

    @ViewById(R.id.text)
    EditText text;
    @ViewById
    Spinner type;


    private List<ForumPlates> mForumPlates = new MSaveList<>();
    /**
     * Stays 0 until the spinner reports a selection; submit does not check it.
     */
    private int plateId;
    private String title;
    private String content;

    @AfterViews
    @Override
    protected void setViews() {
        setBarTitle("发布新帖", 17);
        setForumPlates();
        super.setViews();
    }


    private void setForumPlates() {
        Loger.d(forumPlatesJson);
        // A null or empty extra leaves nothing to offer in the spinner, so the activity toasts and
        // finishes instead.
        if (StringUtil.isNotNull(forumPlatesJson)) {

            Gson gson = new Gson();

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ForumPlates objects rather than untyped maps.
            Type listType = new TypeToken<List<ForumPlates>>() {
            }.getType();
            List<ForumPlates> ts = gson.fromJson(forumPlatesJson, listType);
            mForumPlates.clear();
            mForumPlates.addAll(ts);

            ForumPlatesAdpter msgTypeSpinnerAdapter = new ForumPlatesAdpter(AddForumActivity.this, mForumPlates);

            type.setAdapter(msgTypeSpinnerAdapter);
        } else {

            showToastInUI("获取数据错误");
            finish();
        }

    }



    /**
     * Bound to the spinner with id type. Each selection overwrites plateId, so the last choice
     * shown is the one posted.
     */
    @ItemSelect
    void type(boolean selected, ForumPlates selectedItem) {
        plateId = selectedItem.getPlateId();
    }


    @Click
    void submit() {
        // Fields are checked in order, so only the first missing one is reported.
        if (TextUtils.isEmpty(subjerct.getText().toString().trim())) {
            showToastInUI("请填写帖子主题！");
            return;
        }
        if (TextUtils.isEmpty(text.getText().toString().trim())) {
            showToastInUI("请填写帖子正文！");
            return;
        }

        title = subjerct.getText().toString().trim();
        content = text.getText().toString().trim();
        subDataToServe();
    }

    @Override
    public String[] getReceiveType() {
        return new String[]{"Bbs", "Bbs"};
    }

    @Override
    protected void addOtherData(Map<String, Object> map) {
        map.put("title", title);
        map.put("plateId", plateId);
        map.put("content", content);
        Loger.d(map);
        // The call returns the response body as a string; an empty result is treated as a failed
        // request and handed to loadError.
        String servData = NetHelper.postByFieldMap("http://partybuild.example:8000/mobile/bbs/savePost", getRetrofit(), map);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseHelpRecord(servData);
        }

    }

    @UiThread
    void parseHelpRecord(String servData) {
        // The progress dialog is dismissed before parsing, so it closes even when the reply is not
        // valid JSON.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt returns 0 when status is missing or not a number. So a reply like
            // {"desc":"x"} counts as a failure and shows "x", while status 1 or -1 counts as
            // success and closes the screen.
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
