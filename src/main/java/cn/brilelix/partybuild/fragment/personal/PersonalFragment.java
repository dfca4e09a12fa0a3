/*
 * Shows the signed-in user's personal page, built from the user record that UserServer reads from
 * Realm, and fills in the name, organization and avatar each time the fragment resumes. After the
 * views are bound, a background request asks the server for this year's counts for the member, and
 * the UI thread writes them into three badges. Clicks open other screens, and logout calls the
 * server before clearing the stored user and returning to login. The member id is the state shared
 * between the lifecycle methods and the request, and onDestroy closes the Realm and cancels both
 * background jobs by their ids.
 */
package cn.brilelix.partybuild.fragment.personal;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.activity.personal.ArchivesActivity_;
import cn.brilelix.partybuild.activity.personal.SettingActivity_;
import cn.brilelix.partybuild.activity.visitcontact.RecordContactActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.wish.MyWishActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：当前用户Fragment
 */
@EFragment(R.layout.fragment_personal)
public class PersonalFragment extends BaseFragment {

    public static final String TAG = PersonalFragment.class.getName();
    @ViewById
    View archivesLy;
    @ViewById
    TextView title;
    @ViewById(R.id.head_pic)
    SimpleDraweeView headPic;
    @ViewById
    TextView name;
    @ViewById(R.id.organ_name)
    TextView organName;
    @ViewById(R.id.fin_wish_count)
    TextView finWishCount;
    @ViewById(R.id.visiting_objects_count)
    TextView visitingObjectsCount;
    @ViewById(R.id.reply_letter_count)
    TextView replyLetterCount;
    @ViewById(R.id.mid_bar)
    LinearLayout midBar;
    /**
     * One instance serves the whole fragment lifetime; its Realm is closed only in onDestroy, so
     * queries after that are not expected.
     */
    UserServer mUserServer = new UserServer();
    /**
     * Copied from the stored user before loadData runs, because the background request reads it
     * from this field.
     */
    private int memberId;

    @AfterViews
    void setViews() {
        // Must be set before loadData, since the request sends this id as the memberId field.
        memberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        title.setText("个人中心");
        // Re-read on every resume so edits made on other screens, such as a new avatar or name,
        // show up when the user returns.
        User user = mUserServer.queryUserFromRealm();
        memberId = user.getPartyMemberId();
        if (!TextUtils.isEmpty(user.getImgUrl())) {
            String imgPath = user.getImgUrl();
            // Stored paths may be relative; for example "img/a.png" becomes the server base plus
            // "img/a.png", while a full URL on that base is kept as is.
            if (!imgPath.startsWith("http://partybuild.example:8000/")) {
                imgPath = "http://partybuild.example:8000/" + imgPath;
            }
            // The avatar view's current layout size is passed as the decode target, which keeps
            // the decoded bitmap near the size it is shown at.
            load(Uri.parse(imgPath), headPic.getLayoutParams().width, headPic.getLayoutParams().height);
        }
        // Users of this type get no badge bar at all, so the count badges are never visible for
        // them.
        if ("NonPartyMember".equals(user.getUserType())) {
            showView(midBar, View.GONE);
        }

        if(!"NonPartyMember".equals(user.getUserType())){
            // The null check guards users without parent link ids; a match on the fixed id hides
            // the archives entry for party members.
            if(user.getParentLinkIds() !=null && user.getParentLinkIds().contains("10624797")){
                archivesLy.setVisibility(View.GONE);
            }
        }

        name.setText(user.getPersonName());
        organName.setText(user.getOrganName());
    }

    /**
     * The id must match the one cancelled in onDestroy, or the request could outlive the fragment.
     */
    @Background(id = "PersonalFragment_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        // Counts are asked for the current calendar year only.
        map.put("year", Calendar.getInstance().get(Calendar.YEAR));
        map.put("memberId", memberId);
        // With no Retrofit instance on the host activity, nothing is sent and the badges stay as
        // laid out.
        if (((BaseActivity) getActivity()).getRetrofit() != null) {
            String url = "mobile/uc/getDealStatis";
            String result = NetHelper.getByFieldMap("http://partybuild.example:8000/" + url, ((BaseActivity) getActivity()).getRetrofit(), map);
            // This result means the task was cancelled, so it returns quietly instead of reporting
            // an error.
            if ("interrupted".equals(result)) {
                return;
            }
            if (!TextUtils.isEmpty(result)) {
                parseMessages(result);
            } else {
                // An empty result is treated as a network or server failure.
                loadError();
            }
        }
    }

