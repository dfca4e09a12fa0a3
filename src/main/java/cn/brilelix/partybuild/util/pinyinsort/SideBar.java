/*
 * Draws a vertical strip of 27 letters, each in an equal share of the height, and maps touches
 * back to a letter. Moving onto a new letter updates choose, calls the listener and shows the
 * letter in the optional text view. Lifting or cancelling clears the background and the highlight
 * and hides that view. Every touch event redraws the strip so the highlight follows the finger.
 */
package cn.brilelix.partybuild.util.pinyinsort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.util.DensityUtil;

/**
 * 右侧 A-Z 索引条：触摸时回调所在字母，并在 TextView 中放大显示
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 while no touch is active.
     */
    private int choose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtil.sp2px(context, 12));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.WHITE : Color.GRAY);
            // Subtracting half of ascent plus descent, where ascent is negative, puts the middle
            // of the glyphs on the middle of the cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales the touch's share of the height to 27 cells: a 540px bar touched at y 100 gives
        // 5, the letter F. Values past the last cell are filtered below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            // Resetting to -1 lets the next touch report its letter even when it is the same one.
            choose = -1;
            if (mTextDialog != null) mTextDialog.setVisibility(View.INVISIBLE);
        } else {
            setBackgroundColor(0x40000000);
            // Only a change of letter fires the listener, so moving within one cell does not
            // repeat the call.
            if (index != choose && index >= 0 && index < LETTERS.length) {
                choose = index;
                if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
                if (mTextDialog != null) {
                    mTextDialog.setText(LETTERS[index]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        // Returning true keeps this view receiving the rest of the gesture's move and up events.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
