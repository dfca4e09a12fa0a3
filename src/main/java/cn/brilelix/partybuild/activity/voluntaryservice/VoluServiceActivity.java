/*
 * Hosts VoluServiceFragment_ in the container layout, under the title passed as the _title extra.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.os.Bundle;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.voluntaryervice.VoluServiceFragment;
import cn.brilelix.partybuild.fragment.voluntaryervice.VoluServiceFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_container)
public class VoluServiceActivity extends ToolBarBaseActivity {

    @Extra
    String _title;

    @AfterViews
    void setViews() {
        setBarTitle(_title, 17);
        VoluServiceFragment fragment = new VoluServiceFragment_();
        Bundle b = new Bundle();
        // The bundle sets isHide to true and is attached before showFragment adds the fragment,
        // since setArguments must come before a fragment is added.
        b.putBoolean("isHide", true);
        fragment.setArguments(b);
        showFragment(R.id.container, fragment, VoluServiceFragment.TAG);
    }
}
