/*
 * Shows a toolbar with the _title extra as its centred title and hosts a WebviewFragment_ that
 * receives all of the launching intent's extras as its arguments.
 */
package cn.brilelix.partybuild.activity;

import android.view.Gravity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.WebviewFragment;
import cn.brilelix.partybuild.fragment.WebviewFragment_;

/**
 * 网页界面：标题为 _title，页面与其余参数交给 WebviewFragment
 */
@EActivity(R.layout.activity_container)
public class WebViewActivity extends ToolBarBaseActivity {

    @Extra
    String _title;

    @AfterViews
    void setViews() {
        setBarTitle(_title, Gravity.CENTER);
        WebviewFragment fragment = new WebviewFragment_();
        // Every extra is passed on, _title included, so whatever the caller put in the intent for
        // the page reaches the fragment unchanged.
        fragment.setArguments(getIntent().getExtras());
        showFragment(R.id.container, fragment, WebviewFragment.TAG);
    }
}
