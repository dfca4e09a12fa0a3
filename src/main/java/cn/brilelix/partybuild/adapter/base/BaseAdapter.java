/*
 * Base for the app's RecyclerView adapters. It holds the caller's list by reference, makes each
 * bound row's click report that row's item, and supplies layout inflation and Fresco image
 * helpers. The drag callback calls onItemMove, which reorders that same caller-owned list, and
 * onItemDismiss is a hook that subclasses may override.
 */
package cn.brilelix.partybuild.adapter.base;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import cn.brilelix.partybuild.activity.base.BaseActivity;

/**
 * 列表适配器基类：持有调用者的列表，点击条目回调该条目；拖动排序、滑动删除回调到这里
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List mList;
    protected BaseActivity cxt;
    protected AdapterItemClickListen mAdapterItemClickListen;

    public BaseAdapter(Context context, List list) {
        // The context must be a BaseActivity, or the cast throws ClassCastException; subclasses
        // use it to open activities.
        cxt = (BaseActivity) context;
        mList = list;
    }

    public void setAdapterItemClickListen(AdapterItemClickListen adapterItemClickListen) {
        mAdapterItemClickListen = adapterItemClickListen;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The bound item, not its position: a dragged row moves without being bound again.
        final Object item = mList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterItemClickListen != null) {
                    mAdapterItemClickListen.onAdapterItemClickListen(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    protected View inflateViewLayout(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(cxt).inflate(layoutRes, parent, false);
    }

    /**
     * 显示图片，服务器返回的相对路径加上图片服务器地址
     */
    protected void showPic(String url, SimpleDraweeView view) {
        if (url == null) {
            return;
        }
        // Paths not starting with "http" get the image host prefixed, e.g. "a/b.jpg" becomes host
        // plus "a/b.jpg".
        view.setImageURI(Uri.parse(url.startsWith("http") ? url : "http://img.example:8000/" + url));
    }

    /**
     * 按显示大小加载图片
     */
    protected void load(Uri uri, SimpleDraweeView view, int width, int height) {
        // Decodes the image down to width by height, and passing the old controller lets Fresco
        // reuse it for a recycled view.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build())
                .setOldController(view.getController())
                .build());
    }

    public boolean onItemMove(int fromPosition, int toPosition) {
        // Remove, then insert at the target: moving 0 to 2 in [A,B,C] gives [B,C,A], which matches
        // what notifyItemMoved reports.
        mList.add(toPosition, mList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void onItemDismiss(int position) {
    }

    public interface AdapterItemClickListen {
        void onAdapterItemClickListen(Object o);
    }
}
