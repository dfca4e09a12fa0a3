/*
 * Robolectric tests for the help features: yearly help rates, help records with photos, plans,
 * anecdotes and the admin views of helpers and households, all checked against the stub store.
 * Screens are chained by building each started intent into a new activity. pool opens
 * HelpRecordsPoolActivity for one pair; its RecordHelpFragment hosts a three-page pager of object
 * info, plans and records, and tab selects one page. settle lays the screen out on every poll so
 * that fragments inside pagers get views. Tests seed the store before opening a screen so its
 * first load includes the new data.
 */
package cn.brilelix.partybuild.help;

import static cn.brilelix.partybuild.TestSupport.layout;
import static cn.brilelix.partybuild.TestSupport.next;
import static cn.brilelix.partybuild.TestSupport.picked;
import static cn.brilelix.partybuild.TestSupport.root;
import static cn.brilelix.partybuild.TestSupport.row;
import static cn.brilelix.partybuild.TestSupport.signIn;
import static cn.brilelix.partybuild.TestSupport.store;
import static cn.brilelix.partybuild.TestSupport.text;
import static cn.brilelix.partybuild.TestSupport.toast;
import static cn.brilelix.partybuild.TestSupport.type;
import static cn.brilelix.partybuild.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.help.AddHelpActivity_;
import cn.brilelix.partybuild.activity.help.AddHelpOtherActivity_;
import cn.brilelix.partybuild.activity.help.HelpActivity_;
import cn.brilelix.partybuild.activity.help.HelpOtherActivity_;
import cn.brilelix.partybuild.activity.help.HelpRecordsPoolActivity_;
import cn.brilelix.partybuild.activity.help.HelporActivity_;
import cn.brilelix.partybuild.activity.help.PoolPlanAddActivity_;
import cn.brilelix.partybuild.activity.help.RecordHelpActivity_;
import cn.brilelix.partybuild.activity.help.UpdateHelpActivity_;
import cn.brilelix.partybuild.admin.activity.help.SysHelpActivity_;
import cn.brilelix.partybuild.admin.activity.help.SysHelperActivity_;
import cn.brilelix.partybuild.admin.activity.help.SysPoolerActivity_;
import cn.brilelix.partybuild.fragment.help.RecordHelpFragment;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import stub.Store;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * Read once when the class loads. Tests build dates in this year so that they count toward the
     * year page the screens select.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void helpByYear() {
        signIn("dangyuan");
        JsonObject r = new JsonObject();
        r.addProperty("partyHelpId", 1);
        r.addProperty("helpDate", YEAR + "-04-01");
        store().insert("helpRecords", r);
        Activity list = Robolectric.buildActivity(RecordHelpActivity_.class).setup().get();
        // The menu item starts HelpActivity; next takes that intent so the activity can be built
        // for real.
        shadowOf(list).clickMenuItem(R.id.help_years);
        Activity a = Robolectric.buildActivity(HelpActivity_.class, next(list, HelpActivity_.class)).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Waits for five year pages with the last one, index 4, selected.
        settle(a, () -> pager.getAdapter().getCount() == 5 && pager.getCurrentItem() == 4);
        int pairs = 0, done = 0;
        // Recomputes the expected rate from the store by counting member 101's pairs and those
        // pairs with at least one record dated this year.
        for (JsonObject ph : store().list("partyHelps", o -> "101".equals(Store.s(o, "partyMemberId")))) {
            pairs++;
            if (!store().list("helpRecords", x -> Store.s(ph, "id").equals(Store.s(x, "partyHelpId")) && Store.s(x, "helpDate").startsWith(YEAR + "")).isEmpty()) done++;
        }
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(4);
        // Integer percentage, rounded down: with 2 of 3 pairs done it is 200 / 3 = 66%. The record
        // inserted above makes pair 1 count as done.
        String rate = done * 100 / pairs + "%";
        // A page's view exists only after the pager lays it out, hence settle rather than waitFor.
        settle(a, () -> page.getView() != null && rate.equals(text(page.getView(), R.id.finish_rate)));
        assertEquals("党员张建国", text(page.getView(), R.id.member));
    }

    @Test
    public void pickObjectAndAddRecord() throws Exception {
        signIn("dangyuan");
        ActivityController<RecordHelpActivity_> c = Robolectric.buildActivity(RecordHelpActivity_.class).setup();
        Activity list = c.get();
        // Waits for the pair list to load before leaving it, because its count text is compared
        // after the test returns to it.
        waitFor(() -> row(list, "李春花") != null);
        shadowOf(list).clickMenuItem(R.id.help_years);
        Activity years = Robolectric.buildActivity(HelpActivity_.class, next(list, HelpActivity_.class)).setup().get();
        ViewPager pager = years.findViewById(R.id.viewPager);
        settle(years, () -> pager.getAdapter().getCount() == 5 && pager.getCurrentItem() == 4);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(4);
        settle(years, () -> page.getView() != null);
        // Only the last year page is used; its add button starts the helper picker.
        page.getView().findViewById(R.id.add_record).performClick();
        Activity picker = Robolectric.buildActivity(HelporActivity_.class, next(years, HelporActivity_.class)).setup().get();
        waitFor(() -> row(picker.findViewById(R.id.xrecycleview), "李春花") != null);
        // Clicking a person in the picker closes the picker and starts the add form with that
        // person's name.
        row(picker.findViewById(R.id.xrecycleview), "李春花").findViewById(R.id.content).performClick();
        assertTrue(picker.isFinishing());
        Activity add = Robolectric.buildActivity(AddHelpActivity_.class, next(picker, AddHelpActivity_.class)).setup().get();
        assertEquals("李春花", text(root(add), R.id.name));
        RecyclerView photos = add.findViewById(R.id.photo_recy);
        layout(photos);
        // The first photo cell opens the folder picker, and its result is returned directly with a
        // picked file.
        photos.getChildAt(0).performClick();
        shadowOf(add).receiveResult(next(add, PhotoFolderSelectActivity_.class), Activity.RESULT_OK, picked("work.png"));
        type(add, R.id.address, "西关村李春花家");
        type(add, R.id.question_detail, "帮助联系务工岗位");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        JsonObject rec = store().find("helpRecords", "helpStep", "帮助联系务工岗位");
        // The record belongs to pair 2, the picked person's pair, and its uploaded file is stored
        // with the PartyHelp case type.
        assertEquals("2", Store.s(rec, "partyHelpId"));
        assertTrue(Store.s(rec, "files").contains("work.png"));
        assertEquals("PartyHelp", Store.s(store().find("files", "fileName", "work.png"), "caseType"));
        // The expected count of this year's records for pair 2 already includes the new one.
        String helps = "已帮扶" + store().list("helpRecords", x -> "2".equals(Store.s(x, "partyHelpId")) && Store.s(x, "helpDate").startsWith(YEAR + "")).size() + "次";
        // The list still shows the old count until pause and resume make it reload.
        assertNotEquals(helps, text(row(list, "李春花"), R.id.has_finish));
        c.pause().resume();
        waitFor(() -> helps.equals(text(row(list, "李春花"), R.id.has_finish)));
        // The new record also appears on the records tab of that pair's pool.
        RecyclerView records = tab(pool(2, 2, "李春花").get(), 2).getView().findViewById(R.id.xrecycleview);
        waitFor(() -> row(records, "帮助联系务工岗位") != null);
    }

    @Test
    public void addRecordNeedsPlaceAndSteps() {
        signIn("dangyuan");
        Activity add = Robolectric.buildActivity(AddHelpActivity_.class, new Intent().putExtra("partyHelpId", 1).putExtra("helpObjectName", "王大山")).setup().get();
        add.findViewById(R.id.submit).performClick();
        // The address is checked before the steps. With both empty the address message comes
        // first, and filling the address reveals the steps message while the form stays open.
        waitFor(() -> "请填写帮扶地点！".equals(toast()));
        type(add, R.id.address, "东关村");
        add.findViewById(R.id.submit).performClick();
        waitFor(() -> "请填写帮扶措施！".equals(toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void recordsArePaged() {
        signIn("dangyuan");
        JsonObject pair = new JsonObject();
        pair.addProperty("partyMemberId", 102);
        pair.addProperty("helpObjectId", 2);
        pair.addProperty("helpObjectName", "李春花");
        // A fresh pair is created so that its records are exactly the eleven inserted below.
        int pairId = store().insert("partyHelps", pair).get("id").getAsInt();
        for (int i = 1; i <= 11; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("partyHelpId", pairId);
            // Days are zero-padded from 01 to 11, so every date keeps the same two-digit day form.
            r.addProperty("helpDate", YEAR + "-01-" + (i < 10 ? "0" + i : i));
            r.addProperty("helpAddress", "南关村");
            r.addProperty("helpStep", "走访第" + i + "次");
            store().insert("helpRecords", r);
        }
        FragmentActivity a = pool(pairId, 2, "李春花").get();
        RecyclerView rv = tab(a, 2).getView().findViewById(R.id.xrecycleview);
        // The first page holds one chart item, ten records and two extra rows. The eleventh visit
        // is on it, so the newest records come first.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 + 10 + 2 && row(rv, "走访第11次") != null);
        assertNotNull(rv.findViewById(R.id.histogramView));
        // Reporting an idle scroll loads the next page, which adds the one remaining record, the
        // first visit.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 + 11 + 2);
        assertNotNull(row(rv, "走访第1次"));
    }

    @Test
    public void recordEditAndDelete() {
        signIn("dangyuan");
        JsonObject r = new JsonObject();
        r.addProperty("partyHelpId", 1);
        r.addProperty("helpDate", YEAR + "-02-01");
        r.addProperty("helpAddress", "东关村");
        r.addProperty("helpStep", "检查房屋安全");
        r.addProperty("isFinished", 1);
        int id = store().insert("helpRecords", r).get("id").getAsInt();
        FragmentActivity a = pool(1, 1, "王大山").get();
        RecyclerView rv = tab(a, 2).getView().findViewById(R.id.xrecycleview);
        waitFor(() -> row(rv, "检查房屋安全") != null);
        // The row's update button starts the edit form prefilled from the record.
        row(rv, "检查房屋安全").findViewById(R.id.update).performClick();
        Activity edit = Robolectric.buildActivity(UpdateHelpActivity_.class, next(a, UpdateHelpActivity_.class)).setup().get();
        assertEquals("东关村", ((EditText) edit.findViewById(R.id.address)).getText().toString());
        // The photo list holds a single item, the same count the empty anecdote form shows below.
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.photo_recy)).getAdapter().getItemCount());
        type(edit, R.id.address, "东关村王大山家");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("东关村王大山家", Store.s(store().get("helpRecords", id), "helpAddress"));
        // Editing the address leaves the stored steps unchanged.
        assertEquals("检查房屋安全", Store.s(store().get("helpRecords", id), "helpStep"));
        // Delete asks for confirmation, and the positive button of the latest dialog confirms it.
        // Both the stored record and its row must then disappear.
        row(rv, "检查房屋安全").findViewById(R.id.del).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> store().get("helpRecords", id) == null && row(rv, "检查房屋安全") == null);
    }

    @Test
    public void plansAddEditDelete() {
        signIn("dangyuan");
        ActivityController<HelpRecordsPoolActivity_> c = pool(2, 2, "李春花");
        FragmentActivity a = c.get();
        Fragment plans = tab(a, 1);
        plans.getView().findViewById(R.id.add).performClick();
        Activity add = Robolectric.buildActivity(PoolPlanAddActivity_.class, next(a, PoolPlanAddActivity_.class)).setup().get();
        // A condition that is always true makes settle lay the form out once before typing.
        settle(add, () -> true);
        type(add, R.id.text, "发展庭院种植");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        JsonObject plan = store().find("helpPlans", "helpPlan", "发展庭院种植");
        // A new plan is stored with the current year and the pool's pair id.
        assertEquals(YEAR + "", Store.s(plan, "year"));
        assertEquals("2", Store.s(plan, "partyHelpId"));
        RecyclerView rv = plans.getView().findViewById(R.id.xrecycleview);
        // The plans list reloads on resume, which is how the test sees both the new plan and the
        // edited one.
        c.pause().resume();
        waitFor(() -> row(rv, "发展庭院种植") != null);
        // Clicking a plan row opens the same form for editing, prefilled with the plan's text.
        row(rv, "发展庭院种植").performClick();
        Activity edit = Robolectric.buildActivity(PoolPlanAddActivity_.class, next(a, PoolPlanAddActivity_.class)).setup().get();
        settle(edit, () -> true);
        assertEquals("发展庭院种植", ((EditText) edit.findViewById(R.id.text)).getText().toString());
        type(edit, R.id.text, "发展庭院种植和养殖");
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("发展庭院种植和养殖", Store.s(store().get("helpPlans", plan.get("id").getAsInt()), "helpPlan"));
        c.pause().resume();
        waitFor(() -> row(rv, "发展庭院种植和养殖") != null);
        row(rv, "发展庭院种植和养殖").findViewById(R.id.del).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> store().get("helpPlans", plan.get("id").getAsInt()) == null && row(rv, "发展庭院种植和养殖") == null);
    }

    @Test
    public void planNeedsText() {
        signIn("dangyuan");
        Activity add = Robolectric.buildActivity(PoolPlanAddActivity_.class, new Intent().putExtra("partyHelpId", 2)).setup().get();
        add.findViewById(R.id.submit).performClick();
        // An empty plan is refused with a toast.
        waitFor(() -> "请填写扶贫计划！".equals(toast()));
    }

    @Test
    public void objectInfoAndReplacePhoto() throws Exception {
        signIn("dangyuan");
        FragmentActivity a = pool(1, 1, "王大山").get();
        Fragment info = tab(a, 0);
        waitFor(() -> "王大山".equals(text(info.getView(), R.id.name)));
        assertEquals("男", text(info.getView(), R.id.sex));
        assertEquals("因病致贫", text(info.getView(), R.id.difficult_type));
        RecyclerView photos = info.getView().findViewById(R.id.photo_recy);
        layout(photos);
        // Tapping a photo opens a dialog. Item 0 leads to the folder picker, whose result replaces
        // the object's photo.
        photos.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(a).receiveResult(next(a, PhotoFolderSelectActivity_.class), Activity.RESULT_OK, picked("house.png"));
        // fileIds holds the new file's id as a string, which is parsed to look up the stored
        // file's name.
        waitFor(() -> !Store.s(store().get("helpObjects", 1), "fileIds").isEmpty());
        String fileId = Store.s(store().get("helpObjects", 1), "fileIds");
        assertEquals("house.png", Store.s(store().get("files", Integer.parseInt(fileId)), "fileName"));
        waitFor(() -> "修改成功".equals(toast()));
    }

    @Test
    public void anecdotesListAndAdd() {
        signIn("zhen");
        ActivityController<HelpOtherActivity_> c = Robolectric.buildActivity(HelpOtherActivity_.class, new Intent().putExtra("_title", "帮扶轶事")).setup();
        Activity list = c.get();
        // Signed in as zhen, only one of the two seeded anecdotes is listed.
        waitFor(() -> row(list.findViewById(R.id.xrecycleview), "王大山家的新变化") != null);
        assertTrue(row(list.findViewById(R.id.xrecycleview), "感谢党的好政策") == null);
        list.findViewById(R.id.add).performClick();
        Activity add = Robolectric.buildActivity(AddHelpOtherActivity_.class, next(list, AddHelpOtherActivity_.class)).setup().get();
        // The empty form's photo list has one item before any picture is added.
        assertEquals(1, ((RecyclerView) add.findViewById(R.id.photo_recy)).getAdapter().getItemCount());
        add.findViewById(R.id.submit).performClick();
        waitFor(() -> "请填写主题！".equals(toast()));
        type(add, R.id.subjerct, "村里通了自来水");
        type(add, R.id.text, "帮扶单位协调修建了供水管道。");
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        // The new anecdote is stored with model BFYS and appears in the list after resume.
        assertEquals("BFYS", Store.s(store().find("anecdotes", "title", "村里通了自来水"), "model"));
        c.pause().resume();
        waitFor(() -> row(list.findViewById(R.id.xrecycleview), "村里通了自来水") != null);
    }

    @Test
    public void adminHelpersByUnit() {
        signIn("admin");
        Activity menu = Robolectric.buildActivity(SysHelpActivity_.class).setup().get();
        menu.findViewById(R.id.helper).performClick();
        Activity a = Robolectric.buildActivity(SysHelperActivity_.class, next(menu, SysHelperActivity_.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.xrecycleview);
        waitFor(() -> row(rv, "刘海") != null && row(rv, "陈红") != null);
        Spinner unit = a.findViewById(R.id.unit);
        // The unit spinner loads its three entries asynchronously.
        waitFor(() -> unit.getCount() == 3);
        // Selects the unit by its title text; false skips the animated selection.
        for (int i = 0; i < unit.getCount(); i++) if ("城关镇党委".equals(text(unit.getAdapter().getView(i, null, unit), R.id.title))) unit.setSelection(i, false);
        // The filter leaves only that unit's helpers.
        waitFor(() -> row(rv, "陈红") != null && row(rv, "刘海") == null);
        row(rv, "陈红").findViewById(R.id.see_detail).performClick();
        Intent i = next(a, RecordHelpActivity_.class);
        // see_detail passes the helper's member id, 104, to RecordHelpActivity, which then lists
        // that member's help objects.
        assertEquals(104, i.getIntExtra("partyMemberId", 0));
        Activity objects = Robolectric.buildActivity(RecordHelpActivity_.class, i).setup().get();
        waitFor(() -> row(objects.findViewById(R.id.xrecycleview), "赵铁柱") != null);
    }

    @Test
    public void adminPoorHouseholdsOpenThePool() {
        signIn("admin");
        Activity a = Robolectric.buildActivity(SysPoolerActivity_.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.xrecycleview);
        waitFor(() -> row(rv, "赵铁柱") != null && row(rv, "王大山") != null);
        row(rv, "赵铁柱").findViewById(R.id.see_detail).performClick();
        Intent i = next(a, HelpRecordsPoolActivity_.class);
        // The string extra system marks the pool as opened from the admin side.
        assertEquals("system", i.getStringExtra("system"));
        JsonObject r = new JsonObject();
        r.addProperty("partyHelpId", 3);
        r.addProperty("helpDate", YEAR + "-03-08");
        r.addProperty("helpStep", "慰问残疾户");
        // Seeded before the pool is built so that its records tab loads the record on the first
        // fetch.
        store().insert("helpRecords", r);
        FragmentActivity pool = Robolectric.buildActivity(HelpRecordsPoolActivity_.class, i).setup().get();
        settle(pool, () -> pager(pool) != null && pager(pool).getAdapter().getCount() == 3);
        Fragment records = tab(pool, 2);
        // When opened from the admin side, the records tab hides its add button.
        assertEquals(View.GONE, records.getView().findViewById(R.id.add).getVisibility());
        waitFor(() -> row(records.getView().findViewById(R.id.xrecycleview), "慰问残疾户") != null);
    }

    // ---- helpers ----

    /** HelpRecordsPoolActivity for one pair and object, its tabs loaded. */
    private static ActivityController<HelpRecordsPoolActivity_> pool(int partyHelpId, int helpObjectId, String name) {
        // The three extras identify the pair and the helped object that the pool shows.
        Intent i = new Intent().putExtra("partyHelpId", partyHelpId).putExtra("helpObjectId", helpObjectId).putExtra("helpObjectName", name);
        ActivityController<HelpRecordsPoolActivity_> c = Robolectric.buildActivity(HelpRecordsPoolActivity_.class, i).setup();
        // The pager lives inside a fragment, so the activity is only ready once that fragment's
        // view holds a three-page adapter.
        settle(c.get(), () -> pager(c.get()) != null && pager(c.get()).getAdapter().getCount() == 3);
        return c;
    }

    private static ViewPager pager(FragmentActivity a) {
        // Returns null until the fragment tagged RecordHelpFragment.TAG is attached and has a
        // view, which lets callers poll on it.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(RecordHelpFragment.TAG);
        return f == null || f.getView() == null ? null : (ViewPager) f.getView().findViewById(R.id.viewPager);
    }

    /** Selects tab index of the pool and returns its fragment once its view exists. */
    private static Fragment tab(FragmentActivity a, int index) {
        pager(a).setCurrentItem(index);
        // The fragment taken from the adapter is polled until its view exists, and that only
        // happens once the screen is laid out.
        Fragment f = ((FragmentStatePagerAdapter) pager(a).getAdapter()).getItem(index);
        settle(a, () -> f.getView() != null);
        return f;
    }

    /** waitFor, laying the screen out first as a frame would. */
    private static void settle(Activity a, BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // Layout runs before each check because views inside pagers and lists are only created
            // when they are measured and laid out.
            layout(root(a));
            return condition.getAsBoolean();
        });
    }
}
