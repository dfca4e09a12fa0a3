/*
 * Extends the copy-on-write list so that addAll with a null collection returns false instead of
 * adding anything. get answers null for any index outside 0 to size minus one instead of throwing.
 */
package cn.brilelix.partybuild.util;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 安全列表：addAll(null) 不抛异常，越界 get 返回 null；后台线程添加时，界面线程遍历的是快照
 */
public class MSaveList<E> extends CopyOnWriteArrayList<E> {

    @Override
    public boolean addAll(Collection<? extends E> c) {
        return c != null && super.addAll(c);
    }

    @Override
    public E get(int index) {
        return index >= 0 && index < size() ? super.get(index) : null;
    }
}
