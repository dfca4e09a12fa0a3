package cn.brilelix.partybuild.admin.activity.wish;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sys_publish_wish)
public class SysPublishWishActivity extends ToolBarBaseActivity {


    @ViewById
    EditText title, content, applyor, phone, address;

    private String sTitle, sContent, sApplyor, sPhone, sAddress;
    @AfterViews
    void setViews() {
        setBarTitle("发布微心愿", Gravity.CENTER);
    }

    /**
     * Fields are checked in form order and only the first empty one is reported, so the user fixes
     * one at a time.
     */
    @Click
    void submit() {
        // Trimmed before the check so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(title.getText().toString().trim())) {
            showToastInUI("请填写心愿标题！");
        } else if (TextUtils.isEmpty(content.getText().toString().trim())) {
            showToastInUI("请填写心愿内容！");
        } else if (TextUtils.isEmpty(applyor.getText().toString().trim())) {
            showToastInUI("请填写申请人！");
        } else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            showToastInUI("请填写联系电话！");
        } else if (TextUtils.isEmpty(address.getText().toString().trim())) {
            showToastInUI("请填写地址！");
        } else {
            // Values are read again and trimmed here; nothing is sent beyond opening the progress
            // dialog.
            sTitle = title.getText().toString().trim();
            sContent = content.getText().toString().trim();
            sApplyor = applyor.getText().toString().trim();
            sPhone = phone.getText().toString().trim();
            sAddress = address.getText().toString().trim();
            showProgressDialog(R.string.please_wait, R.string.submiting);
        }
    }

}
