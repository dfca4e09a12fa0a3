/*
 * Robolectric tests drive the instructor-guidance and visit-contact screens against StubServer.
 * Each test signs in as a fixed account, starts an activity with intent extras, taps views, and
 * then checks what the screen shows or what was written to StubServer.store(). Some tests seed
 * rows with insert before a screen opens, and later steps read stored rows back with Store.s, so
 * the results depend on the stub data present after sign-in. To move from screen to screen, a test
 * takes the intent the previous activity started, via next, and starts the target activity with
 * it. This chains list, picker and form screens together.
 */
package cn.brilelix.partybuild.instructor;

import static cn.brilelix.partybuild.TestSupport.insert;
import static cn.brilelix.partybuild.TestSupport.next;
import static cn.brilelix.partybuild.TestSupport.picked;
import static cn.brilelix.partybuild.TestSupport.popup;
import static cn.brilelix.partybuild.TestSupport.root;
import static cn.brilelix.partybuild.TestSupport.row;
import static cn.brilelix.partybuild.TestSupport.layout;
import static cn.brilelix.partybuild.TestSupport.shown;
import static cn.brilelix.partybuild.TestSupport.shows;
import static cn.brilelix.partybuild.TestSupport.signIn;
import static cn.brilelix.partybuild.TestSupport.start;
import static cn.brilelix.partybuild.TestSupport.toast;
import static cn.brilelix.partybuild.TestSupport.type;
import static cn.brilelix.partybuild.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.instructor.InstrCompanyActivity_;
import cn.brilelix.partybuild.activity.instructor.InstructorActivity_;
import cn.brilelix.partybuild.activity.instructor.InstructorAddActivity_;
import cn.brilelix.partybuild.activity.instructor.InstructorRecordActivity_;
import cn.brilelix.partybuild.activity.instructor.InstructorRecordInfoActivity_;
import cn.brilelix.partybuild.activity.visitcontact.AddContactActivity_;
import cn.brilelix.partybuild.activity.visitcontact.ContactActivity_;
import cn.brilelix.partybuild.activity.visitcontact.RecordContactActivity_;
import cn.brilelix.partybuild.activity.visitcontact.UpdateContactActivity_;
import cn.brilelix.partybuild.activity.visitcontact.VisitContactActivity_;
import cn.brilelix.partybuild.activity.visitcontact.VisitRecordsActivity_;
import stub.Store;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InstructorTest {

    /**
     * Returns the position, among the TextViews that shown finds under the root, of the first one
     * whose text equals s exactly, or -1 when none matches. Tests compare two of these positions
     * to check on-screen order, so a missing text counts as coming before any text that is found.
     */
    static int index(Activity a, String s) {
        List<TextView> all = shown(root(a));
        for (int i = 0; i < all.size(); i++) if (all.get(i).getText().toString().equals(s)) return i;
        return -1;
    }

    /**
     * Taps the state selector, then taps the option with the given id inside the popup that opens.
     * The waitFor with a condition that is true at once runs before popup() is asked for that
     * popup.
     */
    static void pickState(Activity a, int id) {
        a.findViewById(R.id.state).performClick();
        waitFor(() -> true);
        popup().findViewById(id).performClick();
    }

    @Test
    public void instructorStatsByYear() {
        signIn("zhibu");
        // Seeds one guidance record dated today for object 4 by member 103, and the percentages
        // below are expected with it present. A date in another year would not count toward this
        // year's figures.
        insert("guideRecords", "guideObjectId", "4", "partyMemberId", "103", "guideTitle", "年度计划", "guideDate", LocalDate.now().toString());
        Activity a = start(InstructorActivity_.class, new Intent().putExtra("_title", "党建指导员"));
        // The statistics arrive asynchronously, so all three texts are awaited together before the
        // member name is checked.
        waitFor(() -> shows(a, "25%") && shows(a, "0%") && shows(a, "兼职党建指导员"));
        assertTrue(shows(a, "党员王志强"));
    }

    @Test
    public void companiesSortedFilteredAndGuidanceRecordAdded() {
        signIn("dangyuan");
        // The year 2024 selects which year's companies are loaded from the seeded data.
        Activity a = start(InstrCompanyActivity_.class, new Intent().putExtra("flag", "InstructorInfoFragment").putExtra("year", 2024));
        waitFor(() -> shows(a, "阳光科技有限公司"));
        // Expects the "B" letter header first, then 北方物流有限公司, 美华服装厂 and 阳光科技有限公司 in that order.
        // The list is therefore grouped under letter headers and sorted within them.
        assertTrue(index(a, "B") < index(a, "北方物流有限公司") && index(a, "北方物流有限公司") < index(a, "美华服装厂") && index(a, "美华服装厂") < index(a, "阳光科技有限公司"));
        // Typing the Latin "yang" keeps 阳光科技有限公司 and hides 北方物流有限公司, so the filter matches a
        // romanised spelling of the names rather than the Chinese text.
        type(a, R.id.filter_edit, "yang");
        assertFalse(shows(a, "北方物流有限公司"));
        row(a, "阳光科技有限公司").findViewById(R.id.content).performClick();

        // The intent the list started carries the tapped company, whose name must appear prefilled
        // in the form.
        Activity add = start(InstructorAddActivity_.class, next(a, InstructorAddActivity_.class));
        assertEquals("阳光科技有限公司", ((TextView) add.findViewById(R.id.name)).getText().toString());
        // Submitting with subject and detail empty may only raise a toast, and the record count
        // taken here must stay unchanged.
        int before = StubServer.store().all("guideRecords").size();
        add.findViewById(R.id.submit).performClick();
        assertNotNull(toast());
        assertEquals(before, StubServer.store().all("guideRecords").size());
        type(add, R.id.subject, "主题党日指导");
        type(add, R.id.question_detail, "指导企业党支部开展主题党日活动。");
        add.findViewById(R.id.submit).performClick();
        // Saving is asynchronous, so the test waits until a record with this title exists before
        // reading it.
        waitFor(() -> StubServer.store().find("guideRecords", "guideTitle", "主题党日指导") != null);
        JsonObject g = StubServer.store().find("guideRecords", "guideTitle", "主题党日指导");
        // guideObjectId "1" and today's date are filled in by the form from the picked company and
        // the clock, not typed by the user.
        assertEquals("1", Store.s(g, "guideObjectId"));
        assertEquals(LocalDate.now().toString(), Store.s(g, "guideDate"));

        Activity list = start(InstructorRecordActivity_.class, new Intent());
        // The new record must show up as one guidance in the record list.
        waitFor(() -> shows(list, "已指导1次"));
    }

    @Test
    public void guidanceRecordsFilteredAndOneCompanysRecords() {
        signIn("dangyuan");
        // With year 2024, 美华服装厂 is expected to show two guidance records.
        Activity a = start(InstructorRecordActivity_.class, new Intent().putExtra("year", 2024));
        waitFor(() -> shows(a, "美华服装厂") && shows(a, "已指导2次"));
        // The R.id.finish filter keeps 阳光科技有限公司 and drops 美华服装厂. R.id.not_finish below gives the
        // opposite split.
        pickState(a, R.id.finish);
        waitFor(() -> shows(a, "阳光科技有限公司") && !shows(a, "美华服装厂"));
        pickState(a, R.id.not_finish);
        waitFor(() -> shows(a, "北方物流有限公司") && shows(a, "美华服装厂") && !shows(a, "阳光科技有限公司"));

        row(a, "北方物流有限公司").performClick();
        // The info screen lists only the tapped company's records, so a title that belongs to
        // another company must be absent.
        Activity info = start(InstructorRecordInfoActivity_.class, next(a, InstructorRecordInfoActivity_.class));
        waitFor(() -> shows(info, "党员发展指导"));
        assertTrue(shows(info, "北方物流有限公司") && !shows(info, "安全生产指导"));
    }

    @Test
    public void visitStatsByYear() {
        signIn("zhibu");
        // Two visits to object 4 dated today are inserted before the screen opens, and the first
        // figure is then expected to read "50%".
        for (int i = 0; i < 2; i++)
            insert("visitRecords", "partyVisitId", "4", "visitDate", LocalDate.now().toString(), "visitAddress", "东街", "problemType", "JJKN");
        Activity a = start(VisitContactActivity_.class, new Intent().putExtra("_title", "走访联系"));
        waitFor(() -> shows(a, "50%") && shows(a, "0%") && shows(a, "党员王志强"));
    }

    @Test
    public void contactsSearchedFilteredAndPicked() {
        signIn("dangyuan");
        Activity a = start(RecordContactActivity_.class, new Intent().putExtra("year", 2024));
        waitFor(() -> shows(a, "赵师傅") && shows(a, "已走访2次"));
        // The keyword takes effect only when R.id.search is tapped. Typing alone does not filter.
        type(a, R.id.keyword, "和平");
        a.findViewById(R.id.search).performClick();
        waitFor(() -> shows(a, "李阿姨") && !shows(a, "王大爷"));
        // The state filter is applied after the keyword search. Choosing finished shows 王大爷 and
        // drops 李阿姨.
        pickState(a, R.id.finish);
        waitFor(() -> shows(a, "王大爷") && !shows(a, "李阿姨"));

        // The options-menu add item starts the contact picker, whose intent is then read with
        // next.
        shadowOf(a).clickMenuItem(R.id.add);
        Activity pick = start(ContactActivity_.class, next(a, ContactActivity_.class));
        waitFor(() -> shows(pick, "赵师傅"));
        // The picker lists 李阿姨, 王大爷 and 赵师傅 in that order.
        assertTrue(index(pick, "李阿姨") < index(pick, "王大爷") && index(pick, "王大爷") < index(pick, "赵师傅"));
        row(pick, "李阿姨").findViewById(R.id.content).performClick();
        Activity add = start(AddContactActivity_.class, next(pick, AddContactActivity_.class));
        assertEquals("李阿姨", ((TextView) add.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void contactsOpenedWithoutAYearAreAddedForThisYear() {
        signIn("dangyuan");
        Activity a = start(RecordContactActivity_.class, null);
        shadowOf(a).clickMenuItem(R.id.add);
        // Opened with a null intent, the screen still passes the current year to the picker. Here
        // 0 is only the fallback when the extra is missing.
        assertEquals(LocalDate.now().getYear(), next(a, ContactActivity_.class).getIntExtra("year", 0));
    }

    @Test
    public void visitRecordAddedWithTypeAndPhoto() throws Exception {
        signIn("dangyuan");
        // The contact's id 1 and its name come in through the intent, just as when the form is
        // opened for one contact.
        Activity a = start(AddContactActivity_.class, new Intent().putExtra("visitObjectName", "王大爷").putExtra("partyVisitId", 1));
        // Validation checks the problem type first, then the visit address, and each failure shows
        // its own toast.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择问题类型！", toast());
        // Clicking the question field is repeated on every check until a dialog has been shown.
        waitFor(() -> {
            a.findViewById(R.id.question).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        // Item 0 of the type dialog is "经济困难". The saved record later carries it as
        // problemTypeName.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("经济困难", ((TextView) a.findViewById(R.id.question)).getText().toString());
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写走访地点！", toast());

        // The photo RecyclerView has no children until it is laid out, so getChildAt(0) would be
        // null without this step.
        layout(root(a));
        ((RecyclerView) a.findViewById(R.id.photo_recy)).getChildAt(0).performClick();
        // The result is delivered for the exact intent the photo tile started, together with the
        // picked image.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("visit.jpg"));
        type(a, R.id.address, "幸福村5组");
        type(a, R.id.question_detail, "老人独居，联系村医定期上门。");
        type(a, R.id.toOther, "村医张明");
        // not_finish is saved as isFinished "0", and the toOther text is saved as entruster.
        a.findViewById(R.id.not_finish).performClick();
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> StubServer.store().find("visitRecords", "visitAddress", "幸福村5组") != null);
        JsonObject v = StubServer.store().find("visitRecords", "visitAddress", "幸福村5组");
        assertEquals("1", Store.s(v, "partyVisitId"));
        assertEquals("0", Store.s(v, "isFinished"));
        assertEquals("村医张明", Store.s(v, "entruster"));
        assertEquals("经济困难", Store.s(v, "problemTypeName"));
        // fileIds holds a single numeric id here. It is parsed to look up the uploaded file, whose
        // caseType marks it as belonging to a visit.
        assertEquals("PartyVisit", Store.s(StubServer.store().get("files", Integer.parseInt(Store.s(v, "fileIds"))), "caseType"));

        Activity records = start(VisitRecordsActivity_.class, new Intent().putExtra("partyVisitId", 1).putExtra("visitObjectName", "王大爷"));
        waitFor(() -> shows(records, "地址：幸福村5组"));
    }

    @Test
    public void visitRecordsOpenedDeletedAndUpdated() {
        signIn("dangyuan");
        Activity a = start(VisitRecordsActivity_.class, new Intent().putExtra("partyVisitId", 3).putExtra("visitObjectName", "赵师傅"));
        waitFor(() -> shows(a, "矛盾纠纷") && shows(a, "就业帮扶"));
        row(a, "矛盾纠纷").performClick();
        // Tapping a row opens its detail in a web view, and the url shows that "矛盾纠纷" is stored
        // record 4.
        assertTrue(next(a, WebViewActivity_.class).getStringExtra("_url").endsWith("visitRecordDetail?id=4"));

        row(a, "矛盾纠纷").findViewById(R.id.del).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> StubServer.store().get("visitRecords", 4) == null && !shows(a, "矛盾纠纷"));

        row(a, "就业帮扶").findViewById(R.id.update).performClick();
        Activity u = start(UpdateContactActivity_.class, next(a, UpdateContactActivity_.class));
        // The update form loads record 5 first. Waiting for its stored address ensures typing
        // starts only after the fields are filled.
        waitFor(() -> ((TextView) u.findViewById(R.id.address)).getText().toString().equals("光明路社区"));
        type(u, R.id.address, "光明路社区服务中心");
        type(u, R.id.toOther, "社区主任");
        // has_finish is saved as isFinished "1".
        u.findViewById(R.id.has_finish).performClick();
        u.findViewById(R.id.submit).performClick();
        waitFor(() -> "光明路社区服务中心".equals(Store.s(StubServer.store().get("visitRecords", 5), "visitAddress")));
        assertEquals("1", Store.s(StubServer.store().get("visitRecords", 5), "isFinished"));
        assertEquals("社区主任", Store.s(StubServer.store().get("visitRecords", 5), "entruster"));
    }
}
