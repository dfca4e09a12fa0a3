/*
 * Lists visit records with problem type, date, address and finished state, and forwards delete and
 * edit taps to a DelClickListener given at construction. The adapter keeps no record state of its
 * own. Each row's buttons hand the bound VisitRecord to the listener, which decides what to do
 * with it.
 */
package cn.brilelix.partybuild.adapter.visitcontact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.contactor.VisitRecord;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class VisitRecordsAdapter extends BaseAdapter {

    /**
     * Used on every button tap; a null listener given to the constructor makes a delete or edit
     * tap throw NullPointerException.
     */
    private DelClickListener mDelClickListener;

    public VisitRecordsAdapter(Context context, List datas, DelClickListener delClickListener) {
        super(context, datas);
        mDelClickListener = delClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_visit_records));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final VisitRecord visitRecord = (VisitRecord) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Prefers the readable problem type name and falls back to the raw problemType value when
        // StringUtil.isNotNull rejects the name.
        if (StringUtil.isNotNull(visitRecord.getProblemTypeName())) {
            viewHolder.name.setText(visitRecord.getProblemTypeName());
        } else {
            viewHolder.name.setText(visitRecord.getProblemType());
        }
        // Date and address are shown as returned, each after a fixed Chinese label.
        viewHolder.time.setText("时间：" + visitRecord.getVisitDate());
        viewHolder.address.setText("地址：" + visitRecord.getVisitAddress());
        // Each bind replaces both listeners with ones capturing this record, so a reused row
        // reports the record bound to it now.
        viewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelClickListener.onDelClickListener(visitRecord);
            }
        });
        viewHolder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelClickListener.onUpdateClickListener(visitRecord);
            }
        });
        // The state label is hidden, but its text is still set. Only an isFinished of 1 counts as
        // finished; 0 or any other value gets the unfinished text.
        viewHolder.state.setVisibility(View.GONE);
        if (visitRecord.getIsFinished() == 1) {
            viewHolder.state.setText("[已办结]");
        } else
            viewHolder.state.setText("[未办结]");
    }


    /**
     * Callbacks for a row's two buttons, delete and update; each receives the tapped row's record.
     */
    public interface DelClickListener {
        void onDelClickListener(VisitRecord visitRecord);

        void onUpdateClickListener(VisitRecord visitRecord);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView del, update;
        public TextView name;
        public TextView address;
        public TextView time;
        public TextView state;

        public ViewHolder(View mView) {
            super(mView);
            del = (ImageView) mView.findViewById(R.id.del);
            update = (ImageView) mView.findViewById(R.id.update);
            state = (TextView) mView.findViewById(R.id.state);
            name = (TextView) mView.findViewById(R.id.name);
            address = (TextView) mView.findViewById(R.id.address);
            time = (TextView) mView.findViewById(R.id.time);
        }
    }
}
