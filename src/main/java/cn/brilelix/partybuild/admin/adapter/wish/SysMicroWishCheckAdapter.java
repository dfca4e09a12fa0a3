/*
 * Binds a list of MicroWish items into rows of the adapter_sys_wish_check layout, showing each
 * wish's title, its applicant's name and a red "审核" label. Tapping that label hands the row's
 * MicroWish to the OperInterface given at construction. The list, the context cxt and
 * inflateViewLayout come from BaseAdapter, and this class reads them as mList and cxt.
 */
package cn.brilelix.partybuild.admin.adapter.wish;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;

import java.util.List;

public class SysMicroWishCheckAdapter extends BaseAdapter {

    /**
     * Receives the tapped wish. It is supplied once in the constructor and used by every row's
     * click listener, so it must not be null by the time a label is tapped.
     */
    private OperInterface mOperInterface;

    public SysMicroWishCheckAdapter(Context context, List list, OperInterface operInterface) {
        super(context, list);
        mOperInterface = operInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_sys_wish_check));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Base binding runs before this row's own views are filled in.
        super.onBindViewHolder(holder, position);

        holder.itemView.setBackground(ContextCompat.getDrawable(cxt,R.drawable.white_bg_selector));

        // mList is untyped, so each entry must be a MicroWish or this cast throws
        // ClassCastException.
        final MicroWish microWish = (MicroWish) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.content.setText(microWish.getWishTitle());
        viewHolder.name.setText(microWish.getApplyMemname());
        viewHolder.state.setText("审核");
        viewHolder.state.setTextColor(ContextCompat.getColor(cxt,R.color.colorLtRed));
        // The final microWish captured here is the item bound at this position; rebinding the
        // holder replaces the listener with one for the new item.
        viewHolder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOperInterface.operate(microWish);
            }
        });

    }

    public interface OperInterface {
        void operate(MicroWish microWish);
    }

    /**
     * Looks up the four TextViews once per inflated row, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView content,name,date,state;

        public ViewHolder(View v) {
            super(v);
            content = (TextView) itemView.findViewById(R.id.content);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            state = (TextView) itemView.findViewById(R.id.state);
        }
    }
}
