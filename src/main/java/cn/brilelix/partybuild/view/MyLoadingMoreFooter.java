/*
 * XRecyclerView footer subclass that only forwards the context, giving the app its own footer
 * type.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;

/**
 * XRecyclerView 的加载更多 / 没有更多 底部
 */
public class MyLoadingMoreFooter extends LoadingMoreFooter {

    public MyLoadingMoreFooter(Context context) {
        super(context);
    }
}
