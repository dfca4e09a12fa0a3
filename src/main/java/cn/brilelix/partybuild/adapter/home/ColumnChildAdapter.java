/*
 * Column-grid adapter that forwards tab clicks and long presses to ColumnFragment's listener, and
 * allows drag reordering only while delete mode is shown. Reordering moves entries in the shared
 * Article.selectedArticleList rather than in the adapter's own list.
 */
package cn.brilelix.partybuild.adapter.home;

import android.content.Context;

import cn.brilelix.partybuild.admin.adapter.home.SysColumnChildAdapter;
import cn.brilelix.partybuild.commoninterface.OnTabsInteractionListener;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.fragment.home.ColumnFragment;

import java.util.List;

/**
 * 栏目选择的网格：同 SysColumnChildAdapter，点击/长按交给 ColumnFragment 的监听，拖动排序改 Article.selectedArticleList
 */
public class ColumnChildAdapter extends SysColumnChildAdapter {

    /**
     * Local copy of the delete-mode flag, kept in step by setShowDelete.
     */
    private boolean isShowDelete = false;

    public ColumnChildAdapter(Context context, List<Article> list, final ColumnFragment.OnTabsInteractionListener onTabsInteractionListener, int type) {
        super(context, list, new OnTabsInteractionListener() {
            @Override
            public void onTabInteraction(Article article) {
                onTabsInteractionListener.onTabInteraction(article);
            }

            @Override
            public void onLongClick() {
                onTabsInteractionListener.onLongClick();
            }
        }, type);
    }

    @Override
    public void setShowDelete(boolean showDelete) {
        super.setShowDelete(showDelete);
        isShowDelete = showDelete;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (isShowDelete) {
            // Same remove-then-insert as BaseAdapter, but applied to Article.selectedArticleList;
            // returning false outside delete mode makes the drag callback refuse the move.
            Article.selectedArticleList.add(toPosition, Article.selectedArticleList.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;
    }
}
