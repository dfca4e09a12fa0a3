/*
 * Lists meeting joiners with a letter header over the first row of each letter, and a checkbox per
 * row. A row's section is the first character of its sort letters. getPositionForSection scans for
 * the first row with that letter, and a header shows only where the two match. Selection lives in
 * a SparseBooleanArray keyed by position. The caller reads or replaces that array, and the
 * checkboxes show it only when rows are bound again. A tap on a row's content area hands its
 * MeetingJoiner to the base click listener.
 */
package cn.brilelix.partybuild.admin.adapter.organlife;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.MeetingJoiner;

import java.util.List;

public class MeetingJoinerAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * 用来记录哪些item被选中
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray();

    public MeetingJoinerAdapter(Context context, List list) {
        super(context, list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_contact));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        MeetingJoiner meetingJoiner = (MeetingJoiner) mList.get(position);
        //得到当前位置的item的首字母的索引值
        int section = getSectionForPosition(position);

        //判断当前item是否为该首字母第一次出现的位置
        if (position == getPositionForSection(section)) {
            //如果是,则首字母显示
            viewHolder.catalog.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the divider's space in the layout.
            viewHolder.line.setVisibility(View.INVISIBLE);
            viewHolder.catalog.setText(meetingJoiner.getSortLetters());
        } else {
            //如果不是,则首字母隐藏
            viewHolder.catalog.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        //第一个item不显示分割线
        if (position == 0) {
            viewHolder.line.setVisibility(View.INVISIBLE);
        }
        viewHolder.title.setText(meetingJoiner.getName());
        // The phone field is hidden but keeps its space, since the shared contact layout is reused
        // here.
        viewHolder.phone.setVisibility(View.INVISIBLE);
        viewHolder.selector.setChecked(isSelected.get(position));
        // The checkbox only mirrors isSelected. Toggling has to happen in the caller, through the
        // array and a rebind.
        viewHolder.selector.setClickable(false);

        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterItemClickListen != null) {
                    // Nothing happens on a tap when no click listener has been set.
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, catalog, phone,line;
        CheckBox selector;
        LinearLayout content;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            catalog = (TextView) view.findViewById(R.id.catalog);
            phone = (TextView) view.findViewById(R.id.phone);
            selector = (CheckBox) view.findViewById(R.id.selector);
            line = (TextView) view.findViewById(R.id.line);
            content = (LinearLayout) view.findViewById(R.id.content);
        }
    }
    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code itself, for example 90 for sort letters starting with "Z".
        // Empty sort letters make charAt(0) throw.
        return ((MeetingJoiner) mList.get(position)).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        String sortStr;
        char firstChar;
        // A linear scan over all rows on every call, and onBindViewHolder calls it once per bound
        // row.
        for (int i = 0; i < getItemCount(); i++) {
            sortStr = ((MeetingJoiner) mList.get(i)).getSortLetters();
            firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        // No row matches, so no bound position can equal this and no header is shown.
        return -1;

    }

    /**
     * Returns the live array, not a copy, so the caller's changes appear on the next bind.
     */
    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
    }
}
