/*
 * Shows help recipients in a letter-grouped list with a check box on each row, and reports row
 * taps. getSectionForPosition and getPositionForSection make only the first row of each letter
 * group show the catalog header. Check states live in a SparseBooleanArray keyed by position,
 * which callers read with getIsSelected and replace with setIsSelected. A tap hands the row's item
 * to the base class's click listener, and the adapter never changes a check state itself.
 */
package cn.brilelix.partybuild.adapter.help;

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
import cn.brilelix.partybuild.data.help.Helpor;

import java.util.List;

public class HelpAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Keys are positions, not items, so each state belongs to whatever row sits at that position.
     * A position that was never set reads as false.
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray();

    public HelpAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_contact));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Helpor mContent = (Helpor) mList.get(position);
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.INVISIBLE);
            viewHolder.catalog.setText(mContent.getSortLetters());
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // Keeps the top row free of a divider even when the header check above finds no match.
        if (position == 0) {
            viewHolder.line.setVisibility(View.INVISIBLE);
        }
        viewHolder.title.setText(mContent.getHelpObjectName());
        viewHolder.selector.setChecked(isSelected.get(position));
        // The check box ignores taps itself, so its state changes only through the selection
        // array.
        viewHolder.selector.setClickable(false);
        // The listener captures the position from this bind and reports the list item found at
        // that position when tapped.
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mAdapterItemClickListen != null) {
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView catalog;
        TextView phone;
        CheckBox selector;
        TextView line;
        LinearLayout content;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            catalog = (TextView) itemView.findViewById(R.id.catalog);
            phone = (TextView) itemView.findViewById(R.id.phone);
            selector = (CheckBox) itemView.findViewById(R.id.selector);
            line = (TextView) itemView.findViewById(R.id.line);
            content = (LinearLayout) itemView.findViewById(R.id.content);
        }
    }

    /**
     * Returns the first character of the sort string as its char code, so "Z" gives 90. The sort
     * string must not be empty.
     */
    @Override
    public int getSectionForPosition(int position) {
        Helpor emeContacts = (Helpor) mList.get(position);
        return emeContacts.getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the first row whose upper-cased first letter equals the section code, or -1 when
     * none matches. It scans the list on every call.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = ((Helpor) mList.get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live array, so changes made to it show only after the adapter is notified.
     */
    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the whole selection map and redraws every row.
     */
    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }

}
