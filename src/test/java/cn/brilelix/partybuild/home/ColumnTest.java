/*
 * Checks column selection for two kinds of user, and the home screen has to be loaded first
 * because it fills Article's static selection lists. Each test starts the main home through the
 * home helper, then opens ColumnActivity, clicks edit, and taps column names in the member_column
 * and main_column lists. The first test reads the result back in two ways: as the checked flag on
 * Realm rows (stored) and as the order of Article.selectedArticleList (titles). The admin test
 * checks the limits of one to seven columns through the toasts.
 */
package cn.brilelix.partybuild.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.activity.home.ColumnActivity;
import cn.brilelix.partybuild.activity.home.ColumnActivity_;
import cn.brilelix.partybuild.adapter.home.ColumnChildAdapter;
import cn.brilelix.partybuild.admin.fragment.home.SysColumnFragment;
import cn.brilelix.partybuild.admin.fragment.home.SysHomeFragment;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.server.ArticleServer;
import cn.brilelix.partybuild.fragment.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class ColumnTest {
    /** Opens the main screen, whose home syncs its navigation into Realm and the column lists. */
    static void home(String tag) {
        HomeScreensTest.list(HomeScreensTest.tab(Robolectric.buildActivity(MainActivity_.class).setup().get(), tag), 6);
    }

    /**
     * Copies only the titles, in list order, so order checks can compare plain strings.
     */
    static List<String> titles(List<Article> list) {
        List<String> out = new ArrayList<>();
        for (Article a : list) out.add(a.getTitle());
        return out;
    }

    /**
     * Looks up Realm articles by title and loginType and returns the checked flag of the first
     * match. get(0) throws if no row matches, and the Realm is closed only after the flag has been
     * read.
     */
    static boolean stored(String title, int loginType) {
        Map<String, Object> condition = new HashMap<>();
        condition.put("title", title);
        condition.put("loginType", loginType);
        ArticleServer server = new ArticleServer();
        boolean checked = server.queryArticlesFromRealm(condition).get(0).isChecked();
        server.closeRealm();
        return checked;
    }

    @Test
    public void memberChoosesAndOrdersColumnsAndTheHomeFollows() throws Exception {
        TestSupport.signIn("dangyuan");
        // selectedArticleList is static and lives across tests, so it is cleared first; that way
        // the size check counts only what this home load puts in.
        Article.selectedArticleList.clear();
        home(HomeFragment.TAG);
        assertEquals(6, Article.selectedArticleList.size());
        ColumnActivity activity = Robolectric.buildActivity(ColumnActivity_.class).setup().get();
        activity.findViewById(R.id.edit).performClick();
        // Tapping a name in member_column adds that column and tapping one in main_column removes
        // it. The two checks below read the result back from Realm rather than from the views.
        TestSupport.tap(activity.findViewById(R.id.member_column), R.id.name, "党费信息");
        TestSupport.tap(activity.findViewById(R.id.main_column), R.id.name, "走访联系");
        assertTrue(stored("党费信息", 1));
        assertFalse(stored("走访联系", 1));
        RecyclerView main = activity.findViewById(R.id.main_column);
        ((ColumnChildAdapter) main.getAdapter()).onItemMove(0, 1);
        List<String> expected = titles(Article.selectedArticleList);
        assertEquals("组织生活", expected.get(0));
        assertEquals("党费信息", expected.get(5));
    }

    @Test
    public void adminKeepsOneToSevenColumns() throws Exception {
        TestSupport.signIn("admin");
        home(SysHomeFragment.TAG);
        ColumnActivity activity = Robolectric.buildActivity(ColumnActivity_.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SysColumnFragment.TAG));
        activity.findViewById(R.id.edit).performClick();
        TestSupport.tap(activity.findViewById(R.id.member_column), R.id.name, "先锋论坛");
        // The admin already has seven columns, so adding an eighth is refused with this toast and
        // the list stays at 7.
        assertEquals("最多选择七个", TestSupport.toast());
        assertEquals(7, Article.selectedArticleListSys.size());
        RecyclerView main = activity.findViewById(R.id.main_column);
        // Always taps whatever is currently first. Six taps bring the list from 7 down to 1; the
        // seventh is refused with the toast below, so one column is left.
        for (int i = 0; i < 7; i++) TestSupport.tap(main, R.id.name, Article.selectedArticleListSys.get(0).getTitle());
        assertEquals("至少选择一个", TestSupport.toast());
        assertEquals(1, Article.selectedArticleListSys.size());
    }
}
