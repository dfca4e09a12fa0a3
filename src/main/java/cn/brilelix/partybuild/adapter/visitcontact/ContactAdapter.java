/*
 * Lists visit contacts grouped by their sort letters, with a letter header above the first contact
 * of each group and a checkbox whose state comes from a position-keyed SparseBooleanArray.
 * onBindViewHolder asks getSectionForPosition for a row's letter code and getPositionForSection
 * for where that letter first appears, and draws the header only when the two match. Row taps go
 * to the inherited item-click listener; the checkbox itself takes no clicks.
 */
package cn.brilelix.partybuild.adapter.visitcontact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.contactor.Contactor;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Keys are list positions, so the selection has to be rebuilt or replaced when the list order
     * changes. Keys that are absent read as false.
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray();

    public ContactAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_contact));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final Contactor contactor = (Contactor) mList.get(position);
        // 根据position获取分类的首字母的Char
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // On a header row the letter shows and the divider is hidden, so the header and the
            // divider don't stack.
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.INVISIBLE);
            viewHolder.catalog.setText(contactor.getSortLetters());
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        // The first row never shows a divider, whatever the section test decided.
        if (position == 0) {
            viewHolder.line.setVisibility(View.INVISIBLE);
        }

        viewHolder.title.setText(contactor.getVisitObjectName());
        if (!TextUtils.isEmpty(contactor.getPhone())) {
            viewHolder.phone.setText("(" + contactor.getPhone() + ")");
            viewHolder.phone.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the phone's space in the layout, so rows line up whether or not a
            // phone is shown.
            viewHolder.phone.setVisibility(View.INVISIBLE);
        }
        // The checkbox only mirrors isSelected; being unclickable, it never toggles itself.
        viewHolder.selector.setChecked(isSelected.get(position));
        viewHolder.selector.setClickable(false);
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterItemClickListen != null) {
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            }
        });
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character of the sort letters as its char code; for example, "B" gives
        // 66. An empty sort string throws StringIndexOutOfBoundsException.
        return ((Contactor) mList.get(position)).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section array is provided; null is returned.
        return null;
    }

    /**
     * Scans from the top for the first item whose upper-cased first letter equals sectionIndex as
     * a char code. For example, section 66 returns the index of the first "B…" contact, and -1
     * comes back when none exists. The scan runs on every bind, so its cost grows with the list.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        String sortStr;
        char firstChar;
        for (int i = 0; i < getItemCount(); i++) {
            sortStr = ((Contactor) mList.get(i)).getSortLetters();
            firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live array; changes made through it reach the checkboxes only once the adapter
     * is refreshed.
     */
    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the whole selection and redraws every row.
     */
    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView catalog;
        TextView phone;
        CheckBox selector;
        TextView line;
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
}
