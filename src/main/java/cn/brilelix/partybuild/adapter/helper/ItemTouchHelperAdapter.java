package cn.brilelix.partybuild.adapter.helper;

/**
 * 拖动排序、滑动删除回调到适配器
 */
public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
