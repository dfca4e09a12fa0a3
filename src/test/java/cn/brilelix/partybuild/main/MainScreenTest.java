/*
 * Logs in with accounts of different roles and checks that MainActivity_ shows a role-specific set
 * of bottom tabs. It also checks that tapping each tab leaves the expected child fragment visible
 * inside MainFragment. All the work is in the tabs helper; each test only supplies the account and
 * three parallel arrays.
 */
package cn.brilelix.partybuild.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.fragment.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** Logs in as the account, then checks which tabs show and which fragment each tab shows. */
    private void tabs(String account, int[] shown, int[] hidden, String[] fragments) {
        // The intent returned by login is reused to build MainActivity_, so the screen starts with
        // whatever the login screen put in it.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, TestSupport.login(account, "123456")).setup().get();
        // Tab lookups wait until the tab view exists; until then, findViewById on the tabs would
        // return null.
        TestSupport.waitFor(() -> main.findViewById(R.id.tabview) != null);
        // Hidden tabs are checked once, before any tab is clicked.
        for (int id : hidden) assertFalse(main.findViewById(id).isShown());
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG);
        // shown and fragments are parallel: clicking shown[i] must leave fragments[i] visible, for
        // example personalTab with "PersonalFragment_" for the dangyuan account.
        for (int i = 0; i < shown.length; i++) {
            main.findViewById(shown[i]).performClick();
            TestSupport.waitFor(() -> true);
            Fragment f = visible(mainFragment);
            // Fragments are compared by simple class name, so the generated trailing underscore is
            // part of the expected names.
            assertEquals(fragments[i], f.getClass().getSimpleName());
        }
    }

    /**
     * Returns the first visible child fragment of parent, or null if none is visible; in that case
     * the caller's getClass() throws a NullPointerException.
     */
    private static Fragment visible(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    @Test
    public void partyMember() {
        tabs("dangyuan", new int[]{R.id.connectTab, R.id.personalTab, R.id.homeTab}, new int[]{R.id.publicNoticeTab, R.id.sysHomeTab},
                new String[]{"VoluServiceFragment_", "PersonalFragment_", "HomeFragment_"});
    }

    @Test
    public void nonPartyMember() {
        tabs("qunzhong", new int[]{R.id.publicNoticeTab, R.id.personalTab, R.id.homeTab}, new int[]{R.id.connectTab, R.id.sysHomeTab},
                new String[]{"MoreArticlesFrament_", "PersonalFragment_", "CadreHomeFragment_"});
    }

    @Test
    public void system() {
        tabs("admin", new int[]{R.id.sysPoliticalExaminationTab, R.id.sysAdminCenterTab, R.id.sysHomeTab}, new int[]{R.id.homeTab},
                new String[]{"InformationFragment_", "AdminCenterFragment_", "SysHomeFragment_"});
    }

    @Test
    public void systemOfTheTownship() {
        // The township account expects exactly the same tabs and fragments as the non-party-member
        // account.
        tabs("zhen", new int[]{R.id.publicNoticeTab, R.id.personalTab, R.id.homeTab}, new int[]{R.id.connectTab, R.id.sysHomeTab},
                new String[]{"MoreArticlesFrament_", "PersonalFragment_", "CadreHomeFragment_"});
    }
}
