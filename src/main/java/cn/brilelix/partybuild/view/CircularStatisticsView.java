/*
 * Draws a ring chart of finished versus unfinished counts with one or two lines of text in its
 * centre. Colours and title text size are read from XML attributes in the constructor and baked
 * into two Paint objects by init, while the ring radius and padding are fixed values rather than
 * attributes. Nothing is drawn until setVal supplies a Val, whose finishPerc is the sweep in
 * degrees of the coloured arc drawn clockwise from twelve o'clock over a full grey ring. setLabel
 * changes the text before and after each count, and setHideBottom drops the second line.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.DensityUtil;

public class CircularStatisticsView extends View {

    private int radius;

    private Context context;

    private int mTitleTextColor;
    private int mTitleTextSize;
    private int circleColor;

    private String label1;
    private String label2;

    /**
     * Suffixes appended after the counts; they stay empty unless setLabel receives more than two
     * entries.
     */
    private String label11 = "";
    private String label22 = "";



    private Paint mPaint;
    private Paint mArcPaint;

    private int mPaddding;

    private Val mVal;

    private boolean hideBottom;


    public CircularStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Reading through the theme lets attribute values given as theme or style references
        // resolve; defStyleRes 0 means no fallback style resource is used.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CircularStatisticsView, defStyleAttr, 0);

        int n = a.getIndexCount();

        // Only attributes actually set in XML are visited, so anything left out keeps the
        // default assigned here.
        circleColor = 0xff00FF00;
        mTitleTextColor = 0xFF000000;
        // Computes 14 sp in pixels for this display, so the text size scales with the user's font
        // setting.
        mTitleTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.CircularStatisticsView_circle_color:
                    circleColor = a.getColor(attr, 0xff00FF00);
                    break;
                case R.styleable.CircularStatisticsView_title_text_color:
                    // 默认颜色设置为黑色
                    mTitleTextColor = a.getColor(attr, 0xFF000000);
                    break;
                case R.styleable.CircularStatisticsView_title_text_size:
                    // 默认设置为14sp
                    mTitleTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
                    break;
            }

        }

        a.recycle();

        // init must run after the attributes are read, because it copies mTitleTextSize and
        // mTitleTextColor into mPaint.
        init();

    }

    public CircularStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularStatisticsView(Context context) {
        this(context, null);
    }

    private void init() {

        // The ring size comes from these fixed values, not from the measured view size, so a
        // larger view just leaves more space around the ring.
        radius = DensityUtil.dip2px(context, 55);
        mPaddding = DensityUtil.dip2px(context, 5);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTitleTextSize);
        mPaint.setColor(mTitleTextColor);

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        // The stroke is 10 raw pixels and is centred on the circle's path, so half of it lies
        // outside the radius; mPaddding gives it room when the view is sized from onMeasure.
        mArcPaint.setStrokeWidth(10);
        mArcPaint.setStyle(Paint.Style.STROKE);

        // label1 is still unset when init runs from the constructor, so these defaults are always
        // applied first and setLabel replaces them later.
        if (TextUtils.isEmpty(label1)){
            label1 = "已完成";
            label2 = "未完成";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Only an EXACTLY spec is taken as given; for AT_MOST or UNSPECIFIED the view asks for the
        // diameter plus padding on both sides, for example 2 * 165 + 2 * 15 = 360 pixels with a
        // 165-pixel radius and 15-pixel padding, without clamping to an AT_MOST limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = (radius * 2) + (mPaddding * 2);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (radius * 2) + (mPaddding * 2);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mVal != null) {

            mPaint.setColor(mTitleTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);

            // The two lines sit symmetrically about the centre, each offset by half the font
            // height: with a 40-pixel font height the baselines are 20 pixels above and below the
            // centre. With hideBottom set, only the first line is drawn, with its baseline on the
            // centre.
            if (!hideBottom) {
                canvas.drawText(label1 + mVal.getHasFinish() + label11, getWidth() / 2, (getHeight() / 2) - (getFontBaseLineY(mPaint) / 2), mPaint);
                canvas.drawText(label2 + mVal.getNotFinish() + label22, getWidth() / 2, (getHeight() / 2) + (getFontBaseLineY(mPaint) / 2), mPaint);
            } else {
                canvas.drawText(label1 + mVal.getHasFinish() + label11, getWidth() / 2, (getHeight() / 2), mPaint);
            }

            // 绘制背景

            float backgroundStartAngle = 0;
            float backgroundSweepAngle = 360;

            // The background ring colour comes from a colour resource rather than an attribute,
            // and it is drawn before the progress arc so the arc lies on top.
            mArcPaint.setColor(ContextCompat.getColor(context, R.color.colorE0));

            RectF backgroundRect = new RectF(
                    (getWidth() / 2) - radius,
                    (getHeight() / 2) - radius,
                    (getWidth() / 2) + radius,
                    (getHeight() / 2) + radius
            );

            canvas.drawArc(backgroundRect, backgroundStartAngle, backgroundSweepAngle, false, mArcPaint);

            float progressStartAngle = -90;
            // finishPerc is used directly as a sweep in degrees, so 360 closes the ring and 90
            // fills a quarter of it.
            float progressSweepAngle = mVal.getFinishPerc();

            mArcPaint.setColor(circleColor);
            // Same bounds as the background ring, so the progress arc overlays it exactly.
            RectF progressRect = new RectF(
                    getWidth() / 2 - radius,
                    getHeight() / 2 - radius,
                    getWidth() / 2 + radius,
                    getHeight() / 2 + radius
            );
            canvas.drawArc(progressRect, progressStartAngle, progressSweepAngle, false, mArcPaint);
        }
    }

    /**
     * 获取文字高度（bottom - top）。
     */
    private float getFontBaseLineY(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * Stores the given Val itself; changing its counts through its setters later does not change
     * finishPerc, which is fixed when the Val is constructed.
     */
    public void setVal(Val val) {

        this.mVal = val;
        invalidate();
    }

    /**
     * Expects either two entries (prefixes only) or at least four (prefixes, then suffixes); with
     * only two, label11 and label22 keep their previous values.
     */
    public void setLabel(String[] labs) {
        this.label1 = labs[0];
        this.label2 = labs[1];
        if (labs.length>2){
            this.label11 = labs[2];
            this.label22 = labs[3];
        }
        invalidate();
    }

    /**
     * Does not call invalidate, so the change shows at the next redraw, for example the one
     * triggered by setVal.
     */
    public void setHideBottom(boolean hideBottom) {
        this.hideBottom = hideBottom;
    }


    /**
     * 描述：自定义计数对象
     */

    public static class Val {

        private int hasFinish;  // 已完成
        private int notFinish;  // 未完成
        private float finishPerc;  // 已完成部分对应的角度

        /**
         * The sweep is the finished share of a full turn: 3 finished and 1 unfinished give 3 / 4 *
         * 360 = 270 degrees. The division is done in float, so 0 and 0 give NaN rather than an
         * exception.
         */
        public Val(int hasFinish, int notFinish){
            this.hasFinish = hasFinish;
            this.notFinish = notFinish;
            this.finishPerc = ((float) hasFinish / (hasFinish + notFinish)) * 360;
        }

        /**
         * Takes the sweep angle as given instead of deriving it from the counts, so the angle need
         * not match them.
         */
        public Val(int hasFinish, int notFinish, float finishPerc){
            this.hasFinish = hasFinish;
            this.notFinish = notFinish;
            this.finishPerc = finishPerc;
        }

        public int getHasFinish() {
            return hasFinish;
        }

        public void setHasFinish(int hasFinish) {
            this.hasFinish = hasFinish;
        }

        public int getNotFinish() {
            return notFinish;
        }

        public void setNotFinish(int notFinish) {
            this.notFinish = notFinish;
        }

        public float getFinishPerc() {
            return finishPerc;
        }

    }
}
