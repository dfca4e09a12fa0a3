/*
 * Shows a vertical list whose items may be Article or HomeInfo objects, mixed in one list.
 * getItemViewType picks an image layout when the item's image URL is non-empty and a text-only
 * layout otherwise; both layouts bind into the same ViewHolder. onBindViewHolder fills title, date
 * and picture according to the item's class, hides the icon when there is no URL, and hides the
 * divider under the last row.
 */
package cn.brilelix.partybuild.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.home.HomeInfo;
import cn.brilelix.partybuild.util.Loger;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeActicleAdapter extends BaseAdapter
{
	// =========================================================
	// Fields
	// =========================================================
	protected enum ITEM_TYPE {TYPE_IMG, TYPE_NO_IMG}

	// =========================================================
	// Constructors
	// =========================================================
	public HomeActicleAdapter(Context cxt, List list)
	{
		super(cxt, list);
	}

	// =========================================================
	// Abstract methods
	// =========================================================
	@Override
	public int getItemViewType(int position)
	{
		// Items of any other class fall back to the text-only layout.
		Object object = mList.get(position);
		if (object instanceof Article)
		{
			return TextUtils.isEmpty(((Article)object).getImg()) ? ITEM_TYPE.TYPE_NO_IMG.ordinal() : ITEM_TYPE.TYPE_IMG.ordinal();
		}
		else if (object instanceof HomeInfo)
		{
			return TextUtils.isEmpty(((HomeInfo)object).getImageLink()) ? ITEM_TYPE.TYPE_NO_IMG.ordinal() : ITEM_TYPE.TYPE_IMG.ordinal();
		}
		return ITEM_TYPE.TYPE_NO_IMG.ordinal();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Both view types share one ViewHolder class, so each layout is looked up for the same
		// title, icon, date and line ids.
		return viewType == ITEM_TYPE.TYPE_NO_IMG.ordinal() ? new ViewHolder(inflateViewLayout(parent, R.layout.adapter_article_no_img)) : new ViewHolder(inflateViewLayout(parent, R.layout.adapter_article));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Runs the base binding before the item-specific fields.
		super.onBindViewHolder(holder, position);
		ViewHolder viewHolder = (ViewHolder)holder;
		Object object = mList.get(position);

		if (object instanceof Article)
		{
			Loger.d("Article");
			Article article = (Article)object;
			viewHolder.mTitle.setText(article.getTitle());

			// When both time and date are non-empty, date is set last and wins; when both are
			// empty, mDate keeps the text of whatever item the holder showed before.
			if (!TextUtils.isEmpty(article.getTime()))
			{
				viewHolder.mDate.setText(article.getTime());
			}
			if (!TextUtils.isEmpty(article.getDate()))
			{
				viewHolder.mDate.setText(article.getDate());
			}

			String imageUrl = article.getImg();

			// The icon is hidden whenever the URL is null or empty, matching the choice made in
			// getItemViewType.
			if (imageUrl != null && !imageUrl.isEmpty())
			{
				showPic(imageUrl, viewHolder.mIcon);
				viewHolder.mIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.mIcon.setVisibility(View.GONE);
			}
		}
		else if (object instanceof HomeInfo)
		{
			Loger.d("HomeInfo");
			HomeInfo homeInfo = (HomeInfo)object;
			viewHolder.mTitle.setText(homeInfo.getInfoTitle());

			// HomeInfo has a single date source; an empty one leaves mDate unchanged from the
			// holder's previous item.
			if (!TextUtils.isEmpty(homeInfo.getAddDate()))
			{
				viewHolder.mDate.setText(homeInfo.getAddDate());
			}
			String imageUrl = homeInfo.getImageLink();

			if (imageUrl != null && !imageUrl.isEmpty())
			{
				showPic(imageUrl, viewHolder.mIcon);
				viewHolder.mIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.mIcon.setVisibility(View.GONE);
			}
		}

		// The divider is hidden only under the last item, so with 5 items only position 4; other
		// positions set it back to VISIBLE so a recycled holder does not keep it hidden.
		if (position == getItemCount() - 1)
		{
			viewHolder.line.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.line.setVisibility(View.VISIBLE);
		}
	}

	// =========================================================
	// Inner Classes
	// =========================================================
	protected class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView mTitle;
		public TextView mDate;
		public SimpleDraweeView mIcon;
		public TextView line;

		public ViewHolder(View mView)
		{
			super(mView);

			mTitle = (TextView)mView.findViewById(R.id.title);
			mIcon = (SimpleDraweeView)mView.findViewById(R.id.icon);
			mDate = (TextView)mView.findViewById(R.id.date);
			line = (TextView)mView.findViewById(R.id.line);
		}
	}
}
