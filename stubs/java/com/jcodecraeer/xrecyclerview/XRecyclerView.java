// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView with pull-to-refresh (header row at position 0) and load-more at the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = Integer.MIN_VALUE, TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private TextView mHeader;
    private FrameLayout mFooterBox;
    /** The header and footer views each sit in one holder only. */
    private final ViewHolder mHeaderHolder, mFooterHolder;
    private LoadingMoreFooter mFooter;
    private int mFooterState = LoadingMoreFooter.STATE_COMPLETE;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true, isRefreshing, isLoadingData, isNoMore;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pull header is plain text with no arrow or progress animation, unlike the library's
        // ArrowRefreshHeader.
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mFooterBox = new FrameLayout(context);
        mFooterBox.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFootView(new LoadingMoreFooter(context));
        mHeaderHolder = new ViewHolder(mHeader) {
        };
        mFooterHolder = new ViewHolder(mFooterBox) {
        };
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void addFootView(View view) {
        // A footer that is not a LoadingMoreFooter throws here, whereas the library also takes
        // other views.
        mFooter = (LoadingMoreFooter) view;
        mFooterBox.removeAllViews();
        mFooterBox.addView(view);
        setFooterState(mFooterState);
    }

    public void refreshComplete() {
        isRefreshing = false;
        // The header snaps shut at once, whereas the library animates it closing.
        setHeader(0, "");
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        setFooterState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setIsnomore(boolean noMore) {
        isNoMore = noMore;
        loadMoreComplete();
    }

    public void reset() {
        setIsnomore(false);
        refreshComplete();
    }

    private void setFooterState(int state) {
        mFooterState = state;
        mFooter.setState(state);
    }

    private void setHeader(int height, String text) {
        mHeader.setText(text);
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
    }

    /** The header row (position 0) is laid out at the top edge. */
    private boolean atTop() {
        return mHeader.getParent() == this && mHeader.getTop() >= getPaddingTop();
    }

    private int threshold() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int height = mHeader.getLayoutParams().height;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY == -1 ? 0 : e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !isRefreshing && mLoadingListener != null && atTop()) {
                    int h = Math.max(0, height + (int) (dy / 2));
                    if (h > 0 || height > 0) {
                        setHeader(h, h >= threshold() ? "释放立即刷新" : "下拉刷新");
                        if (h > 0) return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (!isRefreshing && height > 0) {
                    if (height >= threshold() && mLoadingListener != null) {
                        isRefreshing = true;
                        setHeader(threshold(), "正在刷新...");
                        mLoadingListener.onRefresh();
                    } else {
                        setHeader(0, "");
                    }
                }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is only checked for LinearLayoutManager and its subclasses, whereas the
        // library also handles StaggeredGridLayoutManager.
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && mWrapAdapter != null && !isLoadingData && !isRefreshing
                && !isNoMore && mWrapAdapter.inner.getItemCount() > 0 && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= mWrapAdapter.getItemCount() - 2) {
            isLoadingData = true;
            setFooterState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter != null && mWrapAdapter.isExtra(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + 1, to + 1);
                }
            });
        }

        boolean isExtra(int position) {
            return position == 0 || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : position == getItemCount() - 1 ? TYPE_FOOTER : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) return mHeaderHolder;
            if (viewType == TYPE_FOOTER) return mFooterHolder;
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isExtra(position)) inner.onBindViewHolder(holder, position - 1);
        }
    }
}
