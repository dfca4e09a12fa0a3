/*
 * Binds SysPooler records to the same row layout the helper list uses, grouped under alphabetical
 * headers. Each row shows name, phone, party organisation and a link to the person's help records.
 * onBindViewHolder uses getSectionForPosition and getPositionForSection to show a header only on
 * the first row of each sort letter and a divider on the rest. The link opens
 * HelpRecordsPoolActivity_ with the record id and name. A tap on the row body passes the item to
 * the base adapter's listener if one is set.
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
import cn.brilelix.partybuild.activity.help.HelpRecordsPoolActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.help.SysPooler;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysPoolerAdapter extends BaseAdapter implements SectionIndexer {

    public SysPoolerAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses adapter_sys_helper, so the ViewHolder looks up the same view ids as
        // SysHelperAdapter.
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_sys_helper));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        final SysPooler m = (SysPooler) mList.get(position);
        int section = getSectionForPosition(position);
        // Example: sort letters A, C, C give headers on rows 0 and 1; row 2 finds C first at index
        // 1, so it hides the header and shows its divider.
        if (position == getPositionForSection(section)) {
            vh.catalog.setVisibility(View.VISIBLE);
            vh.line.setVisibility(View.INVISIBLE);
            vh.catalog.setText(m.getSortLetters());
        } else {
            vh.catalog.setVisibility(View.GONE);
            vh.line.setVisibility(View.VISIBLE);
        }
        // Row 0 never shows a divider, even though it carries a header.
        if (position == 0) {
            vh.line.setVisibility(View.INVISIBLE);
        }
        // Null fields are cleared, so a recycled row keeps no text from an earlier item.
        if (StringUtil.isNotNull(m.getName())) {
            vh.name.setText(m.getName());
        } else {
            vh.name.setText("");
        }
        if (StringUtil.isNotNull(m.getPhone())) {
            // The phone is wrapped in parentheses; a null phone clears the view so that a recycled
            // row shows nothing.
            vh.phone.setText("(" + m.getPhone() + ")");
        } else {
            vh.phone.setText("");
        }
        if (StringUtil.isNotNull(m.getPartyOrganName())) {
            vh.organName.setText(m.getPartyOrganName());
        } else {
            vh.organName.setText("");
        }
        vh.seeDetail.setText("查看帮扶记录");
        vh.seeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> intentMap = new HashMap<String, Object>();
                // The target activity receives the record id as helpObjectId, together with the
                // name and a "system" marker.
                intentMap.put("helpObjectId", m.getId());
                intentMap.put("system","system");
                intentMap.put("helpObjectName",m.getName());
                cxt.openActivity(HelpRecordsPoolActivity_.class, intentMap);
            }
        });

        vh.content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if( mAdapterItemClickListen != null ){
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            }
        });
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section key is the char code of the first sort letter. getPositionForSection
        // compares it with upper-cased chars, so upper-case sort letters are expected, and an
        // empty sort string cannot be read at charAt(0).
        return ((SysPooler) mList.get(position)).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from index 0 and returns the first match or -1, which costs one pass over the list
        // for each bound row.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = ((SysPooler) mList.get(i)).getSortLetters();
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
            name = (TextView) itemView.findViewById(R.id.name);
            catalog = (TextView) itemView.findViewById(R.id.catalog);
            phone = (TextView) itemView.findViewById(R.id.phone);
            name = (TextView) itemView.findViewById(R.id.name);
            organName = (TextView) itemView.findViewById(R.id.organ_name);
            seeDetail = (TextView) itemView.findViewById(R.id.see_detail);
            line = (TextView) itemView.findViewById(R.id.line);

            content = (RelativeLayout) itemView.findViewById(R.id.content);
        }
    }
}
