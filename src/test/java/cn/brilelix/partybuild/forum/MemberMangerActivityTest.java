/*
 * Builds the member management grid from the stub's dyAppNav entries and clicks every cell,
 * checking that each title starts the activity mapped to it. The map is built from title and
 * class-name pairs, and two titles share MoreArticlesActivity_. Cells come from the store, so
 * adding a nav entry needs a matching pair here.
 */
package cn.brilelix.partybuild.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.membermanger.MemberMangerActivity_;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemberMangerActivityTest {
    @Test
    public void gridTitlesOpenTheirScreens() {
        Map<String, String> screens = new HashMap<>();
        String[] pairs = {"组织生活", "OrganLifeActivity_", "民主评议党员", "MoreOrganLifeActivity_", "志愿服务", "VoluServiceActivity_",
                "党建资讯", "InformationActivity_", "教育培训", "EducationActivity_", "党费信息", "MyDuesReportActivity_",
                "先锋论坛", "ForumActivity_", "党建指导员", "InstructorRecordActivity_", "走访联系", "RecordContactActivity_",
                "结对帮扶", "RecordHelpActivity_", "公示公告", "MoreArticlesActivity_", "政策宣传", "MoreArticlesActivity_"};
        // pairs alternates title and simple class name, so stepping by 2 maps each title to its
        // screen.
        for (int i = 0; i < pairs.length; i += 2) screens.put(pairs[i], pairs[i + 1]);
        TestSupport.signIn("dangyuan");
        MemberMangerActivity_ a = Robolectric.buildActivity(MemberMangerActivity_.class, new Intent().putExtra("_title", "党员管理")).setup().get();
        RecyclerView rv = a.findViewById(R.id.xrecycleview);
        int n = StubServer.store().all("dyAppNav").size();
        // The cell count follows the store plus the list's two extra rows, and cells start at
        // position 1.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == n + 2);
        for (int i = 1; i <= n; i++) {
            View cell = TestSupport.row(rv, i);
            String title = ((TextView) cell.findViewById(R.id.name)).getText().toString();
            cell.performClick();
            String opened = shadowOf(a).getNextStartedActivity().getComponent().getClassName();
            // Only the simple class name after the last dot is compared. The title serves as the
            // failure message, and a title missing from the map compares against null and fails.
            assertEquals(title, screens.get(title), opened.substring(opened.lastIndexOf('.') + 1));
        }
    }
}
