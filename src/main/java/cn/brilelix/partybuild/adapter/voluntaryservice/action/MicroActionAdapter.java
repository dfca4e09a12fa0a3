/*
 * Binds a list of volunteer activity records to RecyclerView rows, one card per record.
 * onCreateViewHolder inflates the card layout and wraps it in a ViewHolder that caches its child
 * views. onBindViewHolder then reads the record at the given position from the list held by the
 * base adapter and fills those cached views. The recruitment status picks the colour of the top
 * strip and the status badge, and the activity status picks the label shown on the sign-up text.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.action;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroAction;

import java.util.List;

public class MicroActionAdapter extends BaseAdapter {

    public MicroActionAdapter(Context cxt, List<MicroAction> list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_micro_action));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class's binding runs first, before this row's own fields are set.
        super.onBindViewHolder(holder, position);

        // The base adapter's list is untyped here, so each element is cast; the constructor takes
        // a List<MicroAction>, which is what this cast expects.
        final MicroAction microWish = (MicroAction) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.content.setText(microWish.getActiTitle());

        // Comparing from the literal side means a null status falls through to the last branch
        // instead of throwing. NoRecruit and any unknown status share the same strip colour and
        // differ only in the badge image.
        if ("Recruiting".equals(microWish.getRecStatus())) {  // 招募中
            viewHolder.topLine.setBackgroundResource(R.color.color_claim_state_has);
            viewHolder.state.setImageResource(R.drawable.action_recruit);
        } else if ("Finish".equals(microWish.getRecStatus())) {  // 招募完
            viewHolder.topLine.setBackgroundResource(R.color.color_claim_state_no);
            viewHolder.state.setImageResource(R.drawable.action_has_finish);
        } else if ("NoRecruit".equals(microWish.getRecStatus())) {  // 不招募
            viewHolder.topLine.setBackgroundResource(R.color.color_claim_state_finish);
            viewHolder.state.setImageResource(R.drawable.norecruit);
        } else {
            viewHolder.topLine.setBackgroundResource(R.color.color_claim_state_finish);
            viewHolder.state.setImageResource(R.drawable.action_no_start);
        }

        viewHolder.organizeType.setText(microWish.getOrganizeType());
        viewHolder.serviceType.setText(microWish.getServiceType1());

        viewHolder.startTime.setText("开始时间：" + microWish.getActiStartDate());
        viewHolder.endTime.setText("结束时间：" + microWish.getActiEndDate());
        viewHolder.serviceAddress.setText("服务地点：" + microWish.getServiceAddress());
        // Appending "" turns the number into text, because setText with a bare int would be taken
        // as a string resource id.
        viewHolder.lookNum.setText(microWish.getRecNums() + "");
        // Two counts joined by a slash: for example, actiNums 3 and recNums 10 give "3/10".
        viewHolder.recruitNum.setText(microWish.getActiNums() + "/" + microWish.getRecNums());

        // Any status other than Starting or Finish, null included, shows "未开始".
        if ("Starting".equals(microWish.getActiStatus())) {
            viewHolder.signUp.setText("活动中");
        } else if ("Finish".equals(microWish.getActiStatus())) {
            viewHolder.signUp.setText("已结束");
        } else {
            viewHolder.signUp.setText("未开始");
        }

    }

    /**
     * Looks up each child view once when the row is created, so rebinding a recycled row only sets
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View topLine;

        ImageView state;

        TextView content;

        TextView organizeType;

        TextView serviceType;

        TextView startTime;

        TextView endTime;

        TextView serviceAddress;

        TextView lookNum;

        TextView recruitNum;

        TextView signUp;

        public ViewHolder(View view) {
            super(view);
            topLine = view.findViewById(R.id.top_line);
            state = (ImageView) view.findViewById(R.id.state);
            content = (TextView) view.findViewById(R.id.content);
            organizeType = (TextView) view.findViewById(R.id.organize_type);
            serviceType = (TextView) view.findViewById(R.id.service_type);
            startTime = (TextView) view.findViewById(R.id.start_time);
            endTime = (TextView) view.findViewById(R.id.end_time);
            serviceAddress = (TextView) view.findViewById(R.id.service_address);
            lookNum = (TextView) view.findViewById(R.id.look_num);
            recruitNum = (TextView) view.findViewById(R.id.recruit_num);
            signUp = (TextView) view.findViewById(R.id.sign_up);
        }
    }

}
