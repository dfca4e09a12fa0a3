/*
 * Drives the new-post form that the forum list opens from its menu. open signs in, loads the list,
 * clicks the menu item, builds the form from the intent the list started, and then types the
 * subject and body. The list's controller and RecyclerView are kept in fields so that a test can
 * later pause and resume the list and check that it reloads with the new post.
 */
package cn.brilelix.partybuild.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.forum.AddForumActivity_;
import cn.brilelix.partybuild.activity.forum.ForumActivity_;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddForumActivityTest {
    private ActivityController<ForumActivity_> controller;
    private ForumActivity_ list;
    private RecyclerView rows;

    /** The form as the forum list's menu opens it. */
    private AddForumActivity_ open(String subject, String text) {
        TestSupport.signIn("dangyuan");
        controller = Robolectric.buildActivity(ForumActivity_.class, new Intent().putExtra("_title", "先锋论坛")).setup();
        list = controller.get();
        rows = list.findViewById(R.id.xrecycleview);
        // More than two items means at least one post has loaded beyond the list's two non-data
        // items.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 2);
        shadowOf(list).clickMenuItem(R.id.confirm);
        AddForumActivity_ a = Robolectric.buildActivity(AddForumActivity_.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.subjerct)).setText(subject);
        ((EditText) a.findViewById(R.id.text)).setText(text);
        return a;
    }

    @Test
    public void emptySubjectRefused() {
        AddForumActivity_ a = open("  ", "正文内容");
        // The post count is taken before submitting so the test can show that a spaces-only
        // subject stored nothing.
        int before = StubServer.store().all("bbsPosts").size();
        a.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "请填写帖子主题！".equals(TestSupport.toast()));
        assertEquals(before, StubServer.store().all("bbsPosts").size());
    }

    @Test
    public void postWithPictureTopsTheList() throws Exception {
        AddForumActivity_ a = open("支部书记讲党课", "今天支部书记讲了一堂生动的党课。");
        ((Spinner) a.findViewById(R.id.type)).setSelection(1);
        // Clicking the first photo cell starts a picker, and its result is fed back by hand as if
        // a file had been chosen.
        TestSupport.row(a.findViewById(R.id.photo_recy), 0).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.picked("pic.png"));
        a.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(a::isFinishing);
        List<JsonObject> posts = StubServer.store().all("bbsPosts");
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals("支部书记讲党课", post.get("title").getAsString());
        // Spinner position 1 is stored as plate id 2.
        assertEquals("2", post.get("plateId").getAsString());
        assertEquals("张建国", post.get("createUserName").getAsString());
        // The post's fileIds must point at a file the store actually holds.
        assertNotNull(StubServer.store().get("files", post.get("fileIds").getAsInt()));
        // Pausing and resuming makes the list reload, and the new post then sits at row 1, the
        // first data row.
        controller.pause().resume();
        TestSupport.waitFor(() -> "支部书记讲党课".equals(((TextView) TestSupport.row(rows, 1).findViewById(R.id.title)).getText().toString()));
    }
}
