/*
 * Shows a list of volunteer-service sections, each holding its own list of VoluService entries, in
 * one of three layouts chosen by the section's type. Type 1 sections become a looping
 * ClipViewPager of cards, built by setViewPager and getViews. Type 2 sections become a two-column
 * grid and any other type becomes a vertical list, both using a nested VoluServiceAdapter. The
 * pager width is worked out once in the constructor from the screen width and read by each
 * horizontal holder. Item clicks from all three layouts go to the same AdapterItemClickListen.
 */
package cn.brilelix.partybuild.admin.adapter.volun;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.PagerAdapterImpl;
import cn.brilelix.partybuild.adapter.voluntaryservice.VoluServiceAdapter;
import cn.brilelix.partybuild.commoninterface.OnPageChangeListenerImpl;
import cn.brilelix.partybuild.data.voluntaryservice.VoluService;
import cn.brilelix.partybuild.data.voluntaryservice.VoluServiceContainer;
import cn.brilelix.partybuild.util.DensityUtil;
import cn.brilelix.partybuild.view.ClipViewPager;
import cn.brilelix.partybuild.view.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

public class SysVoluServiceContainerAdapter extends BaseAdapter {

    /**
     * Only the ordinals are used, as view-type ids: horizontal 0, grid 1, vertical 2.
     */
    protected enum ITEM_TYPE {
        TYPE_RECY_HORIZONTAL, TYPE_RECY_GRID, TYPE_RECY_VERTICAL
    }
    /**
     * Adapter点击事件监听
     */
    private AdapterItemClickListen mAdapterItemClickListen;
    /**
     * Pager width in pixels, set once from the display and applied to every ViewPager in
     * ViewHolderHorizontal.
     */
    private int pageWidth = 0;

    /**
     * Also passes the listener to the nested adapters and the pager cards; the two-argument
     * constructor leaves it unset.
     */
    public SysVoluServiceContainerAdapter(Context context, List<VoluServiceContainer> list, AdapterItemClickListen adapterItemClickListen) {
        this(context, list);
        this.mAdapterItemClickListen = adapterItemClickListen;
    }

