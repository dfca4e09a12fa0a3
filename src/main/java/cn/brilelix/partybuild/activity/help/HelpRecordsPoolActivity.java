/*
 * Hosts RecordHelpFragment for one help object: the toolbar shows the object's name, and every
 * extra received by the activity is copied into the fragment's arguments before the fragment is
 * shown in the container view.
 */
package cn.brilelix.partybuild.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.help.RecordHelpFragment;
import cn.brilelix.partybuild.fragment.help.RecordHelpFragment_;
import cn.brilelix.partybuild.util.Loger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_container)
public class HelpRecordsPoolActivity extends ToolBarBaseActivity {

    @Extra
    String helpObjectName;
    @Extra
    int helps;
    @Extra
    int partyHelpId;
    @Extra
    int helpObjectId;
    @Extra
    String system;

    @AfterViews
    void setViews() {
        setBarTitle("帮扶对象：" + helpObjectName, Gravity.CENTER);
        RecordHelpFragment recordHelpFragment = new RecordHelpFragment_();
        // Each extra is stored under its own field name, so helpObjectId, partyHelpId, helps,
        // helpObjectName and system reach the fragment with the same keys.
        Bundle bundle = new Bundle();
        bundle.putInt("helpObjectId", helpObjectId);
        bundle.putInt("partyHelpId", partyHelpId);
        bundle.putInt("helps", helps);
        bundle.putString("helpObjectName", helpObjectName);
        bundle.putString("system",system);
        recordHelpFragment.setArguments(bundle);
        Loger.d(bundle);
        showFragment(R.id.container, recordHelpFragment, RecordHelpFragment.TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