    @UiThread
    void parseMessages(String result) {
        try {
            JSONObject message = new JSONObject(result);
            // A missing status reads as 0 through optInt, so it takes the error branch and shows
            // the desc text.
            String s = "" + message.optInt("status");
            if (!"0".equals(s)) {
                JSONObject data = message.getJSONObject("data");
                int wishCount = data.optInt("wish");
                int visitCount = data.optInt("visit");
                int letterCount = data.optInt("mail");
                // Each view is null-checked because the result can arrive on the UI thread after
                // the views are gone.
                if (finWishCount != null) {
                    // Values up to 99 are shown as numbers, and anything larger is capped: 42
                    // shows "42", 120 shows "99+".
                    if (wishCount < 100) {
                        finWishCount.setText("" + wishCount);
                    } else {
                        finWishCount.setText("99+");
                    }
                    finWishCount.setVisibility(View.VISIBLE);
                }
                if (visitingObjectsCount != null) {
                    if (visitCount < 100) {
                        visitingObjectsCount.setText("" + visitCount);
                    } else {
                        visitingObjectsCount.setText("99+");
                    }
                    visitingObjectsCount.setVisibility(View.VISIBLE);
                }

                if (replyLetterCount != null) {
                    if (letterCount < 100) {
                        replyLetterCount.setText("" + letterCount);
                    } else {
                        replyLetterCount.setText("99+");
                    }
                    replyLetterCount.setVisibility(View.VISIBLE);
                }
            } else {
                showToastInUI(getActivity(), message.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * 心愿认领
     */
    @Click(R.id.fin_wish)
    void finWish() {
        openActivity(MyWishActivity_.class, getActivity(), "flag", "personal");
    }

    /**
     * 结对走访对象
     */
    @Click(R.id.visiting_objects)
    void visitingObjects() {
        openActivity(RecordContactActivity_.class, getActivity(), "flag", "personal");
    }

    /**
     * 回复来信
     */
    @Click(R.id.reply_letter)
    void replyLetter() {
        showToastInUI(getActivity(), "待开发……");
    }

    /**
     * 我的档案
     */
    @Click({R.id.archives,R.id.head_pic})
    void archives() {
        openActivity(ArchivesActivity_.class, getActivity());
    }

    /**
     * 我的体检
     */
    @Click(R.id.examination)
    void examination() {
        // The keys in this map are the extras WebViewActivity_ reads for title, title-bar
        // visibility and page address.
        Map<String, Object> map = new HashMap<>();
        map.put("_title", "体检");
        map.put("_isShowTitle", true);
        map.put("_url", "http://partybuild.example:8000/" + "mobile/partyMemberSa/detail");
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    /**
     * 设置
     */
    @Click
    void setting() {
        openActivity(SettingActivity_.class, getActivity());
    }

    /**
     * 退出登录
     */
    @Click
    void logout() {
        // The dialog stays up until logoff or handleData dismisses it.
        showProgressDialog(getActivity(), R.string.please_wait, R.string.logoffing);
        logoff();
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();
        // The ids here must equal the ids on the @Background methods so that running requests are
        // interrupted.
        BackgroundExecutor.cancelAll("PersonalFragment_loadData", true);
        BackgroundExecutor.cancelAll("PersonalFragment_logoff", true);
        super.onDestroy();
    }

    @Background(id = "PersonalFragment_logoff")
    void logoff() {
        String url = "mobile/uc/logOut";
        // Logout sends no fields; the session is carried by the Retrofit client of the host
        // activity.
        String result = NetHelper.getNoField("http://partybuild.example:8000/" + url, ((BaseActivity) getActivity()).getRetrofit());
        if (TextUtils.isEmpty(result)) {
            // An empty result ends the logout here: the dialog is closed and the user stays signed
            // in.
            dismissProgressDialog(getActivity());
            showToastInUI(getActivity(), R.string.server_error);
        } else {
            handleData(result);
        }
    }

    @UiThread
    void handleData(String result) {
        Loger.d(result);
        // The dialog is dismissed before the isDestroy check so it is closed on every path, even
        // when the fragment is already gone.
        dismissProgressDialog(getActivity());
        if (!isDestroy) {
            try {
                JSONObject json = new JSONObject(result);
                String s = "" + json.optInt("status");

                // A non-zero status counts as success: the local user is deleted, login opens, and
                // the host activity finishes so back cannot return here.
                if (!"0".equals(s)) {
                    mUserServer.deleUserFromRealm();
                    openActivity(LoginActivity_.class, getActivity());
                    getActivity().finish();
                } else {
                    showToastInUI(getActivity(), json.optString("desc"));
                }
            } catch (JSONException e) {
                Loger.e("json parse error-->>" + e.getMessage());
            }
        }
    }

    /**
     * imageWidth only sets the decode size; the shown width is worked out again in the listener
     * from the real image.
     */
    private void load(Uri uri, int imageWidth, int imageHeight) {
        Loger.d("loadPic");
        final ViewGroup.LayoutParams layoutParams = headPic.getLayoutParams();
        // 按图片比例调整宽度
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                // Height stays fixed while width follows the image ratio plus 20: height 100 and a
                // 300x200 image give 100*300/200 + 20 = 170.
                layoutParams.height = imageHeight;
                layoutParams.width = (int) ((float) (imageHeight * width) / height) + 20;

                headPic.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Loger.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Failures are only printed, and the view keeps its earlier layout size.
                throwable.printStackTrace();
            }
        };

        // Progressive rendering lets partial frames show while loading, and auto-rotate applies
        // the image's orientation data.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setUri(uri)
                .build();

        headPic.setController(draweeController);
    }

}
