/*
 * Hosts a MoreArticlesFrament under a toolbar titled from the title extra, handing it the url
 * extra as an argument.
 */
package cn.brilelix.partybuild.activity.home;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.home.MoreArticlesFrament;
import cn.brilelix.partybuild.fragment.home.MoreArticlesFrament_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 栏目文章列表：标题为 title，分页地址 url
 */
@EActivity(R.layout.activity_container)
public class MoreArticlesActivity extends ToolBarBaseActivity {

    @Extra
    String title;
    @Extra
    String url;

    @AfterViews
    void setViews() {
        setBarTitle(title, Gravity.CENTER);
        MoreArticlesFrament fragment = new MoreArticlesFrament_();
        // The url goes into the fragment's arguments under the key "url", set before the fragment
        // is shown.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        showFragment(R.id.container, fragment, MoreArticlesFrament.TAG);
    }
}
