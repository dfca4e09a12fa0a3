/*
 * Shows guidance records as rows with a title, a date and a state label that reads finished or
 * unfinished.
 */
package cn.brilelix.partybuild.adapter.instructor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.instructor.GuideInfo;

import java.util.List;

public class GuideInfoAdapter extends BaseAdapter {

    public GuideInfoAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_guide_info));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GuideInfo guideInfo = (GuideInfo) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.submit.setText(guideInfo.getGuideTitle());
        viewHolder.date.setText(guideInfo.getGuideDate());
        // Only an isFinished value of 1 counts as finished, shown in grey. A value of 0 or any
        // other value shows the unfinished label in the primary colour. Both branches set text and
        // colour, so a recycled row never keeps the other state's colour.
        if (1 == guideInfo.getIsFinished()) {
            viewHolder.state.setText("已完成");
            viewHolder.state.setTextColor(ContextCompat.getColor(cxt, R.color.color999));
        } else {
            viewHolder.state.setText("未完成");
            viewHolder.state.setTextColor(ContextCompat.getColor(cxt, R.color.colorPrimary));
        }

    }


    /**
     * Holder for the three text views of adapter_guide_info; the field named submit holds the
     * guide title.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public TextView submit;
        public TextView date;
        public TextView state;

        public ViewHolder(View mView) {
            super(mView);
            submit = (TextView) mView.findViewById(R.id.submit);
            date = (TextView) mView.findViewById(R.id.date);
            state = (TextView) mView.findViewById(R.id.state);
        }
    }

}
