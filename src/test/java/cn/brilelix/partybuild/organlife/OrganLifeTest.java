package cn.brilelix.partybuild.organlife;

import static cn.brilelix.partybuild.TestSupport.signIn;
import static cn.brilelix.partybuild.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.organlife.OrganLifeActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeDetailActivity_;

@RunWith(RobolectricTestRunner.class)
public class OrganLifeTest {

    /** Lays the view out and returns every TextView shown, so rows bound by a list can be found and clicked. */
    static List<TextView> shown(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView && v.isShown()) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static TextView text(View root, String s) {
        for (TextView t : shown(root)) if (t.getText().toString().equals(s)) return t;
        return null;
    }

    static boolean shows(Activity a, String s) {
        return text(root(a), s) != null;
    }

    /** Clicks the view showing the text, or the row holding it. */
    static void click(View root, String s) {
        View v = text(root, s);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void memberListsMeetingsByTypeAndDateAndOpensOne() {
        signIn("dangyuan");
        Activity a = Robolectric.buildActivity(OrganLifeActivity_.class, new Intent().putExtra("_title", "组织生活")).setup().get();
        waitFor(() -> shows(a, "第一季度支部党员大会") && shows(a, "支部委员会：筹备组织生活会"));

        a.findViewById(R.id.type).performClick();
        click(popup(), "组织生活会");
        waitFor(() -> shows(a, "年度组织生活会") && !shows(a, "第一季度支部党员大会"));

        a.findViewById(R.id.type).performClick();
        click(popup(), "三会一课");
        a.findViewById(R.id.time).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(2024, 2, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(a, "第一季度支部党员大会") && !shows(a, "支部委员会：筹备组织生活会"));

        click(root(a), "第一季度支部党员大会");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SysOrganLifeDetailActivity_.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(SysOrganLifeDetailActivity_.class, next).setup().get();
        waitFor(() -> shows(detail, "党员活动室") && shows(detail, "支部党员大会") && shows(detail, "学习党章，讨论发展党员工作。"));
    }
}
