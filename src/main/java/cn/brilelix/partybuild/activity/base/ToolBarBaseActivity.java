/*
 * Base class for screens with a Toolbar. After the views are bound it makes the toolbar the action
 * bar, shows text only in the barTitle view, and makes the back arrow finish the activity. Both
 * views are null-checked, so layouts without them still work.
 */
package cn.brilelix.partybuild.activity.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 带标题栏的界面：左侧返回，中间或左侧标题
 */
@EActivity
public abstract class ToolBarBaseActivity extends BaseActivity {

    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected TextView barTitle;

    @AfterViews
    protected void setToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The built-in title is switched off, so only barTitle shows text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setBarTitle(String title, int gravity) {
        if (barTitle != null) {
            barTitle.setText(title);
            barTitle.setGravity(gravity);
        }
    }

    /**
     * Passing false keeps the text visible but stops the field from taking focus, so it cannot be
     * typed in; click listeners still fire.
     */
    public void setEditTextClickable(boolean clickable, EditText editText) {
        editText.setFocusable(clickable);
        editText.setFocusableInTouchMode(clickable);
    }
}
