package cn.brilelix.partybuild.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.fragment.home.ColumnFragment;

import java.util.List;

/**
 * 栏目选择的网格：编辑状态下点击选中/取消，已选栏目（type 1）可拖动排序
 */
public class ColumnChildAdapter extends HomeChildAdapter {

    private boolean isShowDelete = false;
    ColumnFragment.OnTabsInteractionListener mOnTabsInteractionListener;
    int type;

    public ColumnChildAdapter(Context context, List<Article> list, ColumnFragment.OnTabsInteractionListener onTabsInteractionListener, int type) {
        super(context, list);
        this.mOnTabsInteractionListener = onTabsInteractionListener;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final HomeChildAdapter.ViewHolder viewHolder = (HomeChildAdapter.ViewHolder) holder;
        viewHolder.itemView.setPadding(8, 8, 8, 8);
        final Article childData = (Article) mList.get(position);
        if (type == 1 && isShowDelete) {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorEee));
            viewHolder.delLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delLabel.setVisibility(View.GONE);
        }
        if (isShowDelete) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnTabsInteractionListener.onTabInteraction(childData);
                }
            });
        } else {
            viewHolder.itemView.setBackgroundResource(0);
            holder.itemView.setClickable(false);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mOnTabsInteractionListener.onLongClick();
                    return false;
                }
            });
        }
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (isShowDelete) {
            Article.selectedArticleList.add(toPosition, Article.selectedArticleList.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;
    }
}
