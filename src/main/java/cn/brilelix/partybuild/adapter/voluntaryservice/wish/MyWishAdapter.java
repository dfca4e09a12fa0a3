/*
 * Lists wishes as RecyclerView rows with a title, the publisher, a completion label and a finish
 * button. Each bind sets the label text, its colour and the button icon from the wish status. For
 * a wish that is not finished, tapping the button opens FinishWishActivity_ and passes the wish id
 * under the "wishId" key.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.wish;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.voluntaryservice.wish.FinishWishActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWishAdapter extends BaseAdapter {

    public MyWishAdapter(Context cxt, List<MicroWish> list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_my_wish));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Declared final so the click listener created below can capture it.
        final MicroWish microWish = (MicroWish) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.content.setText(microWish.getWishTitle());
        viewHolder.name.setText("发布人：" + microWish.getApplyMemname());

        // Only the exact status "Finish" counts as done; null or any other value is treated as
        // unfinished.
        if ("Finish".equals(microWish.getWishStatus())) {
            viewHolder.state.setText("已完成");
            // ContextCompat resolves the colour resource to a colour int, since setTextColor would
            // read a raw resource id as a colour value.
            viewHolder.state.setTextColor(ContextCompat.getColor(cxt, R.color.color_claim_state_finish));
            viewHolder.finish.setImageResource(R.drawable.add_normal);
            // A fresh listener is set on both branches, so a recycled row never keeps the
            // open-activity action from a wish it showed earlier.
            viewHolder.finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            viewHolder.state.setText("未完成");
            viewHolder.state.setTextColor(ContextCompat.getColor(cxt, R.color.color_claim_state_no));
            viewHolder.finish.setImageResource(R.drawable.add_highlight);
            viewHolder.finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id reaches the next screen through this map, which is handed to
                    // cxt.openActivity.
                    Map<String, Object> map = new HashMap<>();
                    map.put("wishId", microWish.getWishId());
                    cxt.openActivity(FinishWishActivity_.class, map);
                }
            });
        }

    }

    /**
     * Caches the row's four child views once, when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView state;

        TextView content;

        TextView name;

        ImageView finish;

        public ViewHolder(View view) {
            super(view);
            state = (TextView) view.findViewById(R.id.state);
            content = (TextView) view.findViewById(R.id.content);
            name = (TextView) view.findViewById(R.id.name);
            finish = (ImageView) view.findViewById(R.id.finish);
        }
    }

}
