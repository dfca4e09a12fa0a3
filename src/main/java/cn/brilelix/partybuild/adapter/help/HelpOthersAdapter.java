/*
 * Binds help records to list rows that show a title and an update date. onBindViewHolder casts
 * each item to HelpOther and sets both text views, leaving a view empty when its value is blank.
 */
package cn.brilelix.partybuild.adapter.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.help.HelpOther;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class HelpOthersAdapter extends BaseAdapter {


    public HelpOthersAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from the help-others layout, because viewType is ignored.
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_help_others));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Every list item must be a HelpOther for this cast to succeed.
        HelpOther helpOther = (HelpOther) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Blank values clear the text, since the holder may be recycled.
        if (StringUtil.isNotNull(helpOther.getTitle())) {
            viewHolder.title.setText(helpOther.getTitle());
        } else {
            viewHolder.title.setText("");
        }

        if (StringUtil.isNotNull(helpOther.getUpdateDate())) {
            viewHolder.date.setText(helpOther.getUpdateDate());
        } else {
            viewHolder.date.setText("");
        }
    }

    /**
     * Keeps the title and date views, found once when the row view is created.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView date;

        public ViewHolder(View mView) {
            super(mView);
            title = (TextView) mView.findViewById(R.id.title);
            date = (TextView) mView.findViewById(R.id.date);
        }
    }

}
