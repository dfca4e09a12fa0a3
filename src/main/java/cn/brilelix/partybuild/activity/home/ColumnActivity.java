/*
 * Chooses which column-settings screen to host from the user stored locally. System-type accounts
 * whose parent link ids lack one fixed id get SysColumnFragment, and everyone else gets
 * ColumnFragment. The user is read from Realm once, and the Realm is closed before the fragment is
 * shown.
 */
package cn.brilelix.partybuild.activity.home;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.fragment.home.SysColumnFragment;
import cn.brilelix.partybuild.admin.fragment.home.SysColumnFragment_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.home.ColumnFragment;
import cn.brilelix.partybuild.fragment.home.ColumnFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 栏目设置：管理端主页（SysHomeFragment 的用户）用 SysColumnFragment，其余用 ColumnFragment
 */
@EActivity(R.layout.activity_container)
public class ColumnActivity extends ToolBarBaseActivity {

    @AfterViews
    void setViews() {
        setBarTitle("栏目设置", Gravity.CENTER);
        UserServer userServer = new UserServer();
        User user = userServer.queryUserFromRealm();
        // Both conditions must hold: a "System" user whose parentLinkIds contains "10624797" still
        // gets the ordinary ColumnFragment.
        boolean sys = ("System".equals(user.getUserType()) || "PartyMemberSystem".equals(user.getUserType()))
                && !user.getParentLinkIds().contains("10624797");
        userServer.closeRealm();
        if (sys) {
            showFragment(R.id.container, new SysColumnFragment_(), SysColumnFragment.TAG);
        } else {
            showFragment(R.id.container, new ColumnFragment_(), ColumnFragment.TAG);
        }
    }
}
