/*
 * Spinner adapter that shows each forum plate by its name.
 */
package cn.brilelix.partybuild.adapter.forum;

import android.content.Context;

import cn.brilelix.partybuild.adapter.base.BaseSpinnerAdapter;
import cn.brilelix.partybuild.data.forum.ForumPlates;

import java.util.List;

/**
 * 论坛板块
 */
public class ForumPlatesAdpter extends BaseSpinnerAdapter {

    public ForumPlatesAdpter(Context context, List<ForumPlates> category) {
        super(context, category);
    }

    /**
     * Casts the item at the position to ForumPlates and writes its name into the holder's title
     * view.
     */
    @Override
    protected void setHolderView(int position, ViewHolder holder) {

        ForumPlates forumPlates = (ForumPlates) mList.get(position);

        holder.getTitle().setText(forumPlates.getName());
    }
}
