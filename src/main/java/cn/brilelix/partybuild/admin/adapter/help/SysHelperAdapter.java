/*
 * Binds SysHelper records to rows that show an alphabetical header, name, phone and organisation,
 * plus a link to that person's help targets. For each row, onBindViewHolder gets the section key,
 * the first char of the sort letters, from getSectionForPosition. It gets the first row starting
 * with that char from getPositionForSection, and only that row shows the header. The link opens
 * RecordHelpActivity_ with the person's id and name. A tap on the row body passes the item to the
 * base adapter's click listener if one is set.
 */
package cn.brilelix.partybuild.admin.adapter.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.help.RecordHelpActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.help.SysHelper;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysHelperAdapter extends BaseAdapter implements SectionIndexer {

    public SysHelperAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_sys_helper));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        final SysHelper m = (SysHelper) mList.get(position);
        // Example: for sort letters B, B, C, rows 0 and 2 are first in their sections and show
        // headers B and C; row 1 hides its header and shows the divider line.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            vh.catalog.setVisibility(View.VISIBLE);
            vh.line.setVisibility(View.INVISIBLE);
            vh.catalog.setText(m.getSortLetters());
        } else {
            vh.catalog.setVisibility(View.GONE);
            vh.line.setVisibility(View.VISIBLE);
        }
        // The first row never shows a divider, whether or not it has a header.
        if (position == 0) {
            vh.line.setVisibility(View.INVISIBLE);
        }
        // Rows are recycled, so an empty field is cleared rather than skipped.
        if (StringUtil.isNotNull(m.getName())) {
            vh.name.setText(m.getName());
        } else {
            vh.name.setText("");
        }
        if (StringUtil.isNotNull(m.getPhone())) {
            vh.phone.setText("(" + m.getPhone() + ")");
        } else {
            vh.phone.setText("");
        }
        if (StringUtil.isNotNull(m.getOrganName())) {
            vh.organName.setText(m.getOrganName());
        } else {
            vh.organName.setText("");
        }

        vh.seeDetail.setText("查看帮扶对象");
        vh.seeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> intentMap = new HashMap<String, Object>();
                intentMap.put("partyMemberId", m.getId());
                intentMap.put("personName", m.getName());
                intentMap.put("system","system");
                cxt.openActivity(RecordHelpActivity_.class, intentMap);
            }
        });

        vh.content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if( mAdapterItemClickListen != null ){
                    // The position is captured at bind time, and the item is looked up again in
                    // mList when the click happens.
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            }
        });

    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, so a section index is a character such
        // as 'A' (65), not a count; sort letters must be non-empty because charAt(0) is read.
        return ((SysHelper) mList.get(position)).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section array is supplied; the binding above relies only on the two position lookups.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the lowest index whose upper-cased first sort letter equals the given char, or
        // -1 if none does. Headers group correctly only when items are sorted so that equal
        // letters sit together.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = ((SysHelper) mList.get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView catalog, line;
        TextView name, phone, organName;
        TextView seeDetail;
        RelativeLayout content;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById( R.id.name);
            catalog = (TextView) itemView.findViewById(R.id.catalog);
            phone = (TextView) itemView.findViewById(R.id.phone);
            name = (TextView) itemView.findViewById(R.id.name);
            organName = (TextView) itemView.findViewById(R.id.organ_name);
            seeDetail = (TextView) itemView.findViewById(R.id.see_detail);
            line = (TextView) itemView.findViewById(R.id.line);

            content =  (RelativeLayout) itemView.findViewById(R.id.content);
        }
    }
}
