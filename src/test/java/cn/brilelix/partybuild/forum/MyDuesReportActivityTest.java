/*
 * Checks a member's party dues report. A year section shows the monthly amount due, and its nested
 * list holds one row per month with the date, payment method and amount.
 */
package cn.brilelix.partybuild.forum;

import static cn.brilelix.partybuild.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.partydues.MyDuesReportActivity_;

@RunWith(RobolectricTestRunner.class)
public class MyDuesReportActivityTest {
    @Test
    public void reportPerYearAndMonth() {
        TestSupport.signIn("dangyuan");
        MyDuesReportActivity_ a = Robolectric.buildActivity(MyDuesReportActivity_.class, new Intent().putExtra("_title", "党费信息")).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // The outer list holds two items, and position 0 is the year section checked here.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View year = TestSupport.row(rv, 0);
        assertEquals("2024 年", text(year, R.id.section));
        assertEquals("应缴纳党费：25.0 元/月", text(year, R.id.pay_info));
        // Each year section owns its own RecyclerView of months, found inside that row.
        RecyclerView months = year.findViewById(R.id.recycleview);
        // Three months are stored for this year, and row 0 is the March entry.
        assertEquals(3, months.getAdapter().getItemCount());
        View march = TestSupport.row(months, 0);
        assertEquals("2024年3月党费", text(march, R.id.dueDate));
        assertEquals("微信", text(march, R.id.payMethod));
        assertEquals("25.0元", text(march, R.id.money));
    }
}
