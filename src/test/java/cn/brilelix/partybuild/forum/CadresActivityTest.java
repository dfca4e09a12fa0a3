/*
 * Checks that the cadre appointment list seen by the zhen user sorts names by pinyin and heads
 * each name with its initial letter.
 */
package cn.brilelix.partybuild.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.cadres.CadresActivity_;

@RunWith(RobolectricTestRunner.class)
public class CadresActivityTest {
    @Test
    public void sortedByPinyinWithLetterHeaders() {
        TestSupport.signIn("zhen");
        CadresActivity_ a = Robolectric.buildActivity(CadresActivity_.class, new Intent().putExtra("_title", "干部任免")).setup().get();
        RecyclerView rv = a.findViewById(R.id.xrecycleview);
        // Seven items are the five seeded names plus the list's two extra rows, so data rows start
        // at position 1.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 7);
        String[] names = {"安宁", "陈刚", "李娜", "王芳", "张伟"};
        for (int i = 0; i < names.length; i++) {
            View row = TestSupport.row(rv, i + 1);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            // Each of the five names starts with a different letter, so every row shows its own
            // catalog header; the first header is A.
            assertEquals(View.VISIBLE, row.findViewById(R.id.catalog).getVisibility());
        }
        assertEquals("A", ((TextView) TestSupport.row(rv, 1).findViewById(R.id.catalog)).getText().toString());
    }
}
