/*
 * Lets a row react when a drag or swipe on it starts and when it ends.
 */
package cn.brilelix.partybuild.adapter.helper;

/**
 * 条目被拖动选中、释放时的回调
 */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
