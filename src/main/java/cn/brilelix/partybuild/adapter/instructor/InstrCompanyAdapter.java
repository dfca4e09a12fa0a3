/*
 * Lists companies grouped into letter sections, with a letter header above the first company of
 * each section and a divider line on the other rows. Each row also has a non-clickable check box
 * whose state comes from a position-keyed SparseBooleanArray. Sections are char codes of each
 * item's sort letters, and getPositionForSection finds a section's first row by scanning. Rows of
 * a letter therefore get a header only where that letter first appears. Taps on a row's content go
 * to mAdapterItemClickListen with that company.
 */
package cn.brilelix.partybuild.adapter.instructor;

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
import cn.brilelix.partybuild.data.instructor.InstrCompany;

import java.util.List;

public class InstrCompanyAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Check state per adapter position; positions never stored read as false.
     */
    private SparseBooleanArray isSelected;

    public InstrCompanyAdapter(Context context, List list) {
        super(context, list);
        isSelected = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_contact));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final InstrCompany contactor = (InstrCompany) mList.get(position);
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Reached on a section's first row: sort letters A, B, B give a B header at position 1
            // and a divider at position 2.
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.INVISIBLE);
            viewHolder.catalog.setText(contactor.getSortLetters());
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        // Row 0 never shows a divider, even when the section lookup did not match it.
        if (position == 0) {//第一条记录线藏起来
            viewHolder.line.setVisibility(View.INVISIBLE);
        }

        viewHolder.title.setText(contactor.getAccreditEnterpriseName());
        viewHolder.phone.setVisibility(View.INVISIBLE);
        viewHolder.selector.setChecked(isSelected.get(position));
        // The box only mirrors isSelected, and clicks are left to the content row.
        viewHolder.selector.setClickable(false);

        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterItemClickListen != null) {
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            }
        });
    }

    @Override
    public int getSectionForPosition(int position) {
        // Takes the first char of the sort letters as it is, so 'B' gives 66. An empty sort string
        // makes charAt(0) throw.
        return ((InstrCompany) mList.get(position)).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first row whose upper-cased first letter equals
        // sectionIndex, or -1 if none matches. Every bind runs one such scan over the list.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = ((InstrCompany) mList.get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the whole selection array and rebinds every row. Changes made to the array returned
     * by getIsSelected need their own notify call.
     */
    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout content;
        CheckBox selector;
        TextView title, phone, catalog, line;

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

}
