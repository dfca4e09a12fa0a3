/*
 * Reuses the add-help form to edit an existing record: after the inherited view setup, the
 * passed-in record's date, address, steps and flags fill the form, and on submit the record id is
 * put into the request map before the parent adds its own fields.
 */
package cn.brilelix.partybuild.activity.help;

import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.help.HelpRecord;

import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 修改帮扶记录：表单同添加，提交时带上记录id
 */
@EActivity(R.layout.activity_add_help)
public class UpdateHelpActivity extends AddHelpActivity {
    /**
     * Sent as the "id" field on submit; it is a separate extra, not read from helpRecord.
     */
    @Extra
    int helpRecordId;
    @Extra
    HelpRecord helpRecord;
    @ViewById(R.id.not_finish)
    RadioButton notFinish;
    @ViewById(R.id.isSatisfy)
    CompoundButton satisfy;
    @ViewById(R.id.isKnow)
    CompoundButton know;

    @Override
    protected void setViews() {
        super.setViews();
        setBarTitle("修改帮扶记录", Gravity.CENTER);
        if (helpRecord != null) {
            time.setText(helpRecord.getHelpDate());
            address.setText(helpRecord.getHelpAddress());
            questionDetail.setText(helpRecord.getHelpStep());
            (helpRecord.getIsFinished() == 1 ? hasFinish : notFinish).setChecked(true);
            satisfy.setChecked(helpRecord.getIsSatisfied() == 1);
            know.setChecked(helpRecord.getIsKnow() == 1);
        }
    }

    @Override
    protected void addOtherData(Map<String, Object> map) {
        map.put("id", helpRecordId);
        super.addOtherData(map);
    }
}
