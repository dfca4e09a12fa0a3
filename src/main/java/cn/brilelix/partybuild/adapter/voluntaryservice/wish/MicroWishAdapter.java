/*
 * Binds micro-wish records to RecyclerView cards that show the wish title, the applicant's name
 * and address, a status strip and badge, and an avatar. Child views are looked up once in the
 * ViewHolder. On each bind they are filled from the element of the base adapter's list at that
 * position.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.wish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MicroWishAdapter extends BaseAdapter {

    public MicroWishAdapter(Context cxt, List<MicroWish> list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_micro_wish));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class's binding runs before this row's fields are set.
        super.onBindViewHolder(holder, position);

        // The constructor accepts only a List<MicroWish>, which is what this cast relies on.
        MicroWish microWish = (MicroWish) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.content.setText(microWish.getWishTitle());
        viewHolder.name.setText(microWish.getApplyMemname());
        viewHolder.address.setText(microWish.getApplyMemAddress());

        // Claim and UnClaim each get their own strip colour and badge. Every other value, null
        // included, gets the finished style, because the literal-first equals never throws.
        if ("Claim".equals(microWish.getWishStatus())) {
            viewHolder.topLine.setBackgroundResource(R.color.color_claim_state_has);
            viewHolder.state.setImageResource(R.drawable.claim_has);
        } else if ("UnClaim".equals(microWish.getWishStatus())) {
            viewHolder.topLine.setBackgroundResource(R.color.color_claim_state_no);
            viewHolder.state.setImageResource(R.drawable.claim_no);
        } else {
            viewHolder.topLine.setBackgroundResource(R.color.color_claim_state_finish);
            viewHolder.state.setImageResource(R.drawable.claim_finish);
        }

        String headPic = null;
        if (null != headPic && !headPic.isEmpty()) {
            showPic(headPic, viewHolder.headPic);
        } else {
            viewHolder.headPic.setBackgroundResource(R.drawable.default_header);
        }
    }

    /**
     * Caches the card's child views, including the Fresco SimpleDraweeView used for the avatar, so
     * recycled rows skip the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View topLine;

        ImageView state;

        TextView content;

        SimpleDraweeView headPic;

        TextView name;

        TextView address;

        public ViewHolder(View view) {
            super(view);
            topLine = view.findViewById(R.id.top_line);
            state = (ImageView) view.findViewById(R.id.state);
            content = (TextView) view.findViewById(R.id.content);
            headPic = (SimpleDraweeView) view.findViewById(R.id.head_pic);
            name = (TextView) view.findViewById(R.id.name);
            address = (TextView) view.findViewById(R.id.address);
        }
    }

}
