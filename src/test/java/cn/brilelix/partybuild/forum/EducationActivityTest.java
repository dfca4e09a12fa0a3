/*
 * Opens the education screen and waits for both of its tab fragments. For each fragment it clicks
 * the first data row and fetches the URL passed to the started activity. The fetched page must
 * contain a heading chosen by the fragment's type.
 */
package cn.brilelix.partybuild.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.education.EducationActivity_;
import cn.brilelix.partybuild.fragment.education.OnlineStudyFragment;

@RunWith(RobolectricTestRunner.class)
public class EducationActivityTest {
    @Test
    public void bothTabsOpenTheirPages() throws Exception {
        TestSupport.signIn("dangyuan");
        EducationActivity_ a = Robolectric.buildActivity(EducationActivity_.class, new Intent().putExtra("_title", "教育培训")).setup().get();
        assertEquals("教育培训", ((TextView) a.findViewById(R.id.barTitle)).getText().toString());
        // Fragments are attached asynchronously, so the loop only runs once both exist.
        TestSupport.waitFor(() -> a.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            RecyclerView rv = f.getView().findViewById(R.id.xrecycleview);
            // Each fragment's list loads on its own, so the wait sits inside the loop.
            TestSupport.waitFor(() -> rv.getAdapter().getItemCount() > 2);
            TestSupport.row(rv, 1).performClick();
            String url = shadowOf(a).getNextStartedActivity().getStringExtra("_url");
            // TestSupport.get fetches the page at url. OnlineStudyFragment expects one study
            // heading and the other tab expects the other.
            assertTrue(TestSupport.get(url).contains(f instanceof OnlineStudyFragment ? "<h3>微党课：初心与使命</h3>" : "<h3>学习贯彻党章专题学习</h3>"));
        }
    }
}
