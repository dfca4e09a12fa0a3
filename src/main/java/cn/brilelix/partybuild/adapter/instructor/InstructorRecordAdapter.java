/*
 * Lists guidance target companies with their effective guide count for the year against the
 * required count. A row below the required count gets a highlighted add button that opens
 * InstructorAddActivity_ with the company's name and id. A row at or above it gets a plain button
 * whose click does nothing.
 */
package cn.brilelix.partybuild.adapter.instructor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.instructor.InstructorAddActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.instructor.InstrCompany;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstructorRecordAdapter extends BaseAdapter {
    public InstructorRecordAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_record_contact));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final InstrCompany contactor = (InstrCompany) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.name.setText(contactor.getAccreditEnterpriseName());
        // The phone text is cleared on each bind so a recycled row shows no leftover text.
        viewHolder.phone.setText("");

        // A row is finished once the effective count reaches the required one: 3 of 2 or 2 of 2 is
        // finished, 1 of 2 is not. A required count of 0 or less always reads finished.
        if (contactor.getObjectYearEffectGuides() >= contactor.getObjectYearShouldGuides()) {
            viewHolder.add.setImageResource(R.drawable.add_normal);
            viewHolder.state.setText("已完成");
            viewHolder.state.setTextColor(ContextCompat.getColor(cxt, R.color.color999));
            // An empty listener is still set so a recycled view does not keep the add action from
            // an unfinished row.
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        } else {
            viewHolder.add.setImageResource(R.drawable.add_highlight);
            viewHolder.state.setText("未完成");
            viewHolder.state.setTextColor(ContextCompat.getColor(cxt, R.color.colorPrimary));
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the company name and, as guideObjectId, the company's id to the add
                    // screen.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("accreditEnterpriseName", contactor.getAccreditEnterpriseName());
                    params.put("guideObjectId", contactor.getId());
                    cxt.openActivity(InstructorAddActivity_.class, params);
                }
            });
        }
        // Set in both states, with the effective count placed inside the label text.
        viewHolder.hasFinish.setText("已指导" + contactor.getObjectYearEffectGuides() + "次");
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView add;
        public TextView name;
        public TextView phone;
        public TextView hasFinish;
        public TextView state;

        public ViewHolder(View mView) {
            super(mView);
            add = (ImageView) mView.findViewById(R.id.add);
            name = (TextView) mView.findViewById(R.id.name);
            phone = (TextView) mView.findViewById(R.id.phone);
            hasFinish = (TextView) mView.findViewById(R.id.has_finish);
            state = (TextView) mView.findViewById(R.id.state);
        }
    }

}
