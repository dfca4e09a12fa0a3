/*
 * Builds the home screen as a RecyclerView of sections, each a HomeData whose showType chooses the
 * layout. A showType of 1 gets a three-column grid of Article children in a nested
 * HomeChildAdapter; every other section gets a title row holding a nested vertical list in a
 * HomeActicleAdapter, plus a more link that opens MoreArticlesActivity_ with the section's title
 * and url. Nested adapters are created anew on each bind and receive this adapter's inherited
 * mAdapterItemClickListen so their item taps reach the same handler.
 */
package cn.brilelix.partybuild.adapter.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.home.HomeData;
import cn.brilelix.partybuild.data.home.HomeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CadreHomeAdapter extends BaseAdapter implements BaseAdapter.AdapterItemClickListen
{
	// =========================================================
	// Fields
	// =========================================================
	protected enum ITEM_TYPE {TYPE_GRID, TYPE_CAROUSEL, TYPE}

	// =========================================================
	// Constructors
	// =========================================================
	public CadreHomeAdapter(Context cxt, List list)
	{
		super(cxt, list);
	}

	// =========================================================
	// Abstract methods
	// =========================================================
	@Override
	public void onAdapterItemClickListen(Object o)
	{

	}

	@Override
	public int getItemViewType(int position)
	{
		// showType 1 is the grid, 2 the carousel type, and any other value the plain title type.
		return 1 == ((HomeData)mList.get(position)).getShowType() ? ITEM_TYPE.TYPE_GRID.ordinal() : (2 == ((HomeData)mList.get(position)).getShowType() ? ITEM_TYPE.TYPE_CAROUSEL.ordinal() : ITEM_TYPE.TYPE.ordinal());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Only the grid type gets ViewHolderGrid; all others, carousel included, get the title
		// holder, which the else branch of onBindViewHolder relies on when it casts.
		return viewType == ITEM_TYPE.TYPE_GRID.ordinal() ? new ViewHolderGrid(inflateViewLayout(parent, R.layout.adapter_home_grid)) : new ViewHolder(inflateViewLayout(parent, R.layout.adapter_home_title));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		final HomeData homeData = (HomeData)mList.get(position);
		if (holder instanceof ViewHolderGrid)
		{
			ViewHolderGrid viewHolder = (ViewHolderGrid)holder;
			// A new three-span GridLayoutManager and a new child adapter are set on every bind,
			// replacing whatever a recycled holder had.
			viewHolder.recy.setLayoutManager(new GridLayoutManager(cxt, 3));
			List<Article> childDatas = homeData.getMobileVOs();

			// A null child list leaves the nested RecyclerView with whatever adapter it already
			// had.
			if (childDatas != null)
			{
				HomeChildAdapter homeChildAdapter = new HomeChildAdapter(cxt, this, childDatas);
				viewHolder.recy.setAdapter(homeChildAdapter);
				homeChildAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
			}
		}
		else
		{
			ViewHolder viewHolder = (ViewHolder)holder;
			viewHolder.title.setText(homeData.getTitle());
			viewHolder.title.setTextColor(ContextCompat.getColor(cxt, R.color.color333));
			viewHolder.title.setTextColor(ContextCompat.getColor(cxt, R.color.color333));
			viewHolder.moree.setTextColor(ContextCompat.getColor(cxt, R.color.color333));

			// A section with exactly this title takes its children from getMobileVOs as Article;
			// every other title uses getList as HomeInfo.
			if ("党建资讯".equals(homeData.getTitle()))
			{
				List<Article> childDatas = homeData.getMobileVOs();

				if (childDatas == null)
				{
					// Returning here also skips the more-link setup below.
					return;
				}
				for (Article article : childDatas)
				{
					// Clearing every image URL makes HomeActicleAdapter choose its no-image layout
					// for all rows; the Article objects are changed in place, not copied.
					article.setImg(null);
				}
				HomeActicleAdapter homeActicleAdapter = new HomeActicleAdapter(cxt, childDatas);
				viewHolder.recy.setLayoutManager(new LinearLayoutManager(cxt));
				viewHolder.recy.setAdapter(homeActicleAdapter);
				homeActicleAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
			}
			else
			{
				List<HomeInfo> childDatas = homeData.getList();

				if (childDatas == null)
				{
					return;
				}
				for (HomeInfo info : childDatas)
				{
					// Same as for Article: with the image link cleared, every HomeInfo row uses
					// the text-only layout.
					info.setImageLink(null);
				}
				HomeActicleAdapter homeActicleAdapter = new HomeActicleAdapter(cxt, childDatas);
				viewHolder.recy.setLayoutManager(new LinearLayoutManager(cxt));
				viewHolder.recy.setAdapter(homeActicleAdapter);
				homeActicleAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
			}
			viewHolder.moree.setText("查看更多");
			Drawable drawable = ContextCompat.getDrawable(cxt, R.drawable.arrow_right);
			// Only the right-hand drawable becomes the arrow; the left, top and bottom slots all
			// take the current left drawable.
			viewHolder.moree.setCompoundDrawablesWithIntrinsicBounds(viewHolder.moree.getCompoundDrawables()[0], viewHolder.moree.getCompoundDrawables()[0], drawable, viewHolder.moree.getCompoundDrawables()[0]);
			// Gap between the text and the arrow, in pixels.
			viewHolder.moree.setCompoundDrawablePadding(10);
			viewHolder.moree.setVisibility(View.VISIBLE);
			viewHolder.moree.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Extras for the more-articles screen: the section title and the url from this
					// HomeData.
					Map<String, Object> map = new HashMap<>();
					map.put("title", homeData.getTitle());
					map.put("url", homeData.getUrl());
					cxt.openActivity(MoreArticlesActivity_.class, map);
				}
			});
		}
	}

	// =========================================================
	// Inner Classes
	// =========================================================
	class ViewHolder extends RecyclerView.ViewHolder
	{
		TextView title;
		LinearLayout more;
		TextView moree;
		RecyclerView recy;

		public ViewHolder(View mView)
		{
			super(mView);

			title = (TextView)mView.findViewById(R.id.title);
			recy = (RecyclerView)mView.findViewById(R.id.recy);
			moree = (TextView)mView.findViewById(R.id.moree);
			more = (LinearLayout)mView.findViewById(R.id.more);
		}
	}

	protected class ViewHolderGrid extends RecyclerView.ViewHolder
	{
		RecyclerView recy;

		public ViewHolderGrid(View mView)
		{
			super(mView);

			recy = (RecyclerView)mView.findViewById(R.id.recy);
		}
	}
}
