/*
 * Shows each contact to visit with name, phone and the number of visits made so far, plus an add
 * button. Tapping add opens AddContactActivity_ through the inherited cxt. It passes the contact's
 * name and id as extras under the keys visitObjectName and partyVisitId.
 */
package cn.brilelix.partybuild.adapter.visitcontact;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.visitcontact.AddContactActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.contactor.Contactor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordContactAdapter extends BaseAdapter {

    public RecordContactAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_record_contact));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Contactor contactor = (Contactor) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.name.setText(contactor.getVisitObjectName());
        // The phone text is cleared when empty, so a reused row doesn't keep another contact's
        // number.
        if (TextUtils.isEmpty(contactor.getPhone())) {
            viewHolder.phone.setText("");
        } else {
            viewHolder.phone.setText("(" + contactor.getPhone() + ")");
        }
        // The icon, state text and colour are reset on every bind. The state view is set to GONE,
        // so its text and colour stay hidden.
        viewHolder.add.setImageResource(R.drawable.add_highlight);
        viewHolder.state.setText("未完成");
        viewHolder.state.setVisibility(View.GONE);
        viewHolder.state.setTextColor(ContextCompat.getColor(cxt, R.color.colorPrimary));
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the contactor bound here, and each bind sets a new
                // listener, so a tap always uses the row's current contact.
                Map<String, Object> map = new HashMap<>();
                map.put("visitObjectName", contactor.getVisitObjectName());
                map.put("partyVisitId", contactor.getId());
                cxt.openActivity(AddContactActivity_.class, map);
            }
        });
        // A visit count of 3 shows "已走访3次".
        viewHolder.hasFinish.setText("已走访" + contactor.getVisits() + "次");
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
