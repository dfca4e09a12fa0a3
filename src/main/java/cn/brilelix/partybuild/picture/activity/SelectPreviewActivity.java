/*
 * Full-screen preview of the picked images passed in the "miniPicItem" extra. It opens at the
 * zero-based index extra and shows a one-based "n/total" counter that the pager listener keeps up
 * to date. Deleting a local image removes it at once. An image whose path starts with "http" is
 * first deleted on the server in the background, and the list changes on the UI thread only after
 * the reply is parsed. Every call to finish returns the current list as RESULT_OK data, so
 * removals reach the caller.
 */
package cn.brilelix.partybuild.picture.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseThemeActivity;
import cn.brilelix.partybuild.adapter.home.PagerAdapterImpl;
import cn.brilelix.partybuild.commoninterface.AnimationListenerImpl;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.adapter.ImagePagerAdapterImpl;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_select_preview)
public class SelectPreviewActivity extends BaseThemeActivity implements ImagePagerAdapterImpl.OnImgClickListener {

    public static final String READABLE = "readable";
    public static final String WRITEABLE = "writeable";
    @ViewById
    ViewPager viewPager;
    @Extra
    int index;
    private ArrayList<PicItem> miniPicItem;
    @ViewById
    TextView count;
    /**
     * One-based page number; the code finds the current image at list index curPositon - 1.
     */
    private int curPositon = 1;
    private ImagePagerAdapterImpl pagerAdapter;
    @Extra
    String authority;
    @ViewById
    ImageView del;

    @ViewById(R.id.bar_root)
    LinearLayout barRoot;

    @AfterViews
    void setViews() {
        setAuthority();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        miniPicItem = getIntent().getParcelableArrayListExtra("miniPicItem");
        if (miniPicItem == null) {
            // With no list the pager gets no adapter, but an empty list is kept so that del and
            // finish still have a list to work on.
            miniPicItem = new ArrayList<>();
        } else {
            // For example, index 2 in a list of 5 shows page 3 and the counter "3/5".
            curPositon = index + 1;
            count.setText(curPositon + "/" + miniPicItem.size());
            setViewPage();
        }
    }

    private void setAuthority() {
        // Any authority value other than the two constants leaves the delete button as the layout
        // sets it.
        if (READABLE.equals(authority)) {
            del.setVisibility(View.GONE);
        }
        if (WRITEABLE.equals(authority)) {
            del.setVisibility(View.VISIBLE);
        }
    }

    private void setViewPage() {
        pagerAdapter = new ImagePagerAdapterImpl(miniPicItem, this);
        pagerAdapter.setOnImgClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The page is selected before the listener is added, so setViews sets the counter for the
        // first page, not onPageSelected.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPositon = position + 1;
                count.setText(curPositon + "/" + miniPicItem.size());
            }
        });
    }

    @Click
    void back() {
        finish();
    }

    @Override
    public void finish() {
        // Every way out through finish returns the current, possibly shortened, list, including
        // back and resetView emptying the list.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("miniPicItem", miniPicItem);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Click
    void del() {
        // Remote images must be deleted on the server first. A local image, or an empty list, goes
        // straight to resetView, which closes the screen when the list is empty.
        if (miniPicItem.size() > 0) {
            if (miniPicItem.get(curPositon - 1).getPath().startsWith("http")) {
                detFromServer(miniPicItem.get(curPositon - 1));
                return;
            }
        }
        resetView();
    }

    /**
     * Runs off the UI thread under an id so onDestroy can cancel it, and hands the reply to
     * parseMessages on the UI thread.
     */
    @Background(id = "detFromServer")
    void detFromServer(PicItem picItem) {
        Map<String, Object> map = new HashMap<>();
        map.put("fileId", picItem.getFileId());
        String servData = NetHelper.getByFieldMap("http://files.example:8000/mobile/fileUpload/delete", mRetrofit, map);
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData, picItem);
    }

    @UiThread
    void parseMessages(String servData, PicItem picItem) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any status other than 0 removes the deleted image, turning to its page first, as the
            // pager may have moved since; status 0 keeps it and shows desc. A parse failure is only
            // logged and keeps the image.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                // The list can change while the request runs, so an image that is already gone is
                // not removed again.
                if (!miniPicItem.contains(picItem)) return;
                viewPager.setCurrentItem(miniPicItem.indexOf(picItem), false);
                resetView();
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @UiThread
    void resetView() {
        // With one image left, or none, deleting empties the list and closes the screen instead of
        // leaving an empty pager.
        if (miniPicItem.size() < 2) {
            miniPicItem.clear();
            finish();
        } else {
            // Example: with 4 images on page 2, list index 1 is removed, leaving 3. The former
            // third image takes that position and the counter reads "2/3".
            miniPicItem.remove(curPositon - 1);
            pagerAdapter.notifyDataSetChanged();
            count.setText(curPositon + "/" + miniPicItem.size());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any deletion request still queued or running, interrupting it, once the screen
        // is destroyed.
        BackgroundExecutor.cancelAll("detFromServer", true);
        super.onDestroy();
    }

    /**
     * Answers POSITION_NONE for every page, so each notifyDataSetChanged rebuilds all pages;
     * destroyed pages are only taken out of the container.
     */
    class MPagerAdapterImpl extends PagerAdapterImpl {
        public MPagerAdapterImpl(ArrayList<View> viewList) {
            super(viewList);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick() {
        // Tapping an image toggles the bar. Visibility changes only when the animation ends, so
        // this test reflects the last toggle that finished.
        if (barRoot.getVisibility() != View.VISIBLE) {
            AnimationUtils aum = new AnimationUtils();
            Animation toBelowScreenAnim = AnimationUtils.loadAnimation(this, R.anim.image_bar_show);
            toBelowScreenAnim.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    barRoot.setVisibility(View.VISIBLE);
                }
            });
            barRoot.startAnimation(toBelowScreenAnim);
        } else {
            AnimationUtils aum = new AnimationUtils();
            Animation toBelowScreenAnim = AnimationUtils.loadAnimation(this, R.anim.image_bar_hide);
            toBelowScreenAnim.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    barRoot.setVisibility(View.GONE);
                }
            });
            barRoot.startAnimation(toBelowScreenAnim);
        }
    }
}
