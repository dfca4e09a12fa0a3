/*
 * Popup created focusable, with a transparent background drawable and outside touches enabled, so
 * a touch outside or the back key closes it.
 */
package cn.brilelix.partybuild.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 可获得焦点、点外部关闭的弹窗
 */
public class ViewPopupWindow extends PopupWindow {

    public ViewPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
