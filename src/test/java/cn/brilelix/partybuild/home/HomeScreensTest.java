/*
 * Starts each home screen the way the app shows it after login and checks how its navigation grid
 * sends the user on by title. The helpers go layer by layer: tab finds the home fragment inside
 * MainFragment, list waits for its rows, row binds one row off screen, and grid or tapGrid reach
 * the navigation grid held in row 1. Routing is checked through the next started activity
 * (TestSupport.opened or shadowOf). ColumnTest reuses tab and list to reach a loaded home.
 */
package cn.brilelix.partybuild.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.help.HelpMainInfoActivity_;
import cn.brilelix.partybuild.activity.help.HelpOtherActivity_;
import cn.brilelix.partybuild.activity.help.RecordHelpActivity_;
import cn.brilelix.partybuild.activity.home.ColumnActivity_;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.activity.infomation.InformationActivity_;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreActivity_;
import cn.brilelix.partybuild.admin.fragment.home.SysHomeFragment;
import cn.brilelix.partybuild.fragment.MainFragment;
import cn.brilelix.partybuild.fragment.home.CadreHomeFragment;
import cn.brilelix.partybuild.fragment.home.HomeFragment;
import stub.Store;

/** The three homes, started the way login leaves the app: the main activity with its first tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * The home fragment is a child of MainFragment, and neither may exist right after setup, so
     * the whole lookup runs inside waitFor. The one-element array carries the match out of the
     * lambda, which cannot assign a local variable.
     */
    static Fragment tab(FragmentActivity main, String tag) {
        Fragment[] tab = new Fragment[1];
        TestSupport.waitFor(() -> {
            Fragment shell = main.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG);
            return shell != null && (tab[0] = shell.getChildFragmentManager().findFragmentByTag(tag)) != null;
        });
        return tab[0];
    }

    /** The home list once loaded with rows (header and footer of the list not counted). */
    static RecyclerView list(Fragment home, int rows) {
        RecyclerView list = home.getView().findViewById(R.id.xrecycleview);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() - 2 == rows);
        return list;
    }

    /** Row position of the home list bound as the list binds it (position 1 is the navigation grid). */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Binds one cell of the navigation grid at the given position and returns its name text, so
     * the grid's order can be read without scrolling. It assumes every cell uses view type 0.
     */
    static String grid(RecyclerView list, int position) {
        RecyclerView grid = row(list, 1).findViewById(R.id.recy);
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString();
    }

    static void tapGrid(RecyclerView list, String title) {
        TestSupport.tap(row(list, 1).findViewById(R.id.recy), R.id.name, title);
    }

    @Test
    public void memberHomeRoutesByTitleOpensMoreAndFollowsTheColumnChoice() {
        TestSupport.signIn("dangyuan");
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = controller.get();
        RecyclerView list = list(tab(main, HomeFragment.TAG), 6);
        // With six columns chosen, cells 0 to 5 hold them and the "全部" entry follows at index 6.
        assertEquals("全部", grid(list, 6));
        tapGrid(list, "党建资讯");
        assertEquals(InformationActivity_.class.getName(), TestSupport.opened(main));
        // Row 4's "moree" button should open MoreArticlesActivity_ for column 10489460, as the URL
        // ending checks.
        row(list, 4).findViewById(R.id.moree).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreArticlesActivity_.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getStringExtra("url").endsWith("columnId=10489460"));
        tapGrid(list, "全部");
        // Tapping "全部" started ColumnActivity_. The test builds it from that same Intent so it
        // runs as the home launched it.
        ColumnActivity_ columns = Robolectric.buildActivity(ColumnActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        columns.findViewById(R.id.edit).performClick();
        TestSupport.tap(columns.findViewById(R.id.member_column), R.id.name, "党费信息");
        columns.finish();
        // The home is expected to pick up the new choice when it resumes, so only pause and resume
        // are run here, not a new activity.
        controller.pause().resume();
        // After the resume, 党费信息 takes cell 6 and "全部" moves on to cell 7.
        TestSupport.waitFor(() -> "党费信息".equals(grid(list, 6)));
        assertEquals("全部", grid(list, 7));
    }

    @Test
    public void cadreHomeAndHelpHomeRouteByTitle() {
        // The same CadreHomeFragment serves three sign-ins, and each one changes its title and
        // what the grid opens.
        TestSupport.signIn("qunzhong");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Fragment home = tab(main, CadreHomeFragment.TAG);
        RecyclerView list = list(home, 5);
        assertEquals("主页", ((TextView) home.getView().findViewById(R.id.title)).getText().toString());
        tapGrid(list, "结对帮扶");
        assertEquals(RecordHelpActivity_.class.getName(), TestSupport.opened(main));

        TestSupport.signIn("zhen");
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        tapGrid(list(tab(main, CadreHomeFragment.TAG), 5), "乡村干部");
        Intent page = TestSupport.next(main, WebViewActivity_.class);
        // The rural cadre page URL has to end with the id of the "乡村干部" entry in the stub store's
        // homeNavs, so the test reads that id rather than fixing it in the code.
        assertTrue(page.getStringExtra("_url").endsWith("navPage?id=" + Store.s(TestSupport.store().find("homeNavs", "title", "乡村干部"), "id")));

        TestSupport.signIn("dangyuan");
        // Here the cadre home sits directly in HelpMainInfoActivity_, not inside MainFragment, so
        // it is found on the activity's own fragment manager. The title and the visible back
        // button show which host it is in.
        HelpMainInfoActivity_ help = Robolectric.buildActivity(HelpMainInfoActivity_.class).setup().get();
        Fragment helpHome = help.getSupportFragmentManager().findFragmentByTag(CadreHomeFragment.TAG);
        list = list(helpHome, 5);
        assertEquals("干部帮扶", ((TextView) helpHome.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, helpHome.getView().findViewById(R.id.back).getVisibility());
        tapGrid(list, "帮扶轶事");
        assertEquals(HelpOtherActivity_.class.getName(), TestSupport.opened(help));
    }

    @Test
    public void adminHomeRoutesByTitle() {
        TestSupport.signIn("admin");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        RecyclerView list = list(tab(main, SysHomeFragment.TAG), 6);
        // The admin home has seven columns, so "全部" comes at index 7, not 6.
        assertEquals("全部", grid(list, 7));
        tapGrid(list, "乡村干部");
        assertEquals(SysRuralCadreActivity_.class.getName(), TestSupport.opened(main));
    }
}
