/*
 * Multi-select list of service expertise: each row shows a name and toggles its selection on tap,
 * turning red when selected. Selections live in an insertion-ordered map from row position to
 * item. getIntegerItemsBeanHashMap returns them in tap order, wrapped as Parcelable Entry objects
 * that can travel in a Bundle or Intent.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.ServiceExpertise;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务专长多选：点击一行选中/取消，选中项按位置保存
 */
public class ServiceExpertiseAdapter extends BaseAdapter {
    /**
     * Keyed by row position; LinkedHashMap keeps tap order, so deselecting and then reselecting a
     * row moves it to the end.
     */
    private Map<Integer, ServiceExpertise> mIntegerItemsBeanHashMap = new LinkedHashMap<>();

    public ServiceExpertiseAdapter(Context cxt, List<ServiceExpertise> list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_service_expertise));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ServiceExpertise expertise = (ServiceExpertise) mList.get(position);
        final TextView title = ((ViewHolder) holder).title;
        title.setText(expertise.getName());
        // A recycled view gets its selected look back from the map, so scrolling keeps selections
        // visible.
        showSelected(title, mIntegerItemsBeanHashMap.containsKey(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns null when the row was not selected, so one call both deselects
                // and tells whether to select: the first tap adds, the second removes.
                if (mIntegerItemsBeanHashMap.remove(position) == null)
                    mIntegerItemsBeanHashMap.put(position, expertise);
                showSelected(title, mIntegerItemsBeanHashMap.containsKey(position));
            }
        });
    }

    private void showSelected(TextView title, boolean selected) {
        title.setSelected(selected);
        title.setTextColor(ContextCompat.getColor(cxt, selected ? R.color.colorRed : R.color.color333));
    }

    /**
     * 已选专长
     */
    public List<Entry> getIntegerItemsBeanHashMap() {
        // Builds a new list on each call; the entries hold the same ServiceExpertise objects as
        // the adapter's list.
        List<Entry> entries = new ArrayList<>();
        for (Map.Entry<Integer, ServiceExpertise> e : mIntegerItemsBeanHashMap.entrySet())
            entries.add(new Entry(e.getValue()));
        return entries;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * 选中的专长
     */
    public static class Entry implements Parcelable {
        private ServiceExpertise value;

        Entry(ServiceExpertise value) {
            this.value = value;
        }

        protected Entry(Parcel in) {
            // Reads back the one field that writeToParcel writes, which needs ServiceExpertise to
            // be Parcelable itself.
            value = in.readParcelable(ServiceExpertise.class.getClassLoader());
        }

        public static final Creator<Entry> CREATOR = new Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };

        public ServiceExpertise getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(value, flags);
        }
    }
}
