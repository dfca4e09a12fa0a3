/*
 * Base class for paged list screens. After the views are bound, setAdapter wires the subclass's
 * adapter and registers this class as the item-click and pull listener. Every onResume and every
 * pull-to-refresh go back to page 0 and call the subclass's loadData. Subclasses fill the
 * adapter's list and then call refreshView or loadError, which stop the refresh spinner or the
 * load-more spinner depending on whether page 0 is the current page.
 */
package cn.brilelix.partybuild.activity.base;

import android.support.v7.widget.LinearLayoutManager;

import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.PageManager;
import cn.brilelix.partybuild.view.MyLoadingMoreFooter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 分页列表界面，同 BaseRecycleFragment：onResume 与刷新从第0页重新加载，加载更多到 pageCount 为止
 */
@EActivity
public abstract class XrecycleviewActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen, XRecyclerView.LoadingListener {

    @ViewById
    protected XRecyclerView xrecycleview;

    protected BaseAdapter mBaseAdapter;

    /**
     * Starts at page 0; subclasses set pageCount from the server's reply.
     */
    protected PageManager mPageManager = new PageManager(0);

    @AfterViews
    protected void setUpViews() {
        setAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, so changes made on other screens
        // show up.
        reload();
    }

    protected void setAdapter() {
        if (xrecycleview.getLayoutManager() == null) {
            xrecycleview.setLayoutManager(new LinearLayoutManager(this));
        }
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

    @Override
    public void onRefresh() {
        xrecycleview.reset();
        mPageManager.setPageIndex(0);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount 3 and pageIndex 2 the last page is already loaded, so only the
        // no-more footer is shown. With pageCount 0, before any reply, load-more never fetches.
        if (mPageManager.getPageIndex() + 1 >= mPageManager.getPageCount()) {
            xrecycleview.setIsnomore(true);
        } else {
            mPageManager.setPageIndex(mPageManager.getPageIndex() + 1);
            loadData();
        }
    }

    protected void setNoMoreFooter() {
        xrecycleview.addFootView(new MyLoadingMoreFooter(this));
    }

    protected void setNoRefresh() {
        xrecycleview.setPullRefreshEnabled(false);
    }

    @UiThread
    protected void refreshView() {
        dismissProgressDialog();
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
            // The page index tells which spinner to stop: page 0 came from a refresh, any later
            // page from load-more.
            if (mPageManager.getPageIndex() == 0) {
                xrecycleview.refreshComplete();
            } else {
                xrecycleview.loadMoreComplete();
            }
        }
    }

    @Override
    @UiThread
    protected void loadError() {
        super.loadError();
        // A failed load-more steps the index back, so the next load-more asks for the same page
        // again; for example, a failed page 2 goes back to 1.
        if (mPageManager.getPageIndex() == 0) {
            xrecycleview.refreshComplete();
        } else {
            mPageManager.setPageIndex(mPageManager.getPageIndex() - 1);
            xrecycleview.loadMoreComplete();
        }
    }

    protected void reload() {
        // The index is reset before loadData runs, because the subclass sends the current index in
        // its request.
        mPageManager.setPageIndex(0);
        xrecycleview.reset();
        loadData();
    }
}
