/*
 * End-to-end tests of the volunteer-service screens for a member and for an administrator, run
 * against the stub server through TestSupport's helpers. Each test signs in, starts a screen,
 * waits for asynchronously loaded text, drives clicks, popups and typed input, and checks either
 * which activity was started next or what the stub store now holds. Tabbed screens are read
 * through tab, which keeps every pager page alive and lays the window out so the chosen fragment
 * has a view.
 */
package cn.brilelix.partybuild.volun;

import static cn.brilelix.partybuild.TestSupport.click;
import static cn.brilelix.partybuild.TestSupport.insert;
import static cn.brilelix.partybuild.TestSupport.next;
import static cn.brilelix.partybuild.TestSupport.opened;
import static cn.brilelix.partybuild.TestSupport.popup;
import static cn.brilelix.partybuild.TestSupport.root;
import static cn.brilelix.partybuild.TestSupport.row;
import static cn.brilelix.partybuild.TestSupport.layout;
import static cn.brilelix.partybuild.TestSupport.shows;
import static cn.brilelix.partybuild.TestSupport.signIn;
import static cn.brilelix.partybuild.TestSupport.start;
import static cn.brilelix.partybuild.TestSupport.store;
import static cn.brilelix.partybuild.TestSupport.text;
import static cn.brilelix.partybuild.TestSupport.toast;
import static cn.brilelix.partybuild.TestSupport.type;
import static cn.brilelix.partybuild.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.voluntaryservice.ApplyVoluActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.MoreVoluInfoActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.ReleaseMicroAspirationActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.ServiceExpertiseActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.VoluServiceActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.action.MicroActionActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.action.MyActionActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.love.LoveListActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.wish.FinishWishActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.wish.MicroWishActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.wish.MyWishActivity_;
import cn.brilelix.partybuild.admin.activity.volun.SysMicroActionActivity_;
import cn.brilelix.partybuild.admin.activity.volun.SysVolunServActivity_;
import cn.brilelix.partybuild.admin.activity.volun.VolunerActivity_;
import cn.brilelix.partybuild.admin.activity.volun.VolunerInfoActivity_;
import cn.brilelix.partybuild.admin.activity.wish.SysAllMicroWishActivity_;
import cn.brilelix.partybuild.admin.activity.wish.SysMicroWishActivity_;
import cn.brilelix.partybuild.admin.activity.wish.SysPublishWishActivity_;
import stub.Store;

@RunWith(RobolectricTestRunner.class)
public class VolunTest {

    /** The view of tab i's fragment, after showing that tab. */
    static View tab(Activity a, int i) {
        ViewPager p = a.findViewById(R.id.viewPager);
        // every tab stays alive: a destroyed tab cancels its loads by a task id that the other tabs share
        p.setOffscreenPageLimit(p.getAdapter().getCount());
        // Switches without smooth scrolling so the page changes at once, and only when it is not
        // already showing.
        if (p.getCurrentItem() != i) p.setCurrentItem(i, false);
        // A layout pass makes the pager create the page's fragment, so its view exists before it
        // is read.
        layout(root(a));
        View v = ((FragmentStatePagerAdapter) p.getAdapter()).getItem(i).getView();
        // A fragment with no view yet gives an empty View, so the shows checks fail and waitFor
        // keeps polling instead of hitting a null.
        return v == null ? new View(a) : v;
    }

    @Test
    public void volunteerHomeOpensItsItems() {
        signIn("dangyuan");
        Activity a = start(VoluServiceActivity_.class, new Intent().putExtra("_title", "志愿服务"));
        // Waits for both a fixed entry and an item that only appears after loading.
        waitFor(() -> shows(root(a), "申请成为志愿者") && shows(root(a), "垃圾分类宣传"));
        click(root(a), "申请成为志愿者");
        assertEquals(ApplyVoluActivity_.class.getName(), opened(a));
        click(root(a), "发布心愿");
        assertEquals(ReleaseMicroAspirationActivity_.class.getName(), opened(a));
        click(root(a), "更多 ＞");
        // next(a) is the intent the link started, so the list screen is built with the extras it
        // would really get.
        Activity more = start(MoreVoluInfoActivity_.class, next(a));
        waitFor(() -> shows(root(more), "清河河道垃圾清理"));
        click(root(more), "清河河道垃圾清理");
        // Opening a listed activity hands a web URL ending in that activity's detail id.
        assertTrue(next(more).getStringExtra("_url").endsWith("/mobile/volActivity/detail?id=1"));
    }

