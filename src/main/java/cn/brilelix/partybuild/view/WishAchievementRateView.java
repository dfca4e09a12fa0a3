/*
 * Draws a ring progress view from one clamped rate. setRate stores the value and requests a
 * redraw. onDraw reuses a single paint for the base ring and then the progress arc, and centres
 * the formatted percentage inside.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import cn.brilelix.partybuild.util.DensityUtil;

/**
 * 心愿达成率圆环：灰色底环上按百分比画红色弧，中间显示百分数
 */
public class WishAchievementRateView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float rate;

    public WishAchievementRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtil.dip2px(context, 8));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFD32F2F);
    }

    /** 达成率，0-100 */
    public void setRate(float rate) {
        // Values outside 0 to 100 are clamped, so 120 shows as 100.0%.
        this.rate = Math.max(0, Math.min(100, rate));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The stroke straddles the path, so subtracting its width keeps it inside the view: a 200
        // x 160 view with an 8px stroke gets a 152px circle.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        ringPaint.setColor(0xFFEAEAEA);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFFD32F2F);
        // Starts at the top (-90 degrees) and sweeps 3.6 degrees per percent, so 25 gives a
        // quarter turn. It is drawn after the base ring so it lies on top.
        canvas.drawArc(oval, -90, rate * 3.6f, false, ringPaint);
        textPaint.setTextSize(size / 5);
        // One decimal and a literal percent sign, so 50 shows as 50.0%. The baseline is shifted by
        // half of ascent plus descent to centre the text vertically.
        canvas.drawText(String.format(Locale.CHINA, "%.1f%%", rate), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
