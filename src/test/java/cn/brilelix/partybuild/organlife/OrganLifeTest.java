/*
 * Robolectric tests cover the organisation-life screens for ordinary members and for an admin,
 * backed by StubServer's meetings table. Helper methods seed meeting rows directly in the store
 * and find the hub's tab fragments by their state argument. They also drive the date, photo and
 * member pickers that several forms share. Each test signs in and builds an activity with
 * Robolectric.buildActivity(...).setup(). It then taps through the screen and checks either the
 * shown text or the stored meeting fields, following the intent each screen starts to reach the
 * next one.
 */
package cn.brilelix.partybuild.organlife;

import static cn.brilelix.partybuild.TestSupport.click;
import static cn.brilelix.partybuild.TestSupport.picked;
import static cn.brilelix.partybuild.TestSupport.popup;
import static cn.brilelix.partybuild.TestSupport.root;
import static cn.brilelix.partybuild.TestSupport.row;
import static cn.brilelix.partybuild.TestSupport.layout;
import static cn.brilelix.partybuild.TestSupport.shows;
import static cn.brilelix.partybuild.TestSupport.signIn;
import static cn.brilelix.partybuild.TestSupport.text;
import static cn.brilelix.partybuild.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.organlife.MoreOrganLifeActivity_;
import cn.brilelix.partybuild.activity.organlife.OrganLifeActivity_;
import cn.brilelix.partybuild.activity.organlife.OrganLifeCommentDetailActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.NewMeeting2Activity_;
import cn.brilelix.partybuild.admin.activity.organlife.NewMeetingActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.SysMeetingSummaryActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeDetailActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeReformFinishActivity_;
import cn.brilelix.partybuild.admin.fragment.organlife.SysOrganLifeFragment;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.data.PicItem;
import stub.Store;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrganLifeTest {

    /** The hub's list fragment for a tab. */
    static SysOrganLifeFragment tab(Activity a, String state) {
        // Scans the support fragment manager for a SysOrganLifeFragment whose "state" argument
        // equals the given tab title. If no such fragment exists yet, for example before its tab
        // has been selected, it returns null.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof SysOrganLifeFragment && state.equals(f.getArguments().getString("state"))) return (SysOrganLifeFragment) f;
        return null;
    }

    static View page(Activity a, String state) {
        // Returns null when the tab has no fragment; otherwise returns that fragment's view. The
        // lookup runs twice, so both calls must see the same fragment list.
        return tab(a, state) == null ? null : tab(a, state).getView();
    }

    /**
     * Inserts a meeting of type SHYK for organ 20 with the given name, time, submit flag and check
     * status, always with finishedSituation Unfinished, and returns the id the store assigned.
     * Tests use isSubmit 0 for drafts the hub can submit or delete, and 1 for meetings waiting on
     * review.
     */
    static int meeting(String name, int isSubmit, String check, String time) {
        JsonObject m = new JsonObject();
        m.addProperty("type", "SHYK");
        m.addProperty("organId", 20);
        m.addProperty("parentLinkIds", "1,20");
        m.addProperty("meetingName", name);
        m.addProperty("meetingTime", time);
        m.addProperty("meetingContent", "会议内容");
        m.addProperty("isSubmit", isSubmit);
        m.addProperty("checkStatus", check);
        m.addProperty("finishedSituation", "Unfinished");
        return StubServer.store().insert("meetings", m).get("id").getAsInt();
    }

    /**
     * Reads the meeting back from the store by id. After a delete it returns null, which is what
     * the delete test waits for.
     */
    static JsonObject stored(int id) {
        return StubServer.store().get("meetings", id);
    }

    /**
     * Sets the latest date dialog to the given date and confirms it. The month is zero-based, as
     * in DatePicker, so pickDate(2030, 11, 20) ends up stored as "2030-12-20".
     */
    static void pickDate(int y, int m, int d) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the photo grid's add tile, picks the gallery and returns one picture from it. */
    static void pickPhoto(Activity a) throws Exception {
        RecyclerView grid = a.findViewById(R.id.photo_recy);
        // Laying out first creates view holders. The last adapter position is the add tile, and
        // tapping it opens a source dialog.
        layout(root(a));
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoFolderSelectActivity_.class.getName(), pick.getComponent().getClassName());
        // The chosen image is delivered as if the picker had finished with RESULT_OK.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked("meeting.jpg"));
    }

    /** Picks the named members in the member picker and confirms. */
    static void pickMembers(Activity a, String... names) {
        // At least one name is required, because names[0] appearing is the sign that the member
        // list has loaded.
        waitFor(() -> shows(a, names[0]));
        for (String n : names) click(root(a), n);
        click(root(a), "确定");
        // The picker counts as closed once its "查看已选" control is no longer shown.
        waitFor(() -> !shows(a, "查看已选"));
    }

    @Test
    public void memberListsMeetingsByTypeAndDateAndOpensOne() {
        signIn("dangyuan");
        Activity a = Robolectric.buildActivity(OrganLifeActivity_.class, new Intent().putExtra("_title", "组织生活")).setup().get();
        // On opening, the list shows meetings of both kinds: the party congress and the committee
        // meeting.
        waitFor(() -> shows(a, "第一季度支部党员大会") && shows(a, "支部委员会：筹备组织生活会"));

        a.findViewById(R.id.type).performClick();
        // Choosing 组织生活会 swaps the list to that type, so the 三会一课 meeting disappears.
        click(popup(), "组织生活会");
        waitFor(() -> shows(a, "年度组织生活会") && !shows(a, "第一季度支部党员大会"));

        a.findViewById(R.id.type).performClick();
        click(popup(), "三会一课");
        a.findViewById(R.id.time).performClick();
        // Month 2 is March in the zero-based picker. With 三会一课 chosen again, this date keeps the
        // party congress and drops the committee meeting.
        pickDate(2024, 2, 15);
        waitFor(() -> shows(a, "第一季度支部党员大会") && !shows(a, "支部委员会：筹备组织生活会"));

        click(root(a), "第一季度支部党员大会");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SysOrganLifeDetailActivity_.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(SysOrganLifeDetailActivity_.class, next).setup().get();
        // The detail screen shows the meeting's place, type name and content.
        waitFor(() -> shows(detail, "党员活动室") && shows(detail, "支部党员大会") && shows(detail, "学习党章，讨论发展党员工作。"));
    }

    @Test
    public void memberSeesAppraisalListAndDetail() {
        signIn("dangyuan");
        Activity a = Robolectric.buildActivity(MoreOrganLifeActivity_.class, new Intent().putExtra("_title", "民主评议党员")).setup().get();
        waitFor(() -> shows(a, "年度民主评议党员"));
        click(root(a), "年度民主评议党员");
        Activity detail = Robolectric.buildActivity(OrganLifeCommentDetailActivity_.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The appraisal detail shows the rating, a member name and the closing remark.
        waitFor(() -> shows(detail, "优秀") && shows(detail, "张建国") && shows(detail, "无不合格党员。"));
    }

    @Test
    public void adminHubShowsStatisticsTabsAndSubmitsAndDeletes() {
        signIn("zhibu");
        // Seeds two drafts with isSubmit 0 and Uncheck status: one to submit, one to delete.
        int keep = meeting("草稿甲", 0, "Uncheck", "2030-01-01"), gone = meeting("草稿乙", 0, "Uncheck", "2030-01-01");
        Activity a = Robolectric.buildActivity(SysOrganLifeActivity_.class, new Intent().putExtra("_title", "组织生活")).setup().get();
        // Recounts pending tasks from the store as meetings that are submitted and still Uncheck.
        // The two drafts add nothing to this count.
        String pending = "" + StubServer.store().count("meetings", m -> "1".equals(Store.s(m, "isSubmit")) && "Uncheck".equals(Store.s(m, "checkStatus")));
        waitFor(() -> ((TextView) a.findViewById(R.id.pending_task_count)).getText().toString().equals(pending) && shows(a, "草稿乙"));

        // Buttons are tapped inside the draft's row on the 全程纪实 tab. Submitting sets isSubmit to
        // "1" in the store.
        click(row(page(a, "全程纪实"), "草稿甲"), "提交");
        waitFor(() -> "1".equals(Store.s(stored(keep), "isSubmit")));
        // Deleting removes the row from both the store and the list.
        click(row(page(a, "全程纪实"), "草稿乙"), "删除");
        waitFor(() -> stored(gone) == null && !shows(a, "草稿乙"));

        a.findViewById(R.id.type).performClick();
        click(popup(), "组织生活会");
        // Switching the type to 组织生活会 makes the 全程纪实 tab list that type's meeting.
        waitFor(() -> text(page(a, "全程纪实"), "年度组织生活会") != null);
    }

    @Test
    public void adminReviewsCommentsAndOpensMeetingPage() throws Exception {
        signIn("zhibu");
        // Seeded as submitted but unchecked, so this meeting appears under 待办任务.
        int id = meeting("待审会议", 1, "Uncheck", "2030-01-01");
        Activity a = Robolectric.buildActivity(SysOrganLifeActivity_.class, new Intent().putExtra("_title", "组织生活")).setup().get();
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 creates the 待办任务 fragment. Until then page() returns null, which is why
        // the wait checks both conditions.
        waitFor(() -> page(a, "待办任务") != null && text(page(a, "待办任务"), "待审会议") != null);
        click(row(page(a, "待办任务"), "待审会议"), "审核");
        ((EditText) popup().findViewById(R.id.content)).setText("同意");
        click(popup(), "审核通过");
        // Approving stores the typed remark as remindContent and sets checkStatus to Checked.
        waitFor(() -> "Checked".equals(Store.s(stored(id), "checkStatus")) && "同意".equals(Store.s(stored(id), "remindContent")));

        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The 已办任务 list is refreshed by hand so that it loads after the review above has been
        // saved.
        tab(a, "已办任务").onRefresh();
        waitFor(() -> page(a, "已办任务") != null && text(page(a, "已办任务"), "待审会议") != null);
        click(row(page(a, "已办任务"), "待审会议"), "评价");
        popup().findViewById(R.id.good).performClick();
        click(popup(), "提交评价");
        // Choosing the good rating is stored as evaluate "1".
        waitFor(() -> "1".equals(Store.s(stored(id), "evaluate")));

        click(row(page(a, "已办任务"), "待审会议"), "查看");
        String url = shadowOf(a).getNextStartedActivity().getStringExtra("_url");
        // 查看 opens a web page whose url ends with this meeting's id.
        assertTrue(url.endsWith("tabView?meetingId=" + id));
    }

    @Test
    public void adminCreatesMeetingWithSubTypeAndMembers() {
        signIn("zhibu");
        Activity hub = Robolectric.buildActivity(SysOrganLifeActivity_.class, new Intent().putExtra("_title", "组织生活")).setup().get();
        hub.findViewById(R.id.add).performClick();
        // The add popup chooses the meeting family, which is passed to the new-meeting form
        // through the started intent.
        click(popup(), "三会一课");
        Activity a = Robolectric.buildActivity(NewMeetingActivity_.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // Validation checks the theme first, then the meeting type. Address and main text alone do
        // not pass.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写会议主题！", TestSupport.toast());
        ((EditText) a.findViewById(R.id.meetTheme)).setText("支部党课：学习党史");
        ((EditText) a.findViewById(R.id.address)).setText("二楼会议室");
        ((EditText) a.findViewById(R.id.mainText)).setText("讲授党史第一章。");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择会议类型！", TestSupport.toast());

        // The sub-type field appears only after its list has loaded, so the test waits for it
        // before tapping.
        waitFor(() -> shows(a, "会议子类"));
        a.findViewById(R.id.meetType2Root).performClick();
        // Choosing 党课 is later stored as meetingType "DK".
        click(root(a), "党课");
        a.findViewById(R.id.joiner).performClick();
        pickMembers(a, "张建国", "刘芳");
        // The participants field shows how many members were picked.
        assertEquals("2", ((TextView) a.findViewById(R.id.peoples)).getText().toString());
        a.findViewById(R.id.submit).performClick();
        // The form finishes itself once the save has succeeded, so the stored row can be read
        // after this.
        waitFor(() -> a.isFinishing());
        JsonObject m = StubServer.store().find("meetings", "meetingName", "支部党课：学习党史");
        assertEquals("DK", Store.s(m, "meetingType"));
        assertEquals("二楼会议室", Store.s(m, "meetingPlace"));
        assertEquals(2, m.getAsJsonArray("joiners").size());
    }

    @Test
    public void adminEditsMeeting() {
        signIn("zhibu");
        int id = meeting("待修改会议", 0, "Uncheck", "2030-01-01");
        // Adds a type, its name and two joiners to the seeded draft so the edit form has values to
        // prefill.
        StubServer.store().get("meetings", id).addProperty("meetingType", "DXZH");
        StubServer.store().get("meetings", id).addProperty("meetingTypeName", "党小组会");
        StubServer.store().get("meetings", id).add("joiners", JsonParser.parseString("[{\"id\":101,\"name\":\"张建国\"},{\"id\":102,\"name\":\"刘芳\"}]"));
        Activity hub = Robolectric.buildActivity(SysOrganLifeActivity_.class, new Intent().putExtra("_title", "组织生活")).setup().get();
        waitFor(() -> text(page(hub, "全程纪实"), "待修改会议") != null);
        click(row(page(hub, "全程纪实"), "待修改会议"), "修改");
        Activity a = Robolectric.buildActivity(NewMeetingActivity_.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // Joiner names are shown joined by commas.
        waitFor(() -> shows(a, "党小组会") && shows(a, "待修改会议") && shows(a, "张建国,刘芳"));
        ((EditText) a.findViewById(R.id.meetTheme)).setText("已修改会议");
        ((EditText) a.findViewById(R.id.address)).setText("三楼");
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("已修改会议", Store.s(stored(id), "meetingName"));
        // Fields left untouched in the form keep their stored values through the save.
        assertEquals("DXZH", Store.s(stored(id), "meetingType"));
        assertEquals(2, stored(id).getAsJsonArray("joiners").size());
    }

    @Test
    public void adminRecordsMemberAppraisal() throws Exception {
        signIn("zhibu");
        // Opens the form directly with type code MZPYDY, its name and organ 20.
        Activity a = Robolectric.buildActivity(NewMeeting2Activity_.class, new Intent().putExtra("typeCode", "MZPYDY")
                .putExtra("typeName", "民主评议党员").putExtra("organId", 20)).setup().get();
        ((EditText) a.findViewById(R.id.meetTheme)).setText("季度民主评议");
        a.findViewById(R.id.submit).performClick();
        // The excellent member is the first field checked on submit.
        assertEquals("请选择优秀党员！", TestSupport.toast());
        a.findViewById(R.id.excellentMember).performClick();
        pickMembers(a, "孙伟");
        a.findViewById(R.id.qualifiedMember).performClick();
        pickMembers(a, "王志强", "刘芳");
        pickPhoto(a);
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> a.isFinishing());
        JsonObject m = StubServer.store().find("meetings", "meetingName", "季度民主评议");
        // The excellent member is stored as name text, while qualified members are stored as an
        // array.
        assertEquals("孙伟", Store.s(m, "excellent"));
        assertEquals(2, m.getAsJsonArray("qualifiedList").size());
        // The photo is uploaded as a file whose caseType marks it as belonging to a member
        // appraisal.
        assertEquals("OrganLifeReviewPartyMember", Store.s(StubServer.store().get("files", Integer.parseInt(Store.s(m, "fileIds"))), "caseType"));
    }

    @Test
    public void adminWritesMinutesWithPhoto() throws Exception {
        signIn("zhibu");
        int id = meeting("纪要会议", 1, "Checked", "2030-01-01");
        // Empty content, path and ids extras open the minutes form with nothing prefilled.
        Activity a = Robolectric.buildActivity(SysMeetingSummaryActivity_.class, new Intent().putExtra("meetingId", "" + id)
                .putExtra("meetingContent", "").putExtra("filePath", "").putExtra("ids", "").putExtra("typeCode", "SHYK")).setup().get();
        a.findViewById(R.id.submit).performClick();
        // Content is required before anything else is sent.
        assertEquals("请填写会议内容！", TestSupport.toast());
        ((EditText) a.findViewById(R.id.content)).setText("会议讨论了三项议题。");
        pickPhoto(a);
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("会议讨论了三项议题。", Store.s(stored(id), "meetingContent"));
        // fileIds must point at a file row that now exists in the store.
        assertTrue(StubServer.store().get("files", Integer.parseInt(Store.s(stored(id), "fileIds"))) != null);
    }

    @Test
    public void minutesShowAStoredPhotoFromItsRelativePath() {
        signIn("zhibu");
        // filePath holds a path relative to the server and ids holds the matching file id, as for
        // minutes that already have a photo.
        Activity a = Robolectric.buildActivity(SysMeetingSummaryActivity_.class, new Intent().putExtra("meetingId", "" + meeting("纪要照片", 1, "Checked", "2030-01-01"))
                .putExtra("meetingContent", "").putExtra("filePath", "mobile/fileUpload/file?fileId=7").putExtra("ids", "7").putExtra("typeCode", "SHYK")).setup().get();
        layout(root(a));
        ((RecyclerView) a.findViewById(R.id.photo_recy)).getChildAt(0).performClick();
        // Tapping the first tile starts the picture viewer. Its first PicItem must carry the
        // stored path prefixed with the server's base address.
        ArrayList<PicItem> shown = shadowOf(a).getNextStartedActivity().getParcelableArrayListExtra("miniPicItem");
        assertEquals("http://partybuild.example:8000/mobile/fileUpload/file?fileId=7", shown.get(0).getPath());
    }

    @Test
    public void adminFinishesCheckedMeeting() {
        signIn("zhibu");
        // Dated today and already Checked, so the row offers the 完成 action.
        int id = meeting("待完成会议", 1, "Checked", LocalDate.now().toString());
        Activity hub = Robolectric.buildActivity(SysOrganLifeActivity_.class, new Intent().putExtra("_title", "组织生活")).setup().get();
        waitFor(() -> text(page(hub, "全程纪实"), "待完成会议") != null);
        click(row(page(hub, "全程纪实"), "待完成会议"), "完成");
        Activity a = Robolectric.buildActivity(SysOrganLifeReformFinishActivity_.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(a, "待完成会议"));
        a.findViewById(R.id.submit).performClick();
        // The expected attendance count is checked first on submit.
        assertEquals("请填写应到人数！", TestSupport.toast());
        ((EditText) a.findViewById(R.id.shouldCount)).setText("4");
        ((EditText) a.findViewById(R.id.realCount)).setText("3");
        ((EditText) a.findViewById(R.id.name0)).setText("十二月主题党日");
        a.findViewById(R.id.time0).performClick();
        // Zero-based month 11 produces "2030-12-20" in palnStartDate.
        pickDate(2030, 11, 20);
        a.findViewById(R.id.absentMember).performClick();
        pickMembers(a, "孙伟");
        ((EditText) a.findViewById(R.id.text)).setText("会议按时召开。");
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> a.isFinishing());
        JsonObject m = stored(id);
        // Saving marks the meeting Finished with completeType NormalComplete, and stores the
        // absent member as name text.
        assertEquals("Finished", Store.s(m, "finishedSituation"));
        assertEquals("NormalComplete", Store.s(m, "completeType"));
        assertEquals("孙伟", Store.s(m, "absentList"));
        assertEquals("2030-12-20", Store.s(m, "palnStartDate"));
    }
}
