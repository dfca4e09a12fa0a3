/*
 * Builds the home screen list, where each HomeData row becomes one of three row kinds picked by
 * its show type: a four-column grid of child items, an image carousel, or a titled list with a
 * link to more articles. getItemViewType maps the show type to an ITEM_TYPE ordinal.
 * onCreateViewHolder uses that ordinal to inflate the matching layout and holder, and
 * onBindViewHolder branches on the holder class to fill it. Clicks from nested adapters and
 * carousel slides are routed to this adapter's mAdapterItemClickListen, while the more link opens
 * MoreArticlesActivity_ with the row's title and url.
 */
package cn.brilelix.partybuild.adapter.home;

import android.content.Context;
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

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends BaseAdapter implements BaseAdapter.AdapterItemClickListen {
    public HomeAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Empty, so handing this adapter to a child as its listener does nothing by itself; outside
     * code hears about clicks through mAdapterItemClickListen instead.
     */
    @Override
    public void onAdapterItemClickListen(Object obj) {

    }

    /**
     * The ordinals, not the constants, serve as RecyclerView view types: 0 is grid, 1 is carousel
     * and 2 is title. getItemViewType and onCreateViewHolder both go through ordinal(), so they
     * stay in step if the order changes.
     */
    protected enum ITEM_TYPE {
        TYPE_GRID, TYPE_CAROUSEL, TYPE
    }

    /**
     * Show type 1 gives a grid row and 2 gives a carousel row. Any other value, such as 0 or 3,
     * gives a title row.
     */
    @Override
    public int getItemViewType(int position) {
        if (1 == ((HomeData) mList.get(position)).getShowType()) {
            return ITEM_TYPE.TYPE_GRID.ordinal();
        } else if (2 == ((HomeData) mList.get(position)).getShowType()) {
            return ITEM_TYPE.TYPE_CAROUSEL.ordinal();
        }
        return ITEM_TYPE.TYPE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.TYPE_GRID.ordinal()) {
            return new ViewHolderGrid(inflateViewLayout(parent, R.layout.adapter_home_grid));
        } else if (viewType == ITEM_TYPE.TYPE_CAROUSEL.ordinal()) {
            return new ViewHolderPager(inflateViewLayout(parent, R.layout.daimajia_sliderlayout));
        }
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_home_title));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeData homeData = (HomeData) mList.get(position);

        if (holder instanceof ViewHolderGrid) {
            ViewHolderGrid viewHolder = (ViewHolderGrid) holder;
            // A new layout manager and child adapter are built on every bind because the holder
            // may be recycled from a row with other items. With four columns, eight items fill two
            // rows.
            viewHolder.recy.setLayoutManager(new GridLayoutManager(cxt, 4));
            List<Article> childDatas = homeData.getMobileVOs();
            if (childDatas != null) {
                // The child adapter gets this adapter as its listener at construction, then this
                // adapter's own mAdapterItemClickListen through the setter.
                HomeChildAdapter homeChildAdapter = new HomeChildAdapter(cxt, HomeAdapter.this, childDatas);
                viewHolder.recy.setAdapter(homeChildAdapter);
                homeChildAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
            }

        } else if (holder instanceof ViewHolderPager) {
            ViewHolderPager holderPager = (ViewHolderPager) holder;
            // Like the grid branch, this checks getMobileVOs for null, so a carousel row may
            // carry a null list.
            if (homeData.getMobileVOs() != null && homeData.getMobileVOs().size() > 0) {
                // Clearing first matters because the holder is recycled; without it, slides from
                // an earlier bind would stay in front of this row's slides.
                holderPager.sliderLayout.removeAllSliders();
                for (final Article article : homeData.getMobileVOs()) {
                    TextSliderView textSliderView = new TextSliderView(cxt);
                    textSliderView
                            .setScaleType(BaseSliderView.ScaleType.Fit);
                    textSliderView.description(article
                            .getTitle());

                    String imgUrl = article.getImg();
                    if (imgUrl != null) {
                        // A path that does not start with "http:" is treated as relative and
                        // prefixed with the image server base. A null path falls back to the local
                        // drawable, which is also the error image when a load fails.
                        if (!imgUrl.startsWith("http:")) {
                            imgUrl = "http://img.example:8000/" + imgUrl;
                        }
                        textSliderView.image(imgUrl);
                        textSliderView.error(R.drawable.ic_partybuilding);
                    } else {
                        textSliderView.image(R.drawable.ic_partybuilding);
                    }
                    // Each slide's listener captures its own article, so a tap reports that
                    // article to mAdapterItemClickListen.
                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            mAdapterItemClickListen.onAdapterItemClickListen(article);
                        }
                    });

                    holderPager.sliderLayout.addSlider(textSliderView);
                }
                // With more than one slide, each page is squeezed horizontally toward its outer
                // edge. At position -0.25 the pivot is the left edge and the X scale is 0.75; at
                // 0.5 the pivot is the right edge and the scale is 0.5. A single slide is left
                // untransformed.
                holderPager.sliderLayout.setPagerTransformer(false,
                        new BaseTransformer() {

                            @Override
                            protected void onTransform(View view, float position) {
                                if (homeData.getMobileVOs().size() > 1) {
                                    ViewHelper.setPivotX(view,
                                            position < 0 ? 0 : view.getWidth());
                                    ViewHelper.setScaleX(view, position < 0 ? 1f + position
                                            : 1f - position);
                                }
                            }

                        });
                // Set on every bind, after the constructor's Right_Bottom, so bound carousels show
                // the indicator centred at the bottom.
                holderPager.sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            }
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(homeData.getTitle());
            // Only rows titled with this exact string show their mobileVOs articles; every other
            // title row shows its HomeInfo list instead.
            if ("党建资讯".equals(homeData.getTitle())) {
                List<Article> childDatas = homeData.getMobileVOs();
                // A null list returns before the more link below is set up, so a recycled holder
                // keeps the visibility and click action it had before.
                if (childDatas == null) return;
                // Images are cleared on the shared Article objects themselves, so the change stays
                // in the data held by mList after this bind.
                for (Article entity : childDatas) {
                    entity.setImg(null);
                }
                HomeActicleAdapter homeActicleAdapter = new HomeActicleAdapter(cxt, childDatas);
                viewHolder.recy.setLayoutManager(new LinearLayoutManager(cxt));
                viewHolder.recy.setAdapter(homeActicleAdapter);
                homeActicleAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
            } else {
                List<HomeInfo> childDatas = homeData.getList();
                if (childDatas == null) return;
                // Same as the branch above, but clears imageLink on each HomeInfo.
                for (HomeInfo entity : childDatas) {
                    entity.setImageLink(null);
                }
                HomeActicleAdapter homeActicleAdapter = new HomeActicleAdapter(cxt, childDatas);
                viewHolder.recy.setLayoutManager(new LinearLayoutManager(cxt));
                viewHolder.recy.setAdapter(homeActicleAdapter);
                homeActicleAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
            }
            // The click handler reads homeData only when tapped, so it opens the list for
            // whichever row was last bound to this holder.
            viewHolder.moree.setVisibility(View.VISIBLE);
            viewHolder.moree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("title", homeData.getTitle());
                    params.put("url", homeData.getUrl());
                    cxt.openActivity(MoreArticlesActivity_.class, params);
                }
            });
        }
    }

    /**
     * Holder for title rows; the adapter_home_title layout must provide the title, recy, moree and
     * more views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recy;
        TextView moree;
        TextView title;
        LinearLayout more;

        public ViewHolder(View mView) {
            super(mView);
            title = (TextView) mView.findViewById(R.id.title);
            recy = (RecyclerView) mView.findViewById(R.id.recy);
            moree = (TextView) mView.findViewById(R.id.moree);
            more = (LinearLayout) mView.findViewById(R.id.more);
        }
    }

    class ViewHolderPager extends RecyclerView.ViewHolder {
        private SliderLayout sliderLayout;

        public ViewHolderPager(View mView) {
            super(mView);

            // The inflated root is itself the SliderLayout, so daimajia_sliderlayout must have a
            // SliderLayout at its root or this cast fails. The settings below are per-holder
            // defaults, with slides changing every 4000 ms.
            sliderLayout = (SliderLayout) mView;
            sliderLayout
                    .setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout
                    .setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            sliderLayout.setDuration(4000);
        }

    }

    protected class ViewHolderGrid extends RecyclerView.ViewHolder {

        RecyclerView recy;

        public ViewHolderGrid(View mView) {
            super(mView);

            recy = (RecyclerView) mView.findViewById(R.id.recy);
        }
    }

}
