/*
 * Passes each scroll change on to every registered listener after the view's own handling, so a
 * header and many rows can follow one scroller.
 */
package cn.brilelix.partybuild.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可注册多个滚动监听的 HorizontalScrollView，用于表头与各行同步横向滚动
 */
public class MyHScrollView extends HorizontalScrollView {
    /**
     * Listeners are only ever added; one registered twice is called twice.
     */
    private final List<OnScrollChangedListener> mListeners = new ArrayList<>();

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : mListeners) listener.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
