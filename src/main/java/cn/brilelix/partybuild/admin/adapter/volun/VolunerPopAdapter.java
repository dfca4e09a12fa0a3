/*
 * Shows a plain list of strings as chip-style labels. Each bind sets the text and then the
 * padding, size and colours in code, so every label looks the same whatever the layout defines.
 */
package cn.brilelix.partybuild.admin.adapter.volun;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;

import java.util.List;

public class VolunerPopAdapter extends BaseAdapter {

    public VolunerPopAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_service_expertise));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list must hold String items; any other element type fails this cast.
        String title = (String) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(title);
        // Padding is given in pixels (10 left and right, 5 top and bottom), while setTextSize(14)
        // is read as sp, so the text scales with density but the padding does not.
        viewHolder.title.setPadding(10, 5, 10, 5);
        viewHolder.title.setTextSize(14);
        viewHolder.title.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorYellow));
        viewHolder.title.setTextColor(ContextCompat.getColor(cxt, R.color.colorWhite));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View mView) {
            super(mView);
            title = (TextView) mView.findViewById(R.id.title);
        }
    }
}
