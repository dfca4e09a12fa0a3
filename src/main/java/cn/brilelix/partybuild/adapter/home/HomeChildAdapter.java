/*
 * Binds Article items as cells with an optional icon and a title, for use inside a home-screen
 * grid row. One constructor also takes a click listener and stores it, while the other leaves the
 * listener to the base class. The holder reacts to item-touch selection by changing its
 * background.
 */
package cn.brilelix.partybuild.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.helper.ItemTouchHelperViewHolder;
import cn.brilelix.partybuild.data.home.Article;

import java.util.List;

public class HomeChildAdapter extends BaseAdapter {


    public HomeChildAdapter(Context context, AdapterItemClickListen adapterItemClickListen, List<Article> list) {
        super(context, list);
        mAdapterItemClickListen = adapterItemClickListen;
    }

    public HomeChildAdapter(Context context, List<Article> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_home_child));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Article childData = (Article) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        int imageRes = childData.getImgRes();
        // An image resource of 0 means no icon. The icon is then GONE rather than just hidden, so
        // the cell keeps no space for it. VISIBLE is set again in the other branch because holders
        // are recycled.
        if (imageRes != 0) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(childData.getImgRes());
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }
        viewHolder.name.setText(childData.getTitle());
        // Marking the title selected lets a TextView with marquee ellipsizing scroll a long title.
        viewHolder.name.setSelected(true);

    }


    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView name;
        public ImageView icon;
        public ImageView delLabel;

        public ViewHolder(View mView) {
            super(mView);
            icon = (ImageView) mView.findViewById(R.id.icon);
            delLabel = (ImageView) mView.findViewById(R.id.del_label);
            name = (TextView) mView.findViewById(R.id.name);
        }

        /**
         * Called while a drag or swipe holds this item, and highlights it; onItemClear restores
         * the blank background when the gesture ends.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundResource(R.color.colorEaeaea);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.shape_blank_moreinfo);
        }
    }


}
