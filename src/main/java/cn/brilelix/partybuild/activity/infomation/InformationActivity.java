/*
 * Hosts the information list screen: once views are bound it centres the `_title` extra on the
 * toolbar and shows a new information fragment in the container under `InformationFragment.TAG`.
 */
package cn.brilelix.partybuild.activity.infomation;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.information.InformationFragment;
import cn.brilelix.partybuild.fragment.information.InformationFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_container)
public class InformationActivity extends ToolBarBaseActivity{

    @Extra
    String _title;

    @AfterViews
    void setViews(){
        setBarTitle(_title, Gravity.CENTER);

        // `InformationFragment_` is the AndroidAnnotations-generated subclass, which performs the
        // fragment's injections.
        InformationFragment informationFragment = new InformationFragment_();
        showFragment(R.id.container,informationFragment,InformationFragment.TAG);
    }
}
