/*
 * Entry screen for cadre help: it sets the toolbar title and opens the helper list or the
 * poor-household list when the matching view is tapped.
 */
package cn.brilelix.partybuild.admin.activity.help;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 帮困扶贫主界面，选择帮扶人或扶贫户
 */
@EActivity(R.layout.activity_sys_help)
public class SysHelpActivity extends ToolBarBaseActivity {
    @Extra
    String _title;
    @AfterViews
    void setViews(){
        setBarTitle("干部帮扶",17);
    }

    @Click
    void helper(){
        openActivity(SysHelperActivity_.class);
    }

    @Click
    void poolor(){
        openActivity(SysPoolerActivity_.class);
    }
}
