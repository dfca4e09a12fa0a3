/*
 * Binds online study resources to rows that show a thumbnail, title, resource type, uploader and
 * date. onBindViewHolder reads each OnlineStudy and passes its thumbnail path to the base class's
 * showPic when one exists. It also turns the resource-type code into a display label through
 * transToName. The remaining text fields are copied over, and blank ones are written as empty
 * text.
 */
package cn.brilelix.partybuild.adapter.education;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.education.OnlineStudy;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 网络学习列表
 */
public class OnlineStudyAdapter extends BaseAdapter {


    public OnlineStudyAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_online_study));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every list item must be an OnlineStudy, or this cast throws ClassCastException.
        OnlineStudy onlineStudy = (OnlineStudy) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        String img = onlineStudy.getAttachThumb();
        // The image is loaded only when a thumbnail path is present. Otherwise the recycled view
        // is cleared.
        if (img != null && !img.isEmpty()) {
            showPic(img, viewHolder.mIcon);
        } else {
            // The cast fixes which setImageURI overload receives the null.
            viewHolder.mIcon.setImageURI((Uri) null);
        }
        // Empty fields are cleared, so no text from a reused holder stays visible.
        if (StringUtil.isNotNull(onlineStudy.getTitle())) {
            viewHolder.title.setText(onlineStudy.getTitle());
        } else {
            viewHolder.title.setText("");
        }
        // The resource type goes to transToName without a null check, so a null code throws there.
        viewHolder.type.setText(transToName(onlineStudy.getResourceType()));
        if (StringUtil.isNotNull(onlineStudy.getAddUser())) {
            viewHolder.addor.setText(onlineStudy.getAddUser());
        } else {
            viewHolder.addor.setText("");
        }
        if (StringUtil.isNotNull(onlineStudy.getAddDate())) {
            viewHolder.time.setText(onlineStudy.getAddDate());
        } else {
            viewHolder.time.setText("");
        }

    }

    /**
     * Maps each of the seven known resource-type codes to its label, and any other code returns
     * the empty string. For example, "ZYFL_QT" gives "其他" and "ZYFL_X" gives "". A switch on a
     * String throws NullPointerException when type is null, so callers must pass a non-null code.
     */
    private String transToName(String type) {
        String name = "";
        switch (type) {
            case "ZYFL_WDK":
                name = "微党课";
                break;
            case "ZYFL_JDYS":
                name = "经典影视";
                break;
            case "ZYFL_ZSJJH":
                name = "总书记讲话";
                break;
            case "ZYFL_DZDS":
                name = "党章党史";
                break;
            case "ZYFL_ZZLL":
                name = "政治理论";
                break;
            case "ZYFL_ZCFG":
                name = "政策法规";
                break;
            case "ZYFL_QT":
                name = "其他";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * mIcon is a Fresco SimpleDraweeView, and it is cleared through setImageURI when a row has no
     * thumbnail.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView type;
        public SimpleDraweeView mIcon;
        public TextView addor;
        public TextView time;

        public ViewHolder(View mView) {
            super(mView);
            title = (TextView) mView.findViewById(R.id.title);
            type = (TextView) mView.findViewById(R.id.type);
            mIcon = (SimpleDraweeView) mView.findViewById(R.id.icon);
            addor = (TextView) mView.findViewById(R.id.addor);
            time = (TextView) mView.findViewById(R.id.time);

        }
    }

}
