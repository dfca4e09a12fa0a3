/*
 * Reserves a gap of space pixels after each item, below it in a vertical list and to its right
 * otherwise, and paints that gap in one colour. getItemOffsets and onDraw use the same skip test
 * on adapter positions, so a listed position gets neither gap nor paint. The setters return this
 * for chaining and take effect on the next layout and draw.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 纯色分割线：space 像素宽，setStepPosition 指定的位置后不画
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * Adapter positions whose trailing divider is left out; duplicate positions collapse in the
     * set.
     */
    private final Set<Integer> stepPositions = new HashSet<>();
    /**
     * Gap thickness in pixels, 1 unless setSpace changes it.
     */
    private int space = 1;

    public MyDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.LTGRAY);
    }

    public MyDividerItemDecoration setSpace(int space) {
        this.space = space;
        return this;
    }

    public MyDividerItemDecoration setStepPosition(int... positions) {
        for (int p : positions) stepPositions.add(p);
        return this;
    }

    public MyDividerItemDecoration setDividerColor(int color) {
        paint.setColor(color);
        return this;
    }

    private boolean skip(View view, RecyclerView parent) {
        // Looks the view up by adapter position, so the skip follows the data item rather than the
        // child's slot on screen.
        return stepPositions.contains(parent.getChildAdapterPosition(view));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than vertical is treated as horizontal.
        if (skip(view, parent)) outRect.set(0, 0, 0, 0);
        else if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, space);
        else outRect.set(0, 0, space, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (skip(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts below the child's bottom margin, inside the offset reserved
                // for it. With space 2, bottom 100 and margin 4 it fills y 104 to 106 across the
                // padded width.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + space, paint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                // Mirrors the vertical case: the divider sits right of the right margin and spans
                // the padded height.
                c.drawRect(left, parent.getPaddingTop(), left + space, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
