/*
 * Callback asking for a drag to start on the given row.
 */
package cn.brilelix.partybuild.adapter.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
