/*
 * Draws a bar chart of percentage values with a left and a bottom axis, "100%", "50%" and "0%"
 * labels on the left, a 1-based index under each bar, and filled bars topped with an oval. The
 * constructor builds the paints and measures the label font. onMeasure fixes the height at 40% of
 * the width and computes the plot width. onDraw then uses those fields to draw the axes, labels
 * and bars in that order. setValues replaces the data and redraws, but null or empty input is
 * ignored and the old bars stay.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图View
 */
public class HistogramView extends View {
    private Paint mHistogramPaint;//柱状图画笔
    private Paint labelPaint;//坐标轴画笔
    private Paint mTextPaint;//字体画笔
    private List<Integer> values;//坐标点
    private int histogramTop = 100;//柱状图距离顶部高度
    private int cellWidth = 36;//柱状图宽度
    private int width;//View的宽
    private int height;//View的高
    private int leftFontWidth;//左边坐标字体宽度
    private int bottomFontHeight;//底部坐标字体高度
    private int effectWidth;//有效的宽度（除去左右字体宽度）
    private Context cxt;

    private void initPaint() {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.LTGRAY); // 坐标轴颜色

        mTextPaint = new Paint(labelPaint);
        mTextPaint.setTextSize(DensityUtil.sp2px(cxt, 10)); // 字体大小
        mTextPaint.setColor(Color.BLACK); // 坐标字体颜色
        mTextPaint.setStyle(Paint.Style.STROKE); // 字体style

        // Width of the widest label plus 20 px of padding. It serves as the left margin and,
        // through effectWidth, as an equal right margin.
        leftFontWidth = (int) mTextPaint.measureText("100%") + 20;//确定左边字体宽度
        // Full text height (bottom minus top of the font metrics) plus 3 px, reserved under the
        // axis for the index labels.
        bottomFontHeight = (int) (getFontBaseLineY(mTextPaint) + 3);

        mHistogramPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHistogramPaint.setStyle(Paint.Style.FILL);// 样式
        mHistogramPaint.setColor(ContextCompat.getColor(cxt, R.color.histogram_view_cell_color));// 颜色
    }

    public HistogramView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        values = new ArrayList<Integer>();
        this.cxt = context;
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        // Integer math, e.g. a measured width of 1080 gives a height of 432, whatever the height
        // spec asked for.
        height = width * 4 / 10;

        // Both margins are removed, and the result is rounded down to a multiple of 12. E.g. (1080
        // - 2*80) = 920 becomes 76*12 = 912.
        effectWidth = (width - leftFontWidth * 2) / 12 * 12;

        setMeasuredDimension(width, height); // 重新设置高度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawVerticalAxis(canvas);       //画坐标轴
        drawTextLabel(canvas);          //画坐标字体
        drawHistogram(canvas);          //画柱状图
    }

    private void drawHistogram(Canvas canvas) {
        // The index starts at 1 so bar i is centred at leftFontWidth + slot*i, where slot =
        // effectWidth / size. With 12 values and effectWidth 912 the slot is 76, and the last bar
        // sits at the plot's right edge.
        for (int i = 1; i < values.size() + 1; i++) {
            float percent = values.get(i - 1) * 1f / 100;
            // Values outside 0..100 are drawn as if they were 0.
            if (percent > 1 || percent < 0) {
                percent = 0f;
            }
/*----画柱状------*/
            if (percent != 0) {
                // The bar top lies between histogramTop (100%) and the axis (0%). E.g. height 432,
                // bottomFontHeight 30 and 50% give 100 + 302*0.5 = 251.
                canvas.drawRect(leftFontWidth + (effectWidth / values.size()) * i - cellWidth / 2,
                        histogramTop + (height - bottomFontHeight - histogramTop) * (1 - percent),
                        leftFontWidth + (effectWidth / values.size()) * i + cellWidth / 2,
                        height - bottomFontHeight,
                        mHistogramPaint);
            } else {
                // For a zero value the top is lifted 1 px above the axis, so a thin sliver still
                // shows.
                canvas.drawRect(leftFontWidth + (effectWidth / values.size()) * i - cellWidth / 2,
                        histogramTop + (height - bottomFontHeight - histogramTop) * (1 - percent) - 1,
                        leftFontWidth + (effectWidth / values.size()) * i + cellWidth / 2,
                        height - bottomFontHeight,
                        mHistogramPaint);
            }
/*----画顶部的椭圆------*/
            if (percent > 0) {
                // The oval is as wide as the bar and 2*(cellWidth/3) tall, which is 24 px for 36,
                // and it is centred on the bar's top edge.
                RectF rectF = new RectF();
                rectF.top = histogramTop + (height - bottomFontHeight - histogramTop) * (1 - percent) - cellWidth / 3;
                rectF.left = leftFontWidth + (effectWidth / values.size()) * i - cellWidth / 2;
                rectF.right = leftFontWidth + (effectWidth / values.size()) * i + cellWidth / 2;
                rectF.bottom = histogramTop + (height - bottomFontHeight - histogramTop) * (1 - percent) + cellWidth / 3;
                canvas.drawOval(rectF, mHistogramPaint);
            }
        }
    }

    private void drawVerticalAxis(Canvas canvas) {
        canvas.drawLine(leftFontWidth, 0, leftFontWidth, height - bottomFontHeight, labelPaint);
        canvas.drawLine(leftFontWidth, height - bottomFontHeight, width, height - bottomFontHeight, labelPaint);
    }

    private void drawTextLabel(Canvas canvas) {
        // Labels are right-aligned 15 px left of the axis. Their baselines match the bar top for
        // 100%, 50% and 0%.
        canvas.drawText("100%", leftFontWidth - (int) mTextPaint.measureText("100%") - 15, histogramTop, mTextPaint);
        canvas.drawText("50%", leftFontWidth - (int) mTextPaint.measureText("50%") - 15, histogramTop + (height - bottomFontHeight - histogramTop) / 2, mTextPaint);
        canvas.drawText("0%", leftFontWidth - (int) mTextPaint.measureText("0%") - 15, height - bottomFontHeight, mTextPaint);
        for (int i = 1; i < values.size() + 1; i++) {
            // This local shadows the view-width field and is used only to centre the index under
            // its bar.
            int width = (int) mTextPaint.measureText("" + i);
            canvas.drawText(i + "", leftFontWidth + (effectWidth / values.size()) * i - width / 2, height - 3, mTextPaint);
        }
    }

    /*设置坐标点*/
    public void setValues(List<Integer> values) {
        // Skipping empty input also keeps drawHistogram and drawTextLabel from dividing
        // effectWidth by a zero size.
        if (values != null && !values.isEmpty()) {
            this.values.clear();
            this.values.addAll(values);
            invalidate();
        }
    }

    //获取字体高度
    private float getFontBaseLineY(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离
        // Returns the whole text height, top to bottom, not a baseline position.
        return (bottom - top);
    }
}
