/*
 * Shows the political check-up screen. Once views are bound, it sets the toolbar title at size 17
 * and places the generated ExaminationFragment in the container layout.
 */
package cn.brilelix.partybuild.admin.activity.organinfo;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.fragment.center.ExaminationFragment;
import cn.brilelix.partybuild.admin.fragment.center.ExaminationFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_container)
public class ExaminationActivity extends ToolBarBaseActivity{
    @AfterViews
    void setViews(){
        setBarTitle("政治体检",17);
        //中央Fragment
        ExaminationFragment columnFragment = new ExaminationFragment_();
        // Registered under ExaminationFragment.TAG, using the generated ExaminationFragment_
        // subclass rather than the base class.
        showFragment(R.id.container, columnFragment, ExaminationFragment.TAG);
    }
}
