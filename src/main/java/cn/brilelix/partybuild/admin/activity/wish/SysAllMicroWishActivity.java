/*
 * Hosts one list fragment of micro wishes in the shared container layout and adds a toolbar action
 * that opens the publish screen. After the views are bound, it sets the bar title, creates the
 * fragment with its list endpoint in the arguments under "_url", and shows it under the fragment's
 * TAG.
 */
package cn.brilelix.partybuild.admin.activity.wish;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.fragment.wish.SysMicroWishAllFragment;
import cn.brilelix.partybuild.admin.fragment.wish.SysMicroWishAllFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

@EActivity(R.layout.activity_container)
@OptionsMenu(R.menu.add_menu)
public class SysAllMicroWishActivity extends ToolBarBaseActivity {
    @AfterViews
    void setViews() {
        setBarTitle("志愿心愿",Gravity.CENTER);
        SysMicroWishAllFragment fragment = new SysMicroWishAllFragment_();
        Bundle bundle = new Bundle();
        // The endpoint goes in the argument Bundle with no query filter, unlike the pending tab
        // built in SysMicroWishActivity.
        bundle.putString("_url", "http://partybuild.example:8000/mobile/microWish/getMicroWishPage");
        fragment.setArguments(bundle);
        showFragment(R.id.container, fragment, SysMicroWishAllFragment.TAG);
    }

    @OptionsItem(R.id.add)
    boolean publish() {
        // Tapping the add menu item opens the publish form screen.
        openActivity(SysPublishWishActivity_.class);
        return false;
    }
}
