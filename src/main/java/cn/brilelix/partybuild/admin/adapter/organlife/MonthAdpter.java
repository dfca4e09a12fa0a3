/*
 * Spinner adapter that puts each month string from the list into the holder's title view.
 */
package cn.brilelix.partybuild.admin.adapter.organlife;

import android.content.Context;

import cn.brilelix.partybuild.adapter.base.BaseSpinnerAdapter;

import java.util.List;

public class MonthAdpter extends BaseSpinnerAdapter {


    public MonthAdpter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }


    @Override
    protected void setHolderView(final int position, ViewHolder holder) {
        String month = (String) mList.get(position);
        holder.getTitle().setText(month);
    }
}
