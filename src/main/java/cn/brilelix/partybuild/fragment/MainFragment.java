/*
 * Hosts the tab bar and swaps child fragments in the content frame according to the signed-in
 * user's type. onCreate reads userType and parentLinkIds once from UserServer and closes it.
 * setViews, run after view injection, uses those two values to pick the tab layout, installs the
 * listener and selects an initial tab. Each tab change runs one transaction: it looks up the child
 * fragments by tag, hides the ones it finds, then shows the chosen fragment, creating and adding
 * it the first time it is needed.
 */
package cn.brilelix.partybuild.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.admin.fragment.center.AdminCenterFragment;
import cn.brilelix.partybuild.admin.fragment.center.AdminCenterFragment_;
import cn.brilelix.partybuild.admin.fragment.center.ExaminationFragment;
import cn.brilelix.partybuild.admin.fragment.home.SysHomeFragment;
import cn.brilelix.partybuild.admin.fragment.home.SysHomeFragment_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.fragment.home.CadreHomeFragment;
import cn.brilelix.partybuild.fragment.home.CadreHomeFragment_;
import cn.brilelix.partybuild.fragment.home.HomeFragment;
import cn.brilelix.partybuild.fragment.home.HomeFragment_;
import cn.brilelix.partybuild.fragment.home.MoreArticlesFrament;
import cn.brilelix.partybuild.fragment.home.MoreArticlesFrament_;
import cn.brilelix.partybuild.fragment.information.InformationFragment;
import cn.brilelix.partybuild.fragment.information.InformationFragment_;
import cn.brilelix.partybuild.fragment.personal.PersonalFragment;
import cn.brilelix.partybuild.fragment.personal.PersonalFragment_;
import cn.brilelix.partybuild.fragment.voluntaryervice.VoluServiceFragment;
import cn.brilelix.partybuild.fragment.voluntaryervice.VoluServiceFragment_;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyTabView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment {
    public static String TAG = MainFragment.class.getName();
    @ViewById
    MyTabView tabview;
    @ViewById
    FrameLayout content;

    private FragmentManager mManager;

    private UserServer mUserServer;

    private String userType;

    private String parentLinkIds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is read once here and the realm is closed right away, so the two cached fields
        // never reflect later changes to the stored user.
        mUserServer = new UserServer();
        User user = mUserServer.queryUserFromRealm();
        userType = user.getUserType();
        parentLinkIds = user.getParentLinkIds();
        mUserServer.closeRealm();
    }

    @AfterViews
    void setViews() {
        Loger.d(userType);
        Loger.d(parentLinkIds);
        // showSystem gets 2 for a system type whose parentLinkIds contains the fixed id, 0 for a
        // system type without it, 2 for NonPartyMember, and 1 for anything else, including
        // PartyMember and a null type.
        if("PartyMemberSystem".equals(userType) || "System".equals(userType)){
            // 系统身份首页显示系统大图标，并且系统身份中干部身份显示干部首页的图标 //
            if(parentLinkIds != null && parentLinkIds.contains("10624797")){
                tabview.showSystem(2);
            }else{
                tabview.showSystem(0);
            }

        } else if("NonPartyMember".equals(userType)){
            tabview.showSystem(2);
        } else {
            tabview.showSystem(1);
        }

        // The child fragment manager keeps the tab fragments nested in this fragment, and their
        // tags are unique only within it.
        mManager = getChildFragmentManager();
        tabview.setOnCheckedChangeListener(new MyTabView.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(int _Id) {
                // A new transaction is opened for each tab change; findFragmentByTag returns null
                // for any fragment not yet added.
                FragmentTransaction transaction = mManager.beginTransaction();
                //普通用户的fragment
                Fragment homeFragment = mManager.findFragmentByTag(HomeFragment.TAG);
                //干部用户的fragment
                Fragment cadreHomeFragment = mManager.findFragmentByTag(CadreHomeFragment.TAG);
                Fragment voluServiceFragment = mManager.findFragmentByTag(VoluServiceFragment.TAG);
                Fragment personalFragment = mManager.findFragmentByTag(PersonalFragment.TAG);
                Fragment moreArticlesFragment = mManager.findFragmentByTag(MoreArticlesFrament.TAG);
                // 系统人员登录后进入系统主页 //
                Fragment sysHomeFragment = mManager.findFragmentByTag(SysHomeFragment.TAG);
                Fragment examinationFragment = mManager.findFragmentByTag(ExaminationFragment.TAG);
                Fragment informationFragment = mManager.findFragmentByTag(InformationFragment.TAG);
                Fragment adminCenterFragment = mManager.findFragmentByTag(AdminCenterFragment.TAG);

                // The fragments passed here are hidden before the chosen one is shown, so only the
                // new tab's fragment ends up visible.
                hideFragment(transaction, homeFragment, cadreHomeFragment, voluServiceFragment, personalFragment, moreArticlesFragment
                        , sysHomeFragment, informationFragment, adminCenterFragment);
                switch (_Id) {
                    case R.id.homeTab:
                        //干部用户显示干部的首页
                        if ("NonPartyMember".equals(userType)){
                            showFragment(transaction, cadreHomeFragment, new CadreHomeFragment_(), CadreHomeFragment.TAG);
                        } else if ("PartyMember".equals(userType)){
                            showFragment(transaction, homeFragment, new HomeFragment_(), HomeFragment.TAG);
                        } else {
                            if(parentLinkIds != null && parentLinkIds.contains("10624797")) {
                                showFragment(transaction, cadreHomeFragment, new CadreHomeFragment_(), CadreHomeFragment.TAG);
                            } else {
                                showFragment(transaction, homeFragment, new HomeFragment_(), HomeFragment.TAG);
                            }
                        }
                        break;
                    case R.id.publicNoticeTab:
                        // A new instance with its arguments is built on every click, but
                        // showFragment uses it only when nothing carries this tag yet; on later
                        // clicks the existing fragment is shown and this one is dropped.
                        MoreArticlesFrament moreArticlesFrament = new MoreArticlesFrament_();
                        Bundle bundle6 = new Bundle();
                        // The column url, the title flag and the title reach the fragment only
                        // through these arguments.
                        bundle6.putString("url", "http://zhdj.example:8000/mobile/cms/getInfoPageByColumn?columnId=10489460");
                        bundle6.putBoolean("isShowTitle", true);
                        bundle6.putString("_title", "公示公告");
                        moreArticlesFrament.setArguments(bundle6);
                        showFragment(transaction, moreArticlesFragment, moreArticlesFrament, MoreArticlesFrament.TAG);
                        break;
                    case R.id.connectTab:
                        showFragment(transaction, voluServiceFragment, new VoluServiceFragment_(), VoluServiceFragment.TAG);
                        break;
                    case R.id.personalTab:
                        showFragment(transaction, personalFragment, new PersonalFragment_(), PersonalFragment.TAG);
                        break;
                    // 系统人员登录后进入系统主页 //
                    case R.id.sysHomeTab:
                        // On the system home tab the fixed id in parentLinkIds routes to the cadre
                        // home, matching the choice made for the home tab.
                        if(parentLinkIds != null && parentLinkIds.contains("10624797")) {
                            showFragment(transaction, cadreHomeFragment, new CadreHomeFragment_(), CadreHomeFragment.TAG);
                        } else {
                            showFragment(transaction, sysHomeFragment, new SysHomeFragment_(), SysHomeFragment.TAG);
                        }
                        break;
                    case R.id.sysPoliticalExaminationTab:
                        // As with the notice tab, a fresh instance with its argument is built each
                        // time but is added only on first use.
                        InformationFragment informationFragment_ = new InformationFragment_();
                        Bundle bundle11 = new Bundle();
                        bundle11.putBoolean("isShowTitle", true);
                        informationFragment_.setArguments(bundle11);
                        showFragment(transaction, informationFragment, informationFragment_, InformationFragment.TAG);
                        break;
                    case R.id.sysAdminCenterTab:
                        showFragment(transaction, adminCenterFragment, new AdminCenterFragment_(), AdminCenterFragment.TAG);
                        break;
                }
                // Hide and show are committed together, so no frame shows two tab fragments at
                // once.
                transaction.commit();

            }
        });

        // The initial tab follows the same split: a system type with the fixed id starts on
        // homeTab, a system type without it on sysHomeTab, and every other type on homeTab.
        if("PartyMemberSystem".equals(userType) || "System".equals(userType)){
            if(parentLinkIds != null && parentLinkIds.contains("10624797")) {
                tabview.setOnChecked(R.id.homeTab);
            }else{
                tabview.setOnChecked(R.id.sysHomeTab);
            }
        } else {
            tabview.setOnChecked(R.id.homeTab);
        }
    }

    /**
     * The null check skips fragments that were never added, which findFragmentByTag reports as
     * null.
     */
    private void hideFragment(FragmentTransaction ft, Fragment... fragments) {
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
    }

    /**
     * The first call for a tag adds bFragment into R.id.content under that tag; once that fragment
     * exists, bFragment is ignored and the existing fragment is shown again, keeping its state.
     */
    private void showFragment(FragmentTransaction ft, Fragment fragment, Fragment bFragment, String tag) {
        if (fragment == null) {
            ft.add(R.id.content, bFragment, tag);
        } else {
            ft.show(fragment);
        }
    }
}