    public SysVoluServiceContainerAdapter(Context context, List<VoluServiceContainer> list) {
        super(context, list);
        WindowManager manager = cxt.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int myPadding = DensityUtil.dip2px(cxt, 15.0F);
        // Screen width minus five times the 15dp padding; for example, if dip2px gives 45 on a
        // 1080px screen, the width is 1080 - 225 = 855.
        pageWidth = outMetrics.widthPixels - myPadding * 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the section type to a view type: 1 gives horizontal (0), 2 gives grid (1), and any
        // other value, including 0, gives vertical (2).
        return 1 == ((VoluServiceContainer) mList.get(position)).getType() ? ITEM_TYPE.TYPE_RECY_HORIZONTAL.ordinal() :
                2 == ((VoluServiceContainer) mList.get(position)).getType() ? ITEM_TYPE.TYPE_RECY_GRID.ordinal() : ITEM_TYPE.TYPE_RECY_VERTICAL.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Grid and vertical share the same RecyclerView layout and differ only in holder setup and
        // layout manager.
        return viewType == ITEM_TYPE.TYPE_RECY_GRID.ordinal() ? new ViewHolderGrid(inflateViewLayout(parent, R.layout.adapter_volu_service_recy)) :
                viewType == ITEM_TYPE.TYPE_RECY_HORIZONTAL.ordinal() ? new ViewHolderHorizontal(inflateViewLayout(parent, R.layout.adapter_volu_service_pager)) : new ViewHolderVertical(inflateViewLayout(parent, R.layout.adapter_volu_service_recy));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoluServiceContainer voluntaryServiceContainer = (VoluServiceContainer) mList.get(position);
        List<VoluService> voluServices = voluntaryServiceContainer.getVoluService();
        if (holder instanceof ViewHolderGrid) {
            ViewHolderGrid viewHolderGrid = (ViewHolderGrid) holder;
            // A new nested adapter and layout manager are made on every bind, so a recycled holder
            // always shows the current section's services.
            VoluServiceAdapter volActionServiceAdapter = new VoluServiceAdapter(cxt, voluServices, 1);
            viewHolderGrid.recycleview.setLayoutManager
                    (new GridLayoutManager(cxt, 2));
            viewHolderGrid.recycleview.setAdapter(volActionServiceAdapter);
            viewHolderGrid.recycleview.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorWhite));
            volActionServiceAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
        } else if (holder instanceof ViewHolderHorizontal) {
            ViewHolderHorizontal viewHolderHorizontal = (ViewHolderHorizontal) holder;
            // An empty list skips pager setup, because setViewPager reads the last element and
            // would fail on size 0.
            if (voluServices.size() > 0) {
                setViewPager(viewHolderHorizontal.viewPager, voluServices);
            }

        } else {
            ViewHolderVertical viewHolderVertical = (ViewHolderVertical) holder;
            VoluServiceAdapter volActivityServiceAdapter = new VoluServiceAdapter(cxt, voluServices, 2);
            viewHolderVertical.recycleview.setLayoutManager(new LinearLayoutManager(cxt));
            viewHolderVertical.recycleview.setAdapter(volActivityServiceAdapter);
            volActivityServiceAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
        }

    }

    /**
     * Builds a circular pager from the services: the list is padded to [last, 1..N, first], so the
     * sliding move from either end lands on a copy. For example, [A,B,C] becomes [C,A,B,C,A].
     */
    private void setViewPager(final ClipViewPager viewPager, final List<VoluService> listAll) {
        final List<VoluService> alls = new ArrayList<>();
        alls.clear();
        alls.addAll(listAll);
        // Removes child views left by an earlier bind of this recycled pager before the new
        // adapter supplies pages.
        viewPager.removeAllViews();
        //往队头和队尾各加入一张页面
        alls.add(0, alls.get(alls.size() - 1));
        // After the insert at 0, index 1 holds the original first item, so this adds the tail
        // copy; a single item [A] becomes [A,A,A].
        alls.add(alls.get(1));
        // Keeps every padded page in memory, so the jump between a copy and its real page needs no
        // new page to be built.
        viewPager.setOffscreenPageLimit(alls.size());
        viewPager.setPageMargin(DensityUtil.dip2px(cxt, 15.0F));
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        PagerAdapterImpl pagerAdapter = new PagerAdapterImpl(getViews(alls));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The previous listener is kept in the pager's tag, so a rebind removes it first and
        // listeners do not pile up on a recycled pager.
        Object oldListener = viewPager.getTag(R.id.viewPager);
        if (oldListener instanceof OnPageChangeListenerImpl) {
            viewPager.removeOnPageChangeListener((OnPageChangeListenerImpl) oldListener);
        }
        OnPageChangeListenerImpl pageChangeListener = new OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int position) {
                // With [C,A,B,C,A] (size 5), position 0 jumps to 3, the real C, and position 4
                // (greater than 3) jumps to 1, the real A.
                if (alls.size() > 1) {
                    if (position < 1) {
                        // 首位之前，跳转到末尾（N）
                        viewPager.setCurrentItem(alls.size() - 2, false);
                    } else if (position > alls.size() - 2) {
                        // 末位之后，跳转到首位（1）
                        viewPager.setCurrentItem(1, false); //false:不显示跳转过程的动画
                    }
                }
            }
        };
        viewPager.setTag(R.id.viewPager, pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Creates one card view per padded entry, so the copies at both ends get their own views.
     */
    private ArrayList<View> getViews(List<VoluService> listAll) {
        ArrayList<View> viewList = new ArrayList<>();
        for (int i = 0; i < listAll.size(); i++) {
            final VoluService childData = listAll.get(i);
            View v = cxt.getLayoutInflater().inflate(R.layout.adapter_volu_horizontal, null);
            // These four titles pick a background drawable; any other title keeps the layout's own
            // background.
            if ("爱心榜".equals(childData.getTitle())) {
                v.setBackgroundResource(R.drawable.love_list);
            } else if ("收到的微心愿".equals(childData.getTitle())) {
                v.setBackgroundResource(R.drawable.micro_aspiration);
            } else if ("注册志愿者".equals(childData.getTitle())) {
                v.setBackgroundResource(R.drawable.registered_volunteers);
            } else if ("发起志愿活动".equals(childData.getTitle())) {
                v.setBackgroundResource(R.drawable.volunteer_activities);
            }
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView count = (TextView) v.findViewById(R.id.count);
            title.setText(childData.getTitle());
            // A count of 0 hides the badge and any other value shows it, so a recycled card never
            // keeps an old count.
            if (childData.getNums() == 0) {
                count.setVisibility(View.GONE);
            } else {
                count.setVisibility(View.VISIBLE);
                count.setText(childData.getNums() + "");
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapterItemClickListen.onAdapterItemClickListen(childData);
                }
            });
            // The tag is the index in the padded list, not in the original service list.
            v.setTag(i);
            viewList.add(v);
        }
        return viewList;
    }


    /**
     * 横向的ViewHolder
     */
    class ViewHolderHorizontal extends RecyclerView.ViewHolder {
        ClipViewPager viewPager;

        public ViewHolderHorizontal(View mView) {
            super(mView);
            viewPager = (ClipViewPager) mView.findViewById(R.id.viewPager);
            // Narrows the pager to pageWidth; the cast needs the pager's parent in this layout to
            // be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.width = pageWidth;
            viewPager.setLayoutParams(layoutParams);
            mView.findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches anywhere in page_container, including the area around the narrowed
                    // pager, are passed to the pager so they can drive its swiping too.
                    return viewPager.dispatchTouchEvent(event);  // 将触摸事件交给ViewPager处理
                }
            });
        }
    }

    /**
     * 纵向的ViewHolder
     */
    class ViewHolderVertical extends RecyclerView.ViewHolder {
        RecyclerView recycleview;

        public ViewHolderVertical(View mView) {
            super(mView);
            recycleview = (RecyclerView) mView.findViewById(R.id.recycleview);
        }
    }

    /**
     * 展示两列的ViewHolder
     */
    protected class ViewHolderGrid extends RecyclerView.ViewHolder {
        RecyclerView recycleview;

        public ViewHolderGrid(View mView) {
            super(mView);
            recycleview = (RecyclerView) mView.findViewById(R.id.recycleview);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycleview.getLayoutParams();
            // Only the grid layout gets a 10dp bottom margin under its RecyclerView; the vertical
            // holder keeps the layout's margins.
            layoutParams.bottomMargin = DensityUtil.dip2px(cxt, 10);
            recycleview.setLayoutParams(layoutParams);
        }
    }

}
