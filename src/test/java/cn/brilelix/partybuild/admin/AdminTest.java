/*
 * Robolectric tests for the admin screens: the organization check-up, the certification info page,
 * and the rural cadre lists and add/edit form. Every screen runs against StubServer, and the tests
 * both seed and read its store directly. The static helpers open activities with a single extra,
 * follow started intents, read texts and find list rows by their visible text. The cadre helpers
 * fill the add form and its work-history entries. Each test signs in first, because results differ
 * by user, and polls with waitFor because replies arrive asynchronously.
 */
package cn.brilelix.partybuild.admin;

import static cn.brilelix.partybuild.TestSupport.layout;
import static cn.brilelix.partybuild.TestSupport.popup;
import static cn.brilelix.partybuild.TestSupport.root;
import static cn.brilelix.partybuild.TestSupport.signIn;
import static cn.brilelix.partybuild.TestSupport.start;
import static cn.brilelix.partybuild.TestSupport.toast;
import static cn.brilelix.partybuild.TestSupport.type;
import static cn.brilelix.partybuild.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.center.RecognizeInfoActivity_;
import cn.brilelix.partybuild.admin.activity.organinfo.ExaminationActivity_;
import cn.brilelix.partybuild.admin.activity.organinfo.OrganInfoActivity_;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreActivity_;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreAddActivity_;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreCheckListActivity_;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreDetailActivity_;
import stub.Store;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /**
     * Starts activity c with one extra. An Integer value goes in as an int extra and anything else
     * is cast to String, so passing any other type throws ClassCastException.
     */
    static Activity open(Class<? extends Activity> c, String key, Object value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        if (value instanceof Integer) i.putExtra(key, (Integer) value); else i.putExtra(key, (String) value);
        return start(c, i);
    }

    /**
     * Builds and starts the activity of class c from the intent TestSupport.next takes from a, so
     * a screen opened by a click can itself be driven.
     */
    static Activity next(Activity a, Class<? extends Activity> c) {
        return start(c, TestSupport.next(a, c));
    }

    static String text(Activity a, int id) {
        return TestSupport.text(root(a), id);
    }

    /** The list row showing the text that holds a shown view with the id (lays the window out first). */
    static View row(Activity a, String s, int id) {
        return find(layout(root(a)), s, id);
    }

    /**
     * Depth-first search for a TextView whose text equals s exactly. If a match's row does not
     * qualify, the search carries on through the remaining children in order; null means no
     * qualifying row anywhere.
     */
    private static View find(View v, String s, int id) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            // The climb above stops at the direct child of the RecyclerView, which is the row, or
            // at the root when the text is not inside a list; id is then looked up within that
            // view only.
            View target = v.findViewById(id);
            // A match outside any RecyclerView, or whose row has no shown view with id, yields
            // null rather than ending the search. Callers can therefore poll until both the row
            // and its control have appeared.
            return v.getParent() instanceof RecyclerView && target != null && target.isShown() ? v : null;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), s, id);
            if (r != null) return r;
        }
        return null;
    }

    /** Lets replies still on their way reach this test's looper, not the next test's. */
    @After
    public void settle() {
        // The deadline is fixed before polling starts, so the condition only turns true once 300
        // ms of real time have passed.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Reads the stored rural cadre whose memName equals name straight from the stub store, not
     * from the screen.
     */
    static JsonObject cadre(String name) {
        return StubServer.store().find("ruralCaders", "memName", name);
    }

    /**
     * Opens the cadre screen with its title extra and switches the pager. The tests use index 0
     * for serving cadres, 1 for departed ones and 2 for the statistics list.
     */
    static Activity tab(int index) {
        Activity a = open(SysRuralCadreActivity_.class, "_title", "乡村干部");
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(index);
        return a;
    }

    /**
     * Fills every field the add form validates, clearing the member box first as the field-check
     * test also does. Sex and departure time are left to the caller.
     */
    static void fill(Activity a, String name, String duty) {
        ((CheckBox) a.findViewById(R.id.isMember)).setChecked(false);
        type(a, R.id.joiner, name);
        type(a, R.id.ID, "410102198509204024");
        type(a, R.id.dateOfBirth, "1985-09-20");
        type(a, R.id.phone, "13700000001");
        type(a, R.id.presentAddress, "城关镇北街村");
        type(a, R.id.resignationTask, duty);
        ((RadioGroup) a.findViewById(R.id.politicalOutlookRg)).check(R.id.partyMembers);
    }

    /**
     * Adds one work-history entry through the inline form that the add button shows inside
     * containerResume.
     */
    static void resume(Activity a, String start, String unit) {
        a.findViewById(R.id.resume_add).performClick();
        View f = a.findViewById(R.id.containerResume);
        // The form appears asynchronously, so typing before workUnit exists would find no field.
        waitFor(() -> f.findViewById(R.id.workUnit) != null);
        type(f, R.id.startTime, start);
        type(f, R.id.timeLength, "2");
        type(f, R.id.workUnit, unit);
        type(f, R.id.job, "委员");
        type(f, R.id.witness, "王五");
        f.findViewById(R.id.confirm).performClick();
        // Confirm closes the form. Waiting for it to disappear keeps the next resume call from
        // typing into a stale form.
        waitFor(() -> f.findViewById(R.id.workUnit) == null);
    }

    /**
     * The asserted star value is the score divided by 20, since 87.5 / 20 = 4.375. Each of the
     * seven parts then opens a popup whose title must match the part in turn.
     */
    @Test
    public void checkUpSumsSevenPartsIntoScoreAndStarsAndShowsEachDetail() {
        signIn("admin");
        Activity a = Robolectric.buildActivity(ExaminationActivity_.class).setup().get();
        waitFor(() -> text(a, R.id.score).equals("87.5"));
        assertEquals(4.375f, (float) ReflectionHelpers.getField(a.findViewById(R.id.ratingBar), "starSelNum"), 0.001f);
        int[] ids = {R.id.reward, R.id.recognize, R.id.team, R.id.education, R.id.fee, R.id.life, R.id.serve};
        String[] titles = {"奖励表彰", "组织设置", "队伍建设", "教育培训", "党员发展与党费情况", "组织生活", "服务群众"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            String title = titles[i];
            waitFor(() -> popup() != null && ((TextView) popup().findViewById(R.id.pop_title)).getText().toString().equals(title));
        }
        // After the loop only the last part's popup is still open, so this checks one of its
        // detail lines.
        assertEquals("完成微心愿4个", ((TextView) popup().findViewById(R.id.pop_5)).getText().toString());
    }

    @Test
    public void checkUpWithoutDataShowsTheServerMessage() {
        signIn("zhen");
        Robolectric.buildActivity(ExaminationActivity_.class).setup();
        // Waits until seven toasts have been shown, then checks that the latest one carries the
        // server's no-data message.
        waitFor(() -> ShadowToast.shownToastCount() == 7);
        assertEquals("暂无体检数据", toast());
    }

    @Test
    public void certificationInfoOpensBasicInfo() {
        signIn("admin");
        Activity a = Robolectric.buildActivity(RecognizeInfoActivity_.class).setup().get();
        waitFor(() -> text(a, R.id.full_name).equals("中共示范县委员会"));
        assertEquals("2026-09-28", text(a, R.id.expiry_date));
        assertEquals("2", text(a, R.id.subordinate_branch_count));
        assertEquals("2", text(a, R.id.members_count));
        // Tapping the organization name opens OrganInfoActivity, which then loads its basic info.
        a.findViewById(R.id.full_name).performClick();
        Activity b = next(a, OrganInfoActivity_.class);
        waitFor(() -> text(b, R.id.name).equals("陈明"));
        assertEquals("汉族", text(b, R.id.nation));
    }

    @Test
    public void servingListOpensDetailAndStatisticsListsAll() {
        signIn("admin");
        Activity a = tab(0);
        waitFor(() -> row(a, "王建军", R.id.job) != null);
        row(a, "王建军", R.id.job).performClick();
        // The click starts the detail screen without building it; the started intent's int id
        // extra, 1 here, identifies the cadre.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The statistics page lists serving and departed cadres together, so a row from each of
        // the first two tabs must appear.
        waitFor(() -> row(a, "刘秀兰", R.id.outTime) != null && row(a, "王建军", R.id.outTime) != null);
    }

    @Test
    public void departedPassAndReturnChangeStateAndHistory() {
        signIn("admin");
        JsonObject o = new JsonObject();
        o.addProperty("departed", true);
        o.addProperty("status", "待审核");
        o.addProperty("parentIds", "1,10624797");
        o.addProperty("memName", "退回对象");
        // Java runs insert before evaluating its argument, so o already holds the store's id when
        // it is written as infoId onto the record insert returns.
        StubServer.store().insert("ruralCaders", o).addProperty("infoId", o.get("id").getAsInt());
        Activity a = tab(1);
        // A row only qualifies once its pass or back button is shown, so this waits for both the
        // seeded and the inserted pending cadre.
        waitFor(() -> row(a, "张国强", R.id.pass) != null && row(a, "退回对象", R.id.back) != null);
        // row returns the whole list row, so the button inside it is looked up again before
        // clicking.
        row(a, "张国强", R.id.pass).findViewById(R.id.pass).performClick();
        waitFor(() -> "审核通过".equals(Store.s(cadre("张国强"), "status")));
        row(a, "退回对象", R.id.back).findViewById(R.id.back).performClick();
        // Returning opens a popup for a reason. Its text is stored as the remarks of the approval
        // record keyed by the cadre's id.
        type(popup(), R.id.content, "材料不全");
        popup().findViewById(R.id.check).performClick();
        waitFor(() -> "已退回".equals(Store.s(cadre("退回对象"), "status")));
        assertEquals("材料不全", Store.s(StubServer.store().find("resCaderApproves", "caderId", Store.s(o, "id")), "remarks"));
        // After passing, the row shows a record button that opens the cadre's review history.
        waitFor(() -> row(a, "张国强", R.id.record) != null);
        row(a, "张国强", R.id.record).findViewById(R.id.record).performClick();
        Activity h = next(a, SysRuralCadreCheckListActivity_.class);
        // The history lists both the submission and the pass, and the pass entry shows the
        // reviewer's name.
        waitFor(() -> row(h, "审核通过", R.id.name) != null && row(h, "提交", R.id.name) != null);
        assertEquals("陈明", ((TextView) row(h, "审核通过", R.id.name).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void leafOrganSubmitsDepartedCadre() {
        signIn("zhibu");
        Activity a = tab(1);
        // Signed in as zhibu, departed rows show a submit button. Submitting moves the stored
        // status to pending review.
        waitFor(() -> row(a, "刘秀兰", R.id.submit) != null);
        row(a, "刘秀兰", R.id.submit).findViewById(R.id.submit).performClick();
        waitFor(() -> "待审核".equals(Store.s(cadre("刘秀兰"), "status")));
    }

    @Test
    public void addFormChecksEachField() {
        signIn("admin");
        Activity a = open(SysRuralCadreAddActivity_.class, "state", "乡村任职干部");
        ((CheckBox) a.findViewById(R.id.isMember)).setChecked(false);
        // Index 0 is a placeholder: the first save runs with nothing typed. Each later pass types
        // one more value and saves again, so toasts[i] is the check that fails first at step i.
        int[] ids = {0, R.id.resignationTask, R.id.joiner, R.id.ID, R.id.dateOfBirth, R.id.phone, R.id.presentAddress};
        String[] values = {null, "主任", "马力", "410102198812121037", "1988-12-12", "13700000001", "北街村"};
        // There are seven toasts against six typed values. After the last value the
        // political-outlook group is still unchecked, which produces the final message.
        String[] toasts = {"请填写任职职务！", "请填写干部人员！", "身份证格式不正确！", "请选择出生日期！", "电话格式不正确！", "请填写现居住地！", "请选择政治面貌！"};
        for (int i = 0; i < toasts.length; i++) {
            if (i > 0) type(a, ids[i], values[i]);
            a.findViewById(R.id.save).performClick();
            assertEquals(toasts[i], toast());
        }
    }

    @Test
    public void addServingCadre() {
        signIn("admin");
        Activity a = open(SysRuralCadreAddActivity_.class, "state", "乡村任职干部");
        fill(a, "马力", "北街村委会主任");
        a.findViewById(R.id.save).performClick();
        // Finishing is the sign the test polls for that a save completed; the store is read only
        // afterwards.
        waitFor(a::isFinishing);
        JsonObject c = cadre("马力");
        assertEquals("北街村委会主任", Store.s(c, "memDuty"));
        // A form opened with the serving state stores departed as false.
        assertFalse(c.get("departed").getAsBoolean());
    }

    @Test
    public void departedCadreWithReorderedWorkHistorySavedThenEditedAndSubmitted() {
        signIn("admin");
        Activity a = open(SysRuralCadreAddActivity_.class, "state", "乡村离任干部");
        fill(a, "钱进", "原村会计");
        ((RadioGroup) a.findViewById(R.id.sexRg)).check(R.id.female);
        type(a, R.id.departureTime, "2024-03-01");
        resume(a, "2001-01-01", "甲村");
        resume(a, "2004-01-01", "乙村");
        resume(a, "2008-01-01", "丙村");
        BaseAdapter list = (BaseAdapter) ((RecyclerView) a.findViewById(R.id.recy)).getAdapter();
        // Entries were added first, second, third. Moving 2 to 0 gives third, first, second, and
        // dismissing index 1 then drops the first-added entry, leaving the third-added on top
        // followed by the second, as asserted below.
        list.onItemMove(2, 0);
        list.onItemDismiss(1);
        a.findViewById(R.id.save).performClick();
        waitFor(a::isFinishing);
        JsonObject c = cadre("钱进");
        // A plain save leaves the departed record unsubmitted; only submit moves it to pending
        // review.
        assertEquals("未提交", Store.s(c, "status"));
        assertEquals("丙村", c.getAsJsonArray("resumeList").get(0).getAsJsonObject().get("orgnization").getAsString());
        assertEquals("乙村", c.getAsJsonArray("resumeList").get(1).getAsJsonObject().get("orgnization").getAsString());
        assertEquals(2, c.getAsJsonArray("resumeList").size());
        // Reopening the form with just the id extra loads the stored record, which is why the test
        // waits for the name before editing.
        Activity e = open(SysRuralCadreAddActivity_.class, "id", c.get("id").getAsInt());
        waitFor(() -> text(e, R.id.joiner).equals("钱进"));
        assertTrue(((RadioGroup) e.findViewById(R.id.sexRg)).getCheckedRadioButtonId() == R.id.female);
        type(e, R.id.resignationTask, "原村会计兼出纳");
        // Submit from the edit form both saves the changed duty and changes the status, as the two
        // checks below show.
        e.findViewById(R.id.submit).performClick();
        waitFor(() -> "待审核".equals(Store.s(cadre("钱进"), "status")));
        assertEquals("原村会计兼出纳", Store.s(cadre("钱进"), "outgoingDuty"));
    }

    @Test
    public void detailShowsWorkHistoryReadOnly() {
        signIn("admin");
        Activity d = open(SysRuralCadreDetailActivity_.class, "id", 1);
        waitFor(() -> text(d, R.id.politicalOutlookTv).equals("中共党员") && row(d, "东街村委会", R.id.unit) != null);
        row(d, "东街村委会", R.id.unit).performClick();
        View f = d.findViewById(R.id.containerResume);
        waitFor(() -> f.findViewById(R.id.workUnit) != null);
        assertEquals("东街村委会", ((TextView) f.findViewById(R.id.workUnit)).getText().toString());
        // A history entry opened from the detail screen is read-only: its fields cannot take focus
        // and the confirm button is gone.
        assertFalse(f.findViewById(R.id.workUnit).isFocusable());
        assertEquals(View.GONE, f.findViewById(R.id.confirm).getVisibility());
    }
}
