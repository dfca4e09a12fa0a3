/*
 * Supplies spinner rows from a list, each row being a single title view. Subclasses fill the title
 * in setHolderView, while this class handles inflation and view reuse. The list is held by
 * reference, and getCount needs it to be non-null.
 */
package cn.brilelix.partybuild.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.brilelix.partybuild.R;

/**
 * 下拉框适配器基类：每行一个标题
 */
public abstract class BaseSpinnerAdapter extends android.widget.BaseAdapter {

    protected List mList;
    private final Context mContext;

    public BaseSpinnerAdapter(Context context, List list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its holder stored as the tag; recycled rows get the
        // holder back from the tag, so findViewById runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_spinner, parent, false);
            holder = new ViewHolder((TextView) convertView.findViewById(R.id.title));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setHolderView(position, holder);
        return convertView;
    }

    protected abstract void setHolderView(int position, ViewHolder holder);

    public static class ViewHolder {
        private final TextView title;

        ViewHolder(TextView title) {
            this.title = title;
        }

        public TextView getTitle() {
            return title;
        }
    }
}
