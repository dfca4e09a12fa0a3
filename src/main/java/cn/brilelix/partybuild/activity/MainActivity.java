/*
 * The screen shown after login: once its views are bound, it puts a MainFragment_ into the
 * container without adding it to the back stack.
 */
package cn.brilelix.partybuild.activity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.fragment.MainFragment;
import cn.brilelix.partybuild.fragment.MainFragment_;

/**
 * 登录后的主界面：底部标签页
 */
@EActivity(R.layout.framelayout)
public class MainActivity extends BaseActivity {

    @AfterViews
    void setViews() {
        // The generated MainFragment_ subclass is used because AndroidAnnotations injects the
        // fragment's annotated views and fields there.
        showFragment(R.id.container, new MainFragment_(), MainFragment.TAG);
    }
}
