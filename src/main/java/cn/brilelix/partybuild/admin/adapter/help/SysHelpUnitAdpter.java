/*
 * Spinner adapter that shows each SysHelpUnit by its name in the base holder's title view.
 */
package cn.brilelix.partybuild.admin.adapter.help;

import android.content.Context;

import cn.brilelix.partybuild.adapter.base.BaseSpinnerAdapter;
import cn.brilelix.partybuild.admin.data.help.SysHelpUnit;

import java.util.List;

public class SysHelpUnitAdpter extends BaseSpinnerAdapter {

    public SysHelpUnitAdpter(Context context, List<SysHelpUnit> mList) {
        super(context, mList);
    }

    @Override
    protected void setHolderView(int position, ViewHolder holder) {
        // Items are cast here, so the list must hold only SysHelpUnit objects.
        SysHelpUnit m = (SysHelpUnit) mList.get(position);
        holder.getTitle().setText(m.getName());
    }
}
