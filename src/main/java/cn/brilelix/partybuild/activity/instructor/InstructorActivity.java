/*
 * Shows the instructor fragment under a toolbar: after views bind, it centres the `_title` extra
 * and adds a generated `InstructorFragment_` to the container with `isHide` set to true in its
 * arguments.
 */
package cn.brilelix.partybuild.activity.instructor;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.instructor.InstructorFragment;
import cn.brilelix.partybuild.fragment.instructor.InstructorFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_container)
public class InstructorActivity extends ToolBarBaseActivity {

    @Extra
    String _title;

    @AfterViews
    void setViews(){
        setBarTitle(_title, Gravity.CENTER);
        InstructorFragment instructorFragment = new InstructorFragment_();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHide", true);
        // Arguments must be attached before `showFragment` adds the fragment, since a fragment's
        // arguments cannot be replaced once its state is saved.
        instructorFragment.setArguments(bundle);
        showFragment(R.id.container,instructorFragment,InstructorFragment.TAG);
    }
}
