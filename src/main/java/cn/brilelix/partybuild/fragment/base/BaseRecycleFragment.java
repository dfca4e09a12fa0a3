/*
 * Binds an XRecyclerView to an adapter supplied by a subclass and pages through data with a
 * PageManager. Once the views are injected, the adapter and listeners are installed. Every
 * onResume restarts paging at page 0 and calls the subclass's loadData. Pull-to-refresh goes back
 * to page 0, and load-more moves forward one page until the index reaches the page count. The
 * subclass finishes each load with refreshView or loadError, which end the refresh or the
 * load-more depending on the page index.
 */
package cn.brilelix.partybuild.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.PageManager;
import cn.brilelix.partybuild.view.MyLoadingMoreFooter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BaseRecycleFragment extends BaseFragment implements BaseAdapter.AdapterItemClickListen, XRecyclerView.LoadingListener {

    @ViewById
    protected XRecyclerView xrecycleview;
    @ViewById
    protected LinearLayout buffer;
    @ViewById
    protected TextView noData;

    /**
     * 主适配器
     */
    protected BaseAdapter mBaseAdapter;

    /**
     * 分页管理
     */
    protected PageManager mPageManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void setUpViews() {
        // Runs once the views are injected and before onResume, so xrecycleview already has its
        // adapter and listener when the first load starts.
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
        xrecycleview.reset();
        showView(buffer, View.VISIBLE);
        loadData();
    }

    /**
     * 初始化相关变量
     */
    private void init() {
        // A new PageManager on every resume drops any page count from the previous load, and
        // paging starts again at index 0.
        mPageManager = new PageManager(0);
    }

    protected void setAdapter() {
        mBaseAdapter = setBaAdapter();
        xrecycleview.setLoadingListener(this);
        mBaseAdapter.setAdapterItemClickListen(this);
        xrecycleview.setAdapter(mBaseAdapter);
    }

    protected abstract BaseAdapter setBaAdapter();

    protected abstract void loadData();

    @Override
    public void onAdapterItemClickListen(Object o) {

    }

    /*****************************************刷新、加载更多****************************************/

    @Override
    public void onRefresh() {
        xrecycleview.reset();
        mPageManager.setPageIndex(0);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Example: index 2 with page count 2 marks the list as having no more items; index 1 with
        // count 2 moves to page 2 and loads it.
        if (mPageManager.getPageIndex() == mPageManager.getPageCount()) {
            xrecycleview.setIsnomore(true);
        } else {
            mPageManager.setPageIndex(mPageManager.getPageIndex() + 1);
            loadData();
        }
    }

    /**
     * 设置到底加载更多样式
     */
    protected void setNoMoreFooter() {
        if (getActivity() != null) {
            xrecycleview.addFootView(new MyLoadingMoreFooter(getActivity()));
        }
    }

    /**
     * 禁用刷新
     */
    protected void setNoRefresh() {
        xrecycleview.setPullRefreshEnabled(false);
    }

    @Override
    @UiThread
    protected void loadError() {
        if (!isDestroy) {
            showView(noData, View.GONE);
            showView(buffer, View.GONE);
            // Index 0 means the failed request was a refresh, so only the pull header is closed.
            if (mPageManager.getPageIndex() == 0) {
                xrecycleview.refreshComplete();
            } else {
                // A failed load-more steps the index back, e.g. from 3 to 2, so the next load-more
                // asks for page 3 again.
                mPageManager.setPageIndex(mPageManager.getPageIndex() - 1);
                xrecycleview.loadMoreComplete();
            }
            showToastInUI(getActivity(), R.string.serverdata_error);
        }
    }

    /**
     * 主线程，刷新数据更新UI
     */
    @UiThread
    protected void refreshView() {
        showView(buffer, View.GONE);
        // mBaseAdapter is null after onDestroy, so a late callback only hides the buffer.
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
            if (mPageManager.getPageIndex() == 0) {
                if (xrecycleview != null) {
                    xrecycleview.refreshComplete();
                }
            } else {
                if (xrecycleview != null) {
                    xrecycleview.loadMoreComplete();
                }
            }
            // The empty view shows only when the adapter holds no items after this update.
            showView(noData, mBaseAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected void reload() {
        mPageManager.setPageIndex(0);
        xrecycleview.reset();
        loadData();
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy() so refreshView calls that arrive later skip the
        // adapter.
        mBaseAdapter = null;
        super.onDestroy();
    }

}
