/*
 * Draws a row of five-pointed stars, each filled, half filled or outlined according to a
 * fractional selection count. The constructor reads the RatingBarView attributes, converts size
 * from dp to px and then builds the paint. onMeasure sizes the view for starAllNum stars of
 * diameter 2*size separated by space. onDraw moves to each star's centre and picks the path to
 * draw. setSelNum changes the count and redraws.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.DensityUtil;

public class MyRatingBar extends View {
    private int starAllNum = 5;    //星星总数
    private float starSelNum;  //星星选择的个数
    private int space = 15;    //星星间距
    private int size = 20;     //星星大小
    private int color = Color.WHITE;     //星星颜色
    private Paint paint;


    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RatingBarView,
                defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            // The case labels are positions in the RatingBarView styleable array, mapped in the
            // order the comments give.
            switch (attr) {
                case 0: //星星总数
                    starAllNum = ta.getInteger(attr, 5);
                    break;
                case 1: //星星颜色
                    color = ta.getColor(attr, Color.WHITE);
                    break;
                case 2: //星星选择的个数
                    starSelNum = ta.getFloat(attr, 0.0f);
                    break;
                case 3: //星星大小
                    size = ta.getInteger(attr, 20);
                    break;
                case 4: //星星间距
                    space = ta.getInteger(attr, 10);
                    break;
                default:
                    break;
            }
        }
        ta.recycle();
        // Only size is converted from dp after reading. space is used as a raw pixel count.
        size = DensityUtil.dip2px(context, size);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are ignored. E.g. 5 stars, size 40 px and space 15 give 40*5*2 + 15*4 = 460
        // wide and 80 tall.
        int width = size * starAllNum * 2 + space * (starAllNum - 1);
        setMeasuredDimension(width, size * 2);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(color);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // size is the outer radius, so this puts the origin at the first star's centre.
        canvas.translate(size, size);
        for (int i = 0; i < starAllNum; i++) {
            // The path starts with a point at 0°. Turning by -18° moves the outer point at 288° to
            // 270°, so one point faces straight up.
            canvas.rotate(-18);
            // Star i is full when i + 1 <= starSelNum and half when starSelNum >= i + 0.5. E.g.
            // 2.5 gives two full, one half and two empty, while 2.3 leaves the third star empty.
            if (i <= starSelNum - 1) {
                drawCompleteStar(canvas);
            } else if (starSelNum * 2 >= (i * 2 + 1)) {
                drawHalfStar(canvas);
            } else {
                drawEmptyStar(canvas);
            }
            canvas.rotate(18);//旋转本来的角度, 这样X轴就没有旋转
            if (i != starAllNum - 1) {
                canvas.translate(size * 2 + space, 0);
            }
        }
    }

    //画完整的星星
    private void drawCompleteStar(Canvas canvas) {
        Path path = getCompletePath(size);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    //画半颗星星
    private void drawHalfStar(Canvas canvas) {
        // The outline radius shrinks by one pixel for the 2 px stroke. The shared size field must
        // be restored afterwards, because later stars and onMeasure read it.
        --size;
        Path pathEmpty = getCompletePath(size);
        ++size;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(pathEmpty, paint);

        // Fills the left half of the star, from the top point down to the inner corner straight
        // below it once the canvas is rotated.
        Path path = getHalfPath(size);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    //画空星星(空心)
    private void drawEmptyStar(Canvas canvas) {
        --size;
        Path path = getCompletePath(size);
        ++size;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    //制作半星星Path
    private Path getHalfPath(float size) {
        float inR = size / 6 + (size * sin(18)) / sin(126);   //内圆半径
        Path path = new Path();
        path.moveTo(cos(288) * size, sin(288) * size);
        path.lineTo(cos(108) * inR, sin(108) * inR);
        path.lineTo(cos(144) * size, sin(144) * size);
        path.lineTo(cos(180) * inR, sin(180) * inR);
        path.lineTo(cos(216) * size, sin(216) * size);
        path.lineTo(cos(252) * inR, sin(252) * inR);
        path.close();
        return path;
    }

    //制作完整星星Path
    private Path getCompletePath(float size) {
        // Outer points at radius size alternate every 36° with inner corners at radius inR.
        float inR = size / 6 + (size * sin(18)) / sin(126);   //内圆半径
        Path path = new Path();
        path.moveTo(cos(0) * size, sin(0) * size);
        path.moveTo(cos(0) * size, sin(0) * size);
        path.lineTo(cos(36) * inR, sin(36) * inR);
        path.lineTo(cos(72) * size, sin(72) * size);
        path.lineTo(cos(108) * inR, sin(108) * inR);
        path.lineTo(cos(144) * size, sin(144) * size);
        path.lineTo(cos(180) * inR, sin(180) * inR);
        path.lineTo(cos(216) * size, sin(216) * size);
        path.lineTo(cos(252) * inR, sin(252) * inR);
        path.lineTo(cos(288) * size, sin(288) * size);
        path.lineTo(cos(324) * inR, sin(324) * inR);
        path.close();
        return path;
    }

    /**
     * Converts degrees to radians and returns a float, because Path takes floats.
     */
    private float cos(int num) {
        return (float) Math.cos(num * Math.PI / 180);
    }

    private float sin(int num) {
        return (float) Math.sin(num * Math.PI / 180);
    }

    /**
     * No clamping is done. A count at or above starAllNum draws every star full.
     */
    public void setSelNum(float selNum) {
        this.starSelNum = selNum;
        invalidate();
    }
}
