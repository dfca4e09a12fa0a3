package cn.brilelix.partybuild.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 安全列表：addAll(null) 不抛异常，越界 get 返回 null
 */
public class MSaveList<E> extends ArrayList<E> {

    @Override
    public boolean addAll(Collection<? extends E> c) {
        return c != null && super.addAll(c);
    }

    @Override
    public E get(int index) {
        return index >= 0 && index < size() ? super.get(index) : null;
    }
}
