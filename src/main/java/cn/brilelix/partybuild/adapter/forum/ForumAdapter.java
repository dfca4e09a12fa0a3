/*
 * Binds forum posts to list rows that show title, author, creation date, view count and reply
 * count. onCreateViewHolder inflates the forum row layout, and onBindViewHolder casts each item to
 * Forum and fills the holder.
 */
package cn.brilelix.partybuild.adapter.forum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.forum.Forum;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

/**
 * 论坛公用帖子列表
 */
public class ForumAdapter extends BaseAdapter {


    public ForumAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_forum));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every list item must be a Forum, or this cast throws ClassCastException.
        Forum forum = (Forum) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Blank title, author or date fields are cleared, so no text carries over from a
        // recycled row.
        if (StringUtil.isNotNull(forum.getTitle())) {
            viewHolder.title.setText(forum.getTitle());
        } else {
            viewHolder.title.setText("");
        }
        if (StringUtil.isNotNull(forum.getCreateUserName())) {
            viewHolder.person.setText(forum.getCreateUserName());
        } else {
            viewHolder.person.setText("");
        }
        if (StringUtil.isNotNull(forum.getCreateDate())) {
            viewHolder.time.setText(forum.getCreateDate());
        } else {
            viewHolder.time.setText("");
        }
        // Counts are appended to fixed labels without a blank check, so a view count of 12 shows
        // as "阅：12" and a reply count of 3 shows as "回复：3".
        viewHolder.readNum.setText("阅："+forum.getViewCount());
        viewHolder.reply.setText("回复："+forum.getReplyCount());



    }

    /**
     * Holds the five text views found once at creation. The lookup order does not matter, because
     * each field is found by its own id.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView person;
        public TextView time;
        public TextView readNum;
        public TextView reply;

        public ViewHolder(View mView) {
            super(mView);
            person = (TextView) mView.findViewById(R.id.person);
            readNum = (TextView) mView.findViewById(R.id.readNum);
            reply = (TextView) mView.findViewById(R.id.reply);
            time = (TextView) mView.findViewById(R.id.time);
            title = (TextView) mView.findViewById(R.id.title);
        }
    }

}
