/*
 * Binds training records to list rows that show a title, a training-type label, an address and a
 * date. onCreateViewHolder inflates the education row layout, and onBindViewHolder casts the item
 * at the position to Education and fills the holder. A fixed switch turns the type code into its
 * display label.
 */
package cn.brilelix.partybuild.adapter.education;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.education.Education;

import java.util.List;

public class EducationAdapter extends BaseAdapter {


    public EducationAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_education));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every list item is cast to Education, so any other type throws here.
        Education education = (Education) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Title, address and date are set as returned, without the blank check the type gets.
        viewHolder.title.setText(education.getTitle());
        // Maps known type codes to display labels. An unknown or null code clears the type view,
        // so a recycled holder does not keep the previous row's label.
        switch (String.valueOf(education.getType())) {
            case "PXLX_JZXX":
                viewHolder.type.setText("集中学习");
                break;
            case "PXLX_JZPX":
                viewHolder.type.setText("集中培训");
                break;
            case "PXLX_LLXX":
                viewHolder.type.setText("中心理论学习");
                break;
            default:
                viewHolder.type.setText("");
                break;
        }
        viewHolder.address.setText(education.getAddress());
        viewHolder.time.setText(education.getEducationDate());

    }

    /**
     * Holds the four text views, looked up once when the row is created, so binding does no view
     * search.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView type;
        public TextView address;
        public TextView time;

        public ViewHolder(View mView) {
            super(mView);
            title = (TextView) mView.findViewById(R.id.title);
            type = (TextView) mView.findViewById(R.id.type);
            address = (TextView) mView.findViewById(R.id.address);
            time = (TextView) mView.findViewById(R.id.time);
        }
    }

}
