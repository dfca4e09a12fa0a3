/*
 * Turns a finger stroke over a 3x3 dot grid into a string of dot indexes, then either checks it
 * against the saved gesture password or guides the user through setting one. PatternView collects
 * dots while the finger moves and calls onPattern on lift. When checking, a match opens the main
 * screen. When setting, two identical strokes of at least four dots are needed before the pattern
 * is stored in preferences, and firstPwd carries the first stroke between the two calls.
 */
package cn.brilelix.partybuild.activity.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 设置手势密码：绘制两次相同的图案，保存到 Prefs.lockPwd；check 时绘制已保存的图案进入首页
 */
@EActivity(R.layout.activity_create_gesture_lock)
public class CreateGestureLockActivity extends ToolBarBaseActivity {

    @ViewById
    TextView hint;
    @ViewById
    FrameLayout lockLy;
    /**
     * True to unlock with the saved pattern; false to create or replace it.
     */
    @Extra
    boolean check;
    /**
     * First accepted stroke while setting; null until then and reset to null on a mismatch, so the
     * next stroke starts over.
     */
    private String firstPwd;

    @AfterViews
    void setViews() {
        // 17 is the value of Gravity.CENTER.
        setBarTitle(check ? "手势密码登录" : "设置手势密码", 17);
        lockLy.addView(new PatternView(this));
    }

    void onPattern(String pwd) {
        if (check) {
            if (pwd.equals(myPrefs.lockPwd().get())) {
                openActivity(MainActivity_.class);
                finish();
            } else {
                hint.setText("手势密码错误，请重新绘制");
            }
        } else if (pwd.length() < 4) {
            hint.setText("至少连接4个点，请重新绘制");
        } else if (firstPwd == null) {
            firstPwd = pwd;
            hint.setText("请再次绘制手势密码");
        } else if (firstPwd.equals(pwd)) {
            myPrefs.lockPwd().put(pwd);
            showToastInUI("手势密码设置成功");
            finish();
        } else {
            firstPwd = null;
            hint.setText("两次绘制不一致，请重新绘制");
        }
    }

    /** 3x3 点阵，手指经过的点按顺序连成密码（点的序号 0-8） */
    class PatternView extends View {
        /**
         * Dot indexes in the order touched, with no repeats; cleared on each new touch and after
         * each finished stroke.
         */
        private final List<Integer> sel = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float x, y;

        PatternView(Context context) {
            super(context);
            paint.setStrokeWidth(8);
        }

        /**
         * Columns sit at 1/6, 3/6 and 5/6 of the width; e.g. i=5 is column 2, so x = width*5/6.
         */
        private float cx(int i) { return getWidth() * (i % 3 * 2 + 1) / 6f; }

        private float cy(int i) { return getHeight() * (i / 3 * 2 + 1) / 6f; }

        private float radius() { return Math.min(getWidth(), getHeight()) / 12f; }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            x = e.getX();
            y = e.getY();
            if (e.getAction() == MotionEvent.ACTION_DOWN) sel.clear();
            for (int i = 0; i < 9; i++) {
                // A dot is taken once the finger comes within 1.5 radii of its centre; in a 600px
                // square view the radius is 50, so within 75px.
                if (!sel.contains(i) && Math.hypot(x - cx(i), y - cy(i)) < radius() * 1.5) sel.add(i);
            }
            if (e.getAction() == MotionEvent.ACTION_UP) {
                StringBuilder pwd = new StringBuilder();
                for (int i : sel) pwd.append(i);
                // Cleared before the callback, so the redraw below shows an empty grid whatever
                // onPattern does.
                sel.clear();
                onPattern(pwd.toString());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < 9; i++) {
                paint.setColor(sel.contains(i) ? Color.RED : Color.LTGRAY);
                canvas.drawCircle(cx(i), cy(i), radius(), paint);
            }
            paint.setColor(Color.RED);
            for (int i = 1; i < sel.size(); i++) {
                canvas.drawLine(cx(sel.get(i - 1)), cy(sel.get(i - 1)), cx(sel.get(i)), cy(sel.get(i)), paint);
            }
            // Line from the last picked dot to where the finger is now.
            if (!sel.isEmpty()) canvas.drawLine(cx(sel.get(sel.size() - 1)), cy(sel.get(sel.size() - 1)), x, y, paint);
        }
    }
}
