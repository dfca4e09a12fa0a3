/*
 * Shows a list of MetType items, each as one line of text in the adapter_meet_type2 row layout.
 */
package cn.brilelix.partybuild.admin.adapter.organlife;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.MetType;

import java.util.List;

public class MeetType2Adapter extends BaseAdapter {

    public MeetType2Adapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_meet_type2));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The list must hold only MetType objects; any other element type makes this cast throw.
        MetType sysVoluner = (MetType) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textview.setText(sysVoluner.getText());
    }

    /**
     * Caches the single TextView so that binding does not repeat the view lookup.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textview;

        public ViewHolder(View mView) {
            super(mView);
            textview = (TextView) mView.findViewById(R.id.textview);
        }
    }


}
