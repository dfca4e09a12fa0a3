// Stand-in for XRecyclerView's load-more footer (com.jcodecraeer.xrecyclerview): a row showing the load-more state.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;
    private TextView mText;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mText = new TextView(context);
        addView(mText);
        setState(STATE_COMPLETE);
    }

    public void setState(int state) {
        // Only a line of text is shown, whereas the library's footer also shows a progress spinner
        // while loading.
        mText.setText(state == STATE_NOMORE ? "没有更多了" : "正在加载...");
        setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
    }
}
