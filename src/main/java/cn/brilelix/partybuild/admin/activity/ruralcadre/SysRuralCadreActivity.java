/*
 * Builds a three-tab admin screen. setUpViews loads the stored user through UserServer, shows the
 * user's short name in the top title, fills an ordered label-to-code map and then calls
 * setTabFragment. setTabFragment turns each label into a fragment on the base class's tab adapter.
 * onDestroy closes the Realm that UserServer opened.
 */
package cn.brilelix.partybuild.admin.activity.ruralcadre;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.admin.fragment.ruralcadre.SysRuralCadreInFragment_;
import cn.brilelix.partybuild.admin.fragment.ruralcadre.SysRuralCadreOutFragment_;
import cn.brilelix.partybuild.admin.fragment.ruralcadre.SysRuralCadreStatisticsFragment_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sys_rural_cadre)
public class SysRuralCadreActivity extends BaseTabActivity {
    @ViewById(R.id.top_title)
    TextView tvTopTitle;
    @ViewById(R.id.type) TextView tvType;
    @ViewById(R.id.time) TextView tvTime;
    @Extra String _title;
    UserServer mUserServer = new UserServer();
    int organId;
    String topTitle;
    String parentLinkIds;
    String type;
    /**
     * LinkedHashMap keeps insertion order, so tabs appear in the order the puts run in setUpViews.
     */
    Map<String,String> types = new LinkedHashMap<>();
    @Override
    protected void setUpViews() {
        super.setUpViews();
        // The result is dereferenced directly, so a user record must already be stored.
        User user = mUserServer.queryUserFromRealm();
        organId = user.getOrganId();
        parentLinkIds = user.getParentLinkIds();
        topTitle = user.getShortName();
        // If the short name is null, the layout's own title text is left unchanged.
        if(topTitle!=null)
            tvTopTitle.setText(topTitle);

        setBarTitle(_title,17);
        types.put("乡村任职干部","XCRZGB");
        types.put("乡村离任干部","XCLRGB");
        types.put("乡村干部统计","XCGBTJ");
        type=  "XCRZGB";
        // This must run after the map is filled; an empty map adds no tabs.
        setTabFragment();
    }
    private void setTabFragment() {
        // If the base class has not created the adapter, no tabs are built and no error is raised.
        if (mTabPageAdapter != null) {
            if (types.size() > 0) {  // 清除原有数据
                // Clearing first keeps a repeated call from adding duplicate tabs.
                mTabPageAdapter.clear();
            }
            // Each key is both the tab title and the "state" argument. A key matching neither
            // label (the third, 乡村干部统计) gets the statistics fragment.
            for (String state : types.keySet()) {
                Bundle bundle = new Bundle();
                bundle.putString("state",state);
                Fragment fragment;
                if("乡村任职干部".equals(state)){
                    fragment = new SysRuralCadreInFragment_();
                }else if("乡村离任干部".equals(state)){
                    fragment = new SysRuralCadreOutFragment_();
                }else {
                    fragment = new SysRuralCadreStatisticsFragment_();
                }

                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, state);
            }

            // The adapter is notified once, after all three fragments have been added.
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // The Realm is closed before the base class finishes its own teardown.
        mUserServer.closeRealm();
        super.onDestroy();
    }
}
