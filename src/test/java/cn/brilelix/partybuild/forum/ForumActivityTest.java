/*
 * Checks forum paging and opening a post. The first load shows ten posts, and onLoadMore adds a
 * second page that is capped at twenty posts in total. Clicking the first row opens a
 * WebViewActivity whose page carries that post's title.
 */
package cn.brilelix.partybuild.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.forum.ForumActivity_;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {
    @Test
    public void pagedListOpensPost() throws Exception {
        TestSupport.signIn("dangyuan");
        List<JsonObject> posts = StubServer.store().all("bbsPosts");
        ForumActivity_ a = Robolectric.buildActivity(ForumActivity_.class, new Intent().putExtra("_title", "先锋论坛")).setup().get();
        RecyclerView rv = a.findViewById(R.id.xrecycleview);
        // Twelve items are ten posts plus the list's two extra rows, so a first page holds ten
        // posts.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 12);
        a.onLoadMore();
        // With fewer than twenty posts stored, the second page stops at the store's total: for
        // example, 15 posts give 17 items.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == Math.min(posts.size(), 20) + 2);
        // The last stored post is the newest one and is expected at row 1, the first data row.
        String newest = posts.get(posts.size() - 1).get("title").getAsString();
        View first = TestSupport.row(rv, 1);
        assertEquals(newest, ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(TestSupport.get(next.getStringExtra("_url")).contains("<h3>" + newest + "</h3>"));
    }
}
