/*
 * Hosts SysVoluServFragment_ in the container layout, with the toolbar title taken from the _title
 * extra and isHide=true as the fragment's only argument.
 */
package cn.brilelix.partybuild.admin.activity.volun;

import android.os.Bundle;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.fragment.volun.SysVoluServFragment;
import cn.brilelix.partybuild.admin.fragment.volun.SysVoluServFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_container)
public class SysVolunServActivity extends ToolBarBaseActivity {
    @Extra
    String _title;


    @AfterViews
    void setViews() {
        setBarTitle(_title, 17);
        SysVoluServFragment voluServiceFragment = new SysVoluServFragment_();
        Bundle bundle = new Bundle();
        // The arguments are set before showFragment attaches the fragment, so it can read isHide
        // when it starts.
        bundle.putBoolean("isHide", true);
        voluServiceFragment.setArguments(bundle);
        showFragment(R.id.container, voluServiceFragment, SysVoluServFragment.TAG);
    }
}
