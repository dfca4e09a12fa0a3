/*
 * Adds an edit mode to a column grid of articles on top of the inherited article binding. While
 * setShowDelete(true) is in effect, rows of a type 1 adapter get a grey background and a visible
 * delete label. In that mode a tap hands the row's Article to the tabs listener, and drag moves
 * reorder the shared static list Article.selectedArticleListSys. Outside edit mode a row is not
 * clickable, and a long press only notifies the listener. The flag is read only while binding, so
 * rows already on screen change only after they are bound again.
 */
package cn.brilelix.partybuild.admin.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.HomeChildAdapter;
import cn.brilelix.partybuild.commoninterface.OnTabsInteractionListener;
import cn.brilelix.partybuild.data.home.Article;

import java.util.List;

public class SysColumnChildAdapter extends HomeChildAdapter {

    private boolean isShowDelete=false;
    OnTabsInteractionListener mOnTabsInteractionListener;
    int type;

    public SysColumnChildAdapter(Context context, BaseAdapter.AdapterItemClickListen adapterItemClickListen, List<Article> list) {
        super(context, adapterItemClickListen,list);

    }

    /**
     * Passes a null item click listener to the base adapter, so taps and long presses reach the
     * caller only through mOnTabsInteractionListener. Type decides whether the delete label can
     * ever appear.
     */
    public SysColumnChildAdapter(Context context,  List<Article> list, OnTabsInteractionListener onTabsInteractionListener,int type) {
        this(context,(BaseAdapter.AdapterItemClickListen)null,list);
        this.mOnTabsInteractionListener=onTabsInteractionListener;
        this.type=type;
    }




    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final HomeChildAdapter.ViewHolder viewHolder = (HomeChildAdapter.ViewHolder) holder;

        viewHolder.itemView.setPadding(8,8,8,8);
        final Article childData = (Article) mList.get(position);
        // Only a type 1 adapter shows the delete label, and only in edit mode; every other
        // combination hides it.
        if(type==1&&isShowDelete){
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorEee));
            viewHolder.delLabel.setVisibility(View.VISIBLE);
        }else{
            viewHolder.delLabel.setVisibility(View.GONE);
        }
        if(isShowDelete){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnTabsInteractionListener.onTabInteraction(childData);
                }
            });
        }else{
            // Clears any background left by an earlier edit-mode bind of this recycled view.
            viewHolder.itemView.setBackgroundResource(0);
            holder.itemView.setClickable(false);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed.
                    mOnTabsInteractionListener.onLongClick();
                    return false;
                }
            });
        }

    }
    public void setShowDelete(boolean showDelete){
        isShowDelete=showDelete;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if(isShowDelete){
            // Moves the entry inside the static list, not mList. For example, [A,B,C] moved from 0
            // to 2 becomes [B,C] after the remove and [B,C,A] after the insert. Returning false
            // outside edit mode refuses the drag.
            Article.selectedArticleListSys.add(toPosition, Article.selectedArticleListSys.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;

    }

}
