/*
 * Binds WorkResume records into table-style rows whose horizontal scroll follows a shared header
 * row. Each bind fills the period, length, unit, duty and prove-people cells. It picks cell
 * background shapes by whether the row is the last one, and registers a listener on the header's
 * scroll view so the row scrolls with it. Swipe dismissal is passed on through DelListener, which
 * must be set with addDelListener before a dismiss happens.
 */
package cn.brilelix.partybuild.admin.adapter.ruralcadre;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.WorkResume;
import cn.brilelix.partybuild.view.scrollview.MyHScrollView;

import java.util.List;

public class WorkResumeAdapter extends BaseAdapter{

    /**
     * Header layout passed in by the caller; its horizontalScrollView1 is the scroll source that
     * every bound row follows.
     */
    private LinearLayout mHead;
    private DelListener mDelListener;

    /**
     * Holds a single listener, so a later call replaces the earlier one; onItemDismiss calls
     * whatever is stored here.
     */
    public void addDelListener(DelListener delListener){
        this.mDelListener = delListener;
    }

    public WorkResumeAdapter(Context context, List list, LinearLayout head) {
        super(context, list);
        this.mHead = head;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_work_resume));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final WorkResume workResume = (WorkResume) mList.get(position);
        // A missing end date shows the period as open, for example start "2010-01" with no end
        // gives "2010-01~未知".
        if (TextUtils.isEmpty(workResume.getWorkEndDate())) {
            viewHolder.time.setText(workResume.getWorkStartDate() + "~" + "未知");
        } else {
            viewHolder.time.setText(workResume.getWorkStartDate() + "~" + workResume.getWorkEndDate());
        }
        // Only the final row, where position equals size minus one, gets the second set of shapes;
        // every other row uses the no_bottom variants, and the prove-people cell has its own shape
        // in both cases.
        if (position == mList.size() - 1) {
            viewHolder.timeLy.setBackgroundResource(R.drawable.shape_table_no_right);
            viewHolder.timeLengthLy.setBackgroundResource(R.drawable.shape_table_no_right);
            viewHolder.unitLy.setBackgroundResource(R.drawable.shape_table_no_right);
            viewHolder.jobLy.setBackgroundResource(R.drawable.shape_table_no_right);
            viewHolder.provePeopleLy.setBackgroundResource(R.drawable.shape_table_all);
        } else {
            viewHolder.timeLy.setBackgroundResource(R.drawable.shape_table_no_bottom_right);
            viewHolder.timeLengthLy.setBackgroundResource(R.drawable.shape_table_no_bottom_right);
            viewHolder.unitLy.setBackgroundResource(R.drawable.shape_table_no_bottom_right);
            viewHolder.jobLy.setBackgroundResource(R.drawable.shape_table_no_bottom_right);
            viewHolder.provePeopleLy.setBackgroundResource(R.drawable.shape_table_no_bottom);
        }
        // The header's scroll view is looked up again on every bind and a new listener is added to
        // it for this holder.
        MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollView1);
        headSrcrollView.AddOnScrollChangedListener(new MyHScrollView.OnScrollChangedListener(){
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                //设置滚动监听 使内容和头部同步滑动
                viewHolder.scrollView.smoothScrollTo(l, t);
            }});
        viewHolder.timeLength.setText(workResume.getWorkLife());
        viewHolder.unit.setText(workResume.getOrgnization());
        viewHolder.job.setText(workResume.getDuty());
        viewHolder.provePeople.setText(workResume.getProvePeople());
        // The top divider is hidden on every row, whatever the position.
        viewHolder.topLine.setVisibility(View.GONE);
    }

    @Override
    public void onItemDismiss(int position) {
        mDelListener.onDel((WorkResume) mList.get(position));
    }

    /**
     * Receives the WorkResume of a row that was swiped away.
     */
    public interface DelListener {
        void onDel(WorkResume workResume);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView timeLength;
        TextView unit;
        TextView job;
        TextView provePeople;

        View topLine;
        MyHScrollView scrollView;

        LinearLayout timeLy;
        LinearLayout timeLengthLy;
        LinearLayout unitLy;
        LinearLayout jobLy;
        LinearLayout provePeopleLy;

        public ViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time);
            timeLength = (TextView) view.findViewById(R.id.timeLength);
            unit = (TextView) view.findViewById(R.id.unit);
            job = (TextView) view.findViewById(R.id.job);
            provePeople = (TextView) view.findViewById(R.id.provePeople);
            topLine = view.findViewById(R.id.topline);
            scrollView = (MyHScrollView) view.findViewById(R.id.horizontalScrollView1);
            timeLy = (LinearLayout) view.findViewById(R.id.timeLy);
            timeLengthLy = (LinearLayout) view.findViewById(R.id.timeLengthLy);
            unitLy = (LinearLayout) view.findViewById(R.id.unitLy);
            jobLy = (LinearLayout) view.findViewById(R.id.jobLy);
            provePeopleLy = (LinearLayout) view.findViewById(R.id.provePeopleLy);
        }
    }

}
