/*
 * Binds cadre records to list rows grouped under letter headers, with each row showing name,
 * birthday, current duty and join time. For the header, onBindViewHolder asks
 * getSectionForPosition for the row's letter code and then asks getPositionForSection for the
 * first row with that letter. Only that first row shows the catalog header and hides its divider.
 * The list must already be grouped by sort letter, because a header appears only at the first
 * match.
 */
package cn.brilelix.partybuild.adapter.cadres;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.cadres.Cadres;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class CadresAdapter extends BaseAdapter implements SectionIndexer {


    public CadresAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_cadres));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every list item is cast to Cadres, so the list may hold only that type.
        Cadres cadres = (Cadres) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.INVISIBLE);
            viewHolder.catalog.setText(cadres.getSortLetters());
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // Blank values are written as empty text, so a recycled holder shows nothing from its
        // earlier row.
        if (StringUtil.isNotNull(cadres.getName())) {
            viewHolder.title.setText(cadres.getName());
        } else{
            viewHolder.title.setText("");
        }
        if (StringUtil.isNotNull(cadres.getBirthday())) {
            viewHolder.birthday.setText(cadres.getBirthday());
        } else{
            viewHolder.birthday.setText("");
        }
        if (StringUtil.isNotNull(cadres.getNowDuty())) {
            viewHolder.job.setText(cadres.getNowDuty());
        } else{
            viewHolder.job.setText("");
        }
        if (StringUtil.isNotNull(cadres.getJoinTime())) {
            viewHolder.time.setText(cadres.getJoinTime());
        } else{
            viewHolder.time.setText("");
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView birthday;
        public TextView job;
        public TextView time;
        public TextView line;
        public TextView catalog;

        public ViewHolder(View mView) {
            super(mView);
            title = (TextView) mView.findViewById(R.id.title);
            birthday = (TextView) mView.findViewById(R.id.birthday);
            job = (TextView) mView.findViewById(R.id.job);
            time = (TextView) mView.findViewById(R.id.time);
            line = (TextView) mView.findViewById(R.id.line);
            catalog = (TextView) mView.findViewById(R.id.catalog);
        }
    }

    /**
     * Returns the first character of the sort string as an int, so "B" gives 66. A null or empty
     * sort string makes this throw, so each item needs at least one letter.
     */
    @Override
    public int getSectionForPosition(int position) {
        Cadres cadres = (Cadres) mList.get(position);
        return cadres.getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans from the top and returns the first index whose upper-cased first letter equals the
     * section code, or -1 when none does. It runs once per bound row, so each bind costs a pass
     * over the list up to the match. Example: for rows A, B, B, row 2 gives section 66, the scan
     * stops at index 1, and row 2 shows no header.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = ((Cadres) mList.get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