    @Test
    public void applyAsVolunteer() {
        signIn("dangyuan");
        ApplyVoluActivity_ a = start(ApplyVoluActivity_.class, null);
        // Submitting with nothing filled in only raises a toast; the time is checked before the
        // expertise.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入服务时段!", toast());
        type(a, R.id.time, "周末");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择服务专长!", toast());
        a.findViewById(R.id.service).performClick();
        Intent pick = next(a);
        ServiceExpertiseActivity_ s = start(ServiceExpertiseActivity_.class, pick);
        waitFor(() -> shows(root(s), "教育培训"));
        click(root(s), "医疗健康");
        click(root(s), "教育培训");
        shadowOf(s).clickMenuItem(R.id.menu_confirm);
        // The expertise screen's result goes back with the same request intent, as if it had
        // returned to the form.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // The chosen names are joined with a comma in the order they were clicked.
        assertEquals("医疗健康,教育培训", ((TextView) a.findViewById(R.id.result)).getText().toString());
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> "申请成功".equals(toast()));
        JsonObject v = store().find("volunteers", "userId", "1001");
        // The codes are stored in the same order, and a new application starts unapproved as "0".
        assertEquals("YLJK,JYPX", Store.s(v, "volServiceSpeCode"));
        assertEquals("周末", Store.s(v, "volTime"));
        assertEquals("0", Store.s(v, "isApprove"));
    }

    @Test
    public void publishWish() {
        signIn("dangyuan");
        ReleaseMicroAspirationActivity_ a = start(ReleaseMicroAspirationActivity_.class, null);
        // Without a title the submit stops at the toast and nothing is stored.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入标题!", toast());
        type(a, R.id.title, "帮忙打扫楼道");
        type(a, R.id.content, "三单元楼道需要清扫。");
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> "发布成功".equals(toast()));
        JsonObject w = store().find("microWishes", "wishTitle", "帮忙打扫楼道");
        // The applicant's name is never typed in this form, so it comes from the signed-in
        // account.
        assertEquals("张建国", Store.s(w, "applyMemname"));
        assertEquals("UnClaim", Store.s(w, "wishStatus"));
        // A new wish starts unclaimed and unapproved.
        assertEquals("0", Store.s(w, "isApprove"));
    }

    @Test
    public void wishesListApprovedOnesByStatus() {
        signIn("dangyuan");
        // Seeds an unapproved wish; it must not appear in tab 0, so only approved wishes are
        // listed.
        insert("microWishes", "wishTitle", "尚未审核的心愿", "wishStatus", "UnClaim", "isApprove", "0");
        MicroWishActivity_ a = start(MicroWishActivity_.class, null);
        waitFor(() -> shows(tab(a, 0), "冬季御寒棉被"));
        assertTrue(shows(tab(a, 0), "想要一套初中辅导书"));
        assertNull(text(tab(a, 0), "尚未审核的心愿"));
        // Tab 3 shows one of the seeded wishes but not the other, so the tabs filter by status.
        waitFor(() -> shows(tab(a, 3), "冬季御寒棉被") && !shows(tab(a, 3), "想要一套初中辅导书"));
        shadowOf(a).clickMenuItem(R.id.action_mywish);
        assertEquals(MyWishActivity_.class.getName(), opened(a));
    }

    @Test
    public void claimedWishIsFinished() throws Exception {
        signIn("dangyuan");
        // claimed on the wish's page, which the web view shows
        int id = insert("microWishes", "wishTitle", "帮忙买米", "wishContent", "需要一袋大米。", "applyMemname", "周奶奶", "wishStatus", "Claim", "isApprove", "1",
                "recivePersonId", "101").get("id").getAsInt();
        // The seeded wish is claimed with receiver id 101, the member id the archive test finds
        // for this same sign-in, so it shows in this member's personal list.
        MyWishActivity_ a = start(MyWishActivity_.class, new Intent().putExtra("flag", "personal"));
        waitFor(() -> shows(root(a), "帮忙买米"));
        row(root(a), "帮忙买米").findViewById(R.id.finish).performClick();
        Intent finish = next(a);
        // The finish screen receives the wish's id through the intent.
        assertEquals(id, finish.getIntExtra("wishId", 0));
        FinishWishActivity_ f = start(FinishWishActivity_.class, finish);
        f.findViewById(R.id.submit).performClick();
        // An empty completion text is rejected before any request is sent.
        assertEquals("请填写完成情况", toast());
        type(f, R.id.content, "已送去一袋大米。");
        f.findViewById(R.id.submit).performClick();
        waitFor(() -> "提交成功".equals(toast()));
        // The status becomes Finish and the typed text is kept as the finish content.
        assertEquals("Finish", Store.s(store().get("microWishes", id), "wishStatus"));
        assertEquals("已送去一袋大米。", Store.s(store().get("microWishes", id), "finishContent"));
    }

    @Test
    public void microActionsFilteredAndMine() {
        signIn("dangyuan");
        MicroActionActivity_ a = start(MicroActionActivity_.class, null);
        waitFor(() -> shows(root(a), "敬老院义务理发"));
        a.findViewById(R.id.type).performClick();
        waitFor(() -> shows(popup(), "环境保护"));
        click(popup(), "环境保护");
        // Choosing a type in the popup narrows the list to that type's actions.
        waitFor(() -> shows(root(a), "清河河道垃圾清理") && !shows(root(a), "敬老院义务理发"));
        shadowOf(a).clickMenuItem(R.id.wish);
        MyActionActivity_ my = start(MyActionActivity_.class, next(a));
        waitFor(() -> shows(root(my), "清河河道垃圾清理") && shows(root(my), "敬老院义务理发"));
        // An action the member has not joined must be missing from the list of their own actions.
        assertNull(text(root(my), "社区文艺汇演"));
        my.findViewById(R.id.ck_state).performClick();
        click(popup(), "已通过");
        // The state popup filters the member's actions further, leaving only those that have
        // passed.
        waitFor(() -> shows(root(my), "清河河道垃圾清理") && !shows(root(my), "敬老院义务理发"));
    }

    @Test
    public void loveLists() {
        signIn("dangyuan");
        LoveListActivity_ a = start(LoveListActivity_.class, null);
        // Each tab loads on its own, so each one is awaited separately.
        waitFor(() -> shows(tab(a, 0), "刘芳") && shows(tab(a, 0), "52小时"));
        waitFor(() -> shows(tab(a, 1), "3次"));
        waitFor(() -> shows(tab(a, 2), "王志强"));
        // The expected total is counted from the approved wishes in the store, so it follows
        // whatever data the store holds.
        String total = String.valueOf(store().count("microWishes", w -> "1".equals(Store.s(w, "isApprove"))));
        // The total has to be shown and also equal the wish_count field exactly.
        waitFor(() -> shows(tab(a, 3), total) && total.equals(((TextView) tab(a, 3).findViewById(R.id.wish_count)).getText().toString()));
    }

    @Test
    public void adminVolunteerHub() {
        signIn("admin");
        Activity a = start(SysVolunServActivity_.class, new Intent().putExtra("_title", "志愿服务"));
        // Each hub entry must open its own admin screen.
        waitFor(() -> shows(root(a), "待审核志愿者"));
        click(root(a), "待审核志愿者");
        assertEquals(VolunerActivity_.class.getName(), opened(a));
        click(root(a), "待审核微心愿");
        assertEquals(SysMicroWishActivity_.class.getName(), opened(a));
        click(root(a), "发起志愿活动");
        assertEquals(SysMicroActionActivity_.class.getName(), opened(a));
    }

    @Test
    public void volunteerCheckPassAndNoPass() {
        signIn("admin");
        int yes = insert("volunteers", "personName", "测试甲", "organName", "机关一支部", "volServiceSpeName", "医疗健康", "isApprove", "0").get("id").getAsInt();
        // Two pending volunteers; only the first has a speciality name, which the approve popup
        // shows.
        int no = insert("volunteers", "personName", "测试乙", "organName", "机关一支部", "isApprove", "0").get("id").getAsInt();
        VolunerActivity_ a = start(VolunerActivity_.class, null);
        waitFor(() -> shows(tab(a, 0), "测试甲") && shows(tab(a, 0), "测试乙"));
        row(tab(a, 0), "测试甲").findViewById(R.id.operate).performClick();
        assertTrue(shows(popup(), "医疗健康"));
        popup().findViewById(R.id.pass).performClick();
        // Passing sets isApprove to "1" and confirms with a toast.
        waitFor(() -> "1".equals(Store.s(store().get("volunteers", yes), "isApprove")) && "修改成功！".equals(toast()));
        // An approved volunteer leaves the pending tab.
        waitFor(() -> !shows(tab(a, 0), "测试甲"));
        row(tab(a, 0), "测试乙").findViewById(R.id.operate).performClick();
        popup().findViewById(R.id.no_pass).performClick();
        // Rejecting sets isApprove to "2", so the states are 0 pending, 1 passed, 2 rejected.
        waitFor(() -> "2".equals(Store.s(store().get("volunteers", no), "isApprove")));
    }

    @Test
    public void allVolunteersSearchAndInfo() {
        signIn("admin");
        VolunerActivity_ a = start(VolunerActivity_.class, null);
        waitFor(() -> shows(tab(a, 1), "刘芳"));
        ((EditText) tab(a, 1).findViewById(R.id.name)).setText("刘芳");
        tab(a, 1).findViewById(R.id.search).performClick();
        // The name search on tab 1 leaves only the matching volunteer.
        waitFor(() -> shows(tab(a, 1), "刘芳") && !shows(tab(a, 1), "周敏"));
        click(tab(a, 1), "刘芳");
        // The info screen is built from the intent the list started, carrying the chosen
        // volunteer.
        VolunerInfoActivity_ info = start(VolunerInfoActivity_.class, next(a));
        waitFor(() -> shows(root(info), "文艺宣传"));
        assertEquals("刘芳", ((TextView) info.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void adminMicroActionsFiltered() {
        signIn("admin");
        SysMicroActionActivity_ a = start(SysMicroActionActivity_.class, null);
        waitFor(() -> shows(root(a), "清河河道垃圾清理"));
        a.findViewById(R.id.rec_state).performClick();
        waitFor(() -> shows(popup(), "招募中"));
        click(popup(), "招募中");
        // The recruitment-state popup narrows the admin's action list to that state.
        waitFor(() -> shows(root(a), "社区文艺汇演") && !shows(root(a), "清河河道垃圾清理"));
    }

    @Test
    public void adminChecksWish() {
        signIn("admin");
        int id = insert("microWishes", "wishTitle", "等待审核的心愿", "applyMemname", "吴大爷", "wishStatus", "UnClaim", "isApprove", "0").get("id").getAsInt();
        SysMicroWishActivity_ a = start(SysMicroWishActivity_.class, null);
        waitFor(() -> shows(tab(a, 0), "等待审核的心愿"));
        row(tab(a, 0), "等待审核的心愿").findViewById(R.id.state).performClick();
        popup().findViewById(R.id.pass).performClick();
        // Approving a wish from its state popup stores "1" and confirms with a toast.
        waitFor(() -> "1".equals(Store.s(store().get("microWishes", id), "isApprove")) && "修改成功！".equals(toast()));
    }

    @Test
    public void adminAllWishesFilteredAndSearched() {
        signIn("admin");
        SysAllMicroWishActivity_ a = start(SysAllMicroWishActivity_.class, null);
        waitFor(() -> shows(root(a), "想要一套初中辅导书"));
        a.findViewById(R.id.type).performClick();
        click(popup(), "已完成");
        waitFor(() -> shows(root(a), "冬季御寒棉被") && !shows(root(a), "想要一套初中辅导书"));
        // After filtering, the filter control shows the chosen label, so it is clicked by that
        // text.
        click(root(a), "已完成");
        // The label is matched exactly, spaces included.
        click(popup(), "全    部");
        waitFor(() -> shows(root(a), "冬季御寒棉被") && shows(root(a), "想要一套初中辅导书"));
        type(a, R.id.name, "辅导书");
        a.findViewById(R.id.search).performClick();
        // The keyword search keeps only the titles that contain it.
        waitFor(() -> shows(root(a), "想要一套初中辅导书") && !shows(root(a), "冬季御寒棉被"));
        shadowOf(a).clickMenuItem(R.id.add);
        assertEquals(SysPublishWishActivity_.class.getName(), opened(a));
    }

    @Test
    public void adminPublishesWish() {
        signIn("admin");
        SysPublishWishActivity_ a = start(SysPublishWishActivity_.class, null);
        a.findViewById(R.id.submit).performClick();
        // Without a title nothing is sent; the title is checked before the other fields.
        assertEquals("请填写心愿标题！", toast());
        type(a, R.id.title, "轮椅坡道维修");
        type(a, R.id.content, "小区入口坡道破损。");
        type(a, R.id.applyor, "郑大伯");
        type(a, R.id.phone, "13900000000");
        type(a, R.id.address, "城关镇东街1号");
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> "发布成功".equals(toast()));
        JsonObject w = store().find("microWishes", "wishTitle", "轮椅坡道维修");
        assertEquals("郑大伯", Store.s(w, "applyMemname"));
        assertEquals("13900000000", Store.s(w, "applyMemPhone"));
        // Unlike a member's wish, the applicant's name, phone and address are typed by the admin
        // and stored as entered.
        assertEquals("城关镇东街1号", Store.s(w, "applyMemAddress"));
    }
}
