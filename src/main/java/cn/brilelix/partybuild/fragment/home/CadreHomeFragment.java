/*
 * Builds the home screen, or a cadre-help variant of it when a URL argument is given. On creation
 * it reads the stored user to get the member type and the party member id. A background load then
 * fetches JSON from the argument URL or a built-in default, with the member id appended. The
 * response is parsed on the UI thread into HomeData rows: first a navigation row of Article
 * entries, each given an icon by its title, then the column rows decoded from the payload. These
 * rows replace the contents of mHomeDataList, the list shared with CadreHomeAdapter. A tapped row
 * is routed by its type and title, either to a feature screen or to a web view.
 */
package cn.brilelix.partybuild.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.cadres.CadresActivity_;
import cn.brilelix.partybuild.activity.education.EducationActivity_;
import cn.brilelix.partybuild.activity.forum.ForumActivity_;
import cn.brilelix.partybuild.activity.help.HelpOtherActivity_;
import cn.brilelix.partybuild.activity.help.RecordHelpActivity_;
import cn.brilelix.partybuild.activity.home.ColumnActivity_;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.activity.infomation.InformationActivity_;
import cn.brilelix.partybuild.activity.instructor.InstructorRecordActivity_;
import cn.brilelix.partybuild.activity.organlife.MoreOrganLifeActivity_;
import cn.brilelix.partybuild.activity.organlife.OrganLifeActivity_;
import cn.brilelix.partybuild.activity.partydues.MyDuesReportActivity_;
import cn.brilelix.partybuild.activity.visitcontact.RecordContactActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.VoluServiceActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.CadreHomeAdapter;
import cn.brilelix.partybuild.admin.activity.help.SysHelpActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.home.HomeData;
import cn.brilelix.partybuild.data.home.HomeInfo;
import cn.brilelix.partybuild.data.server.ArticleServer;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AndroidAnnotations generates the subclass CadreHomeFragment_ from this class. That subclass
 * inflates the layout, injects the views and the argument, and runs each annotated method on its
 * thread.
 */
@EFragment(R.layout.fragment_home)
public class CadreHomeFragment extends BaseRecycleFragment {
    public static final String TAG = CadreHomeFragment.class.getName();

    @ViewById
    ImageView back;

    @ViewById
    TextView title;

    /**
     * This argument is optional. When it is set, the fragment shows the back button and a
     * different title, uses different help routing, and skips the showColumns call. Its query
     * string is extended with the member id.
     */
    @FragmentArg
    String _url;

    /**
     * onCreate replaces this instance before reading the user, and onDestroy closes it.
     */
    UserServer mUserServer = new UserServer();
    /**
     * This is true only when the stored user type equals NonPartyMember. Such users are always
     * sent to the record-help screen.
     */
    private boolean isNonPartyMember;
    /**
     * This id is appended to every load request.
     */
    int partyMemberId;
    private ArticleServer mArticleServer;
    /**
     * The adapter holds this exact list object. parseMessages clears and refills it in place, so
     * the adapter's reference stays valid.
     */
    List<HomeData> mHomeDataList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserServer = new UserServer();
        // The user is read from the local store once. The type and the id are cached, so later
        // loads and clicks need no further query.
        User user = mUserServer.queryUserFromRealm();
        isNonPartyMember = "NonPartyMember".equals(user.getUserType());
        partyMemberId = user.getPartyMemberId();
    }

    @AfterViews
    void setViews() {
        // A non-empty argument URL switches the header to the sub-page form, with a back button
        // and its own title.
        if (StringUtil.isNotNull(_url)) {
            showView(back, View.VISIBLE);
            title.setText("干部帮扶");
        } else {
            showView(back, View.GONE);
            title.setText("主页");
        }
        setNoMoreFooter();

        mArticleServer = new ArticleServer();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter is given mHomeDataList itself, so rows refilled by parseMessages appear
        // without handing over a new list.
        return new CadreHomeAdapter(getActivity(), mHomeDataList);
    }

    /**
     * This id links the task to the cancelAll call in onDestroy, which cancels a load still
     * running when the fragment is destroyed.
     */
    @Background(id = "CadreHomeFragment_loadData")
    @Override
    protected void loadData() {
        // The URL falls back to the home only when no argument was given, and _url stays as given. It
        // already holds a query string, which is why the member id is appended with "&" and not "?".
        String url = _url;
        if (!StringUtil.isNotNull(url)) {
            url = "http://partybuild.example:8000/mobile/frontIndex/getAppIndex3?newsTypes=DJDT&cmsIds=10489458,10489460,10610758,10618736";
        }
        // This is a blocking network call on the background thread. The host activity must be a
        // BaseActivity, because its Retrofit instance is reused here.
        String servData = NetHelper.getNoField(url + "&partyMemberId=" + partyMemberId, ((BaseActivity) getActivity()).getRetrofit());
        // A result of exactly "interrupted" takes neither the error path nor the refresh, so the
        // screen is left as it was.
        if (!"interrupted".equals(servData)) {
            // An empty body counts as a failure and goes to loadError.
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                // The @UiThread annotation moves parseMessages onto the main thread, so the shared
                // list is changed there and not on this background thread.
                parseMessages(servData);
                refreshView();
            }
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<HomeData> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt returns 0 when status is missing or not numeric, so such responses are also
            // treated as failure.
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                String data = jsonObject.optString("data");
                if (data != null) {
                    JSONObject mJsonObject = new JSONObject(data);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Article>>() {
                    }.getType();
                    // appNav holds a JSON array of navigation entries. When it is present it
                    // becomes the first row, because the list is still empty at this point.
                    String appNav = mJsonObject.optString("appNav").trim();
                    if (StringUtil.isNotNull(appNav)) {
                        List<Article> showNav = new ArrayList<>();
                        List<Article> appNavList = gson.fromJson(appNav, listType);
                        // Each entry gets its drawable from its title through getImgRes before the
                        // row is built.
                        for (Article article : appNavList) {
                            article.setImgRes(getImgRes(article.getTitle()));
                        }
                        showNav.clear();
                        showNav.addAll(appNavList);
                        // Only the plain home screen passes these entries to showColumns, along
                        // with the static selected and unselected lists that ColumnFragment edits.
                        if (!StringUtil.isNotNull(_url)) mArticleServer.showColumns(showNav, 1, Article.selectedArticleList, Article.unselectedArticleList);
                        list.add(new HomeData(showNav, 1));
                    }

                    //联动显示最新消息
                    String infoListByColumn = mJsonObject.optString("infoListByColumn").trim();
                    Loger.d("infoListByColumn--->" + infoListByColumn);
                    if (StringUtil.isNotNull(infoListByColumn)) {
                        Type listType2 = new TypeToken<List<HomeData>>() {
                        }.getType();
                        // Each decoded element is already a HomeData row. These rows follow the
                        // navigation row in the order the server sent them.
                        List<HomeData> infoListByColumns = gson.fromJson(infoListByColumn, listType2);
                        if (infoListByColumns != null && !infoListByColumns.isEmpty()) {
                            list.addAll(infoListByColumns);
                        }
                        Loger.d("infoListByColumns size-->> " + infoListByColumns.size());
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged. Any rows added before it still replace the list below.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        mHomeDataList.clear();
        mHomeDataList.addAll(list);
        Loger.d(mHomeDataList);
    }

    /**
     * The method maps a navigation title to a drawable. A title not listed keeps the default,
     * which is the same drawable as the first group, so every entry gets an icon. The title must
     * be non-null, because a switch on a null String throws NullPointerException.
     */
    private int getImgRes(String title) {
        int imgRes = R.drawable.cadrehome2;
        switch (title) {
            case "结对帮扶":
            case "干部帮扶":
            case "干部任免":
            case "脱贫攻坚":
                imgRes = R.drawable.cadrehome2;
                break;
            case "组织生活":
                imgRes = R.drawable.ic_zzsh;
                break;
            case "走访联系":
            case "党员结对":
            case "党员联系":
            case "联系服务群众":
                imgRes = R.drawable.ic_zflx;
                break;
            case "预约党代表":
                imgRes = R.drawable.ic_yyddb;
                break;
            case "教育培训":
                imgRes = R.drawable.ic_jypx;
                break;
            case "党费信息":
            case "党费缴纳":
                imgRes = R.drawable.ic_dfjn;
                break;
            case "我的提案":
                imgRes = R.drawable.ic_wdta;
                break;
            case "先锋论坛":
            case "互动交流":
            case "我的接待":
                imgRes = R.drawable.ic_wdjd;
                break;
            case "志愿服务":
                imgRes = R.drawable.ic_zyfw;
                break;
            case "党员情况":
            case "党建指导员":
                imgRes = R.drawable.ic_dyqk;
                break;
            case "党建资讯":
                imgRes = R.drawable.ic_djzx;
                break;
            case "党建地图":
                imgRes = R.drawable.ic_djdt;
                break;
            case "党组织情况":
                imgRes = R.drawable.ic_dzzqk;
                break;
            case "民主评议党员":
                imgRes = R.drawable.ic_wdta;
                break;
            case "政策宣传":
                imgRes = R.drawable.cadrehome6;
                break;
            case "帮扶轶事":
                imgRes = R.drawable.cadrehome1;
                break;
            case "脱贫感言":
                imgRes = R.drawable.cadrehome4;
                break;
            case "问题反馈":
                imgRes = R.drawable.cadrehome5;
                break;
            case "公示公告":
                imgRes = R.drawable.cadrehome3;
                break;
        }
        return imgRes;
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        if (o instanceof Article) {
            Article article = (Article) o;

            if ("走访联系".equals(article.getTitle()) || "联系服务群众".equals(article.getTitle()) || "党员联系".equals(article.getTitle()) || "党员结对".equals(article.getTitle())) {
                openActivity(RecordContactActivity_.class, getActivity());
            } else if ("结对帮扶".equals(article.getTitle()) || "干部帮扶".equals(article.getTitle()) || "脱贫攻坚".equals(article.getTitle())) {

                // Non-party members, and any user on the cadre-help page, get the record-help
                // screen. All other users get the admin help screen.
                if (isNonPartyMember || StringUtil.isNotNull(_url)) {
                    openActivity(RecordHelpActivity_.class, getActivity());
                } else {
                    openActivity(SysHelpActivity_.class, getActivity());
                }
            } else if ("组织生活".equals(article.getTitle())) {
                // Most branches pass the tapped title as _title.
                openActivity(OrganLifeActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("民主评议党员".equals(article.getTitle())) {
                openActivity(MoreOrganLifeActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("志愿服务".equals(article.getTitle())) {
                openActivity(VoluServiceActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("党建指导员".equals(article.getTitle())) {
                openActivity(InstructorRecordActivity_.class, getActivity());
            } else if ("干部任免".equals(article.getTitle())) {
                openActivity(CadresActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("党建资讯".equals(article.getTitle())) {
                openActivity(InformationActivity_.class, getActivity(), "_title", article.getTitle());
            }else if ("教育培训".equals(article.getTitle())) {
                openActivity(EducationActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("党费信息".equals(article.getTitle())) {
                openActivity(MyDuesReportActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("先锋论坛".equals(article.getTitle())||"互动交流".equals(article.getTitle())) {
                openActivity(ForumActivity_.class, getActivity(), "_title", article.getTitle());
            }else if ("帮扶轶事".equals(article.getTitle())||"脱贫感言".equals(article.getTitle())||"问题反馈".equals(article.getTitle())) {
                openActivity(HelpOtherActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("公示公告".equals(article.getTitle())) {
                // These two titles open a fixed column list by its own URL. They pass the keys
                // title and url, not the _-prefixed keys used for the web view.
                Map<String, Object> map = new HashMap<>();
                map.put("title", article.getTitle());
                map.put("url", "http://partybuild.example:8000/mobile/cms/getInfoPageByColumn?columnId=10489460");
                openActivity(MoreArticlesActivity_.class, getActivity(), map);
            }else if ("政策宣传".equals(article.getTitle())) {
                Map<String, Object> map = new HashMap<>();
                map.put("title", article.getTitle());
                map.put("url", "http://partybuild.example:8000/mobile/cms/getInfoPageByColumn?columnId=10618736");
                openActivity(MoreArticlesActivity_.class, getActivity(), map);
            }
            else if ("全部".equals(article.getTitle())) {
                openActivity(ColumnActivity_.class, getActivity());
            } else {
                Loger.d("点击主页跳转");
                // Any other title opens the entry's own URL in the web view. An entry with no URL
                // is ignored.
                if (TextUtils.isEmpty(article.getUrl())) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("_title", article.getTitle());
                map.put("_url", article.getUrl());
                // Both web-view paths set _date to the constant CancelFavourit.
                map.put("_date", "CancelFavourit");
                openActivity(WebViewActivity_.class, getActivity(), map);
            }
        } else if (o instanceof HomeInfo) {
            HomeInfo homeInfo = (HomeInfo) o;
            // A HomeInfo with no URL is ignored. Otherwise its infoTitle becomes the page title.
            if (TextUtils.isEmpty(homeInfo.getUrl())) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("_title", homeInfo.getInfoTitle());
            map.put("_url", homeInfo.getUrl());

            map.put("_date", "CancelFavourit");
            openActivity(WebViewActivity_.class, getActivity(), map);
        }
    }

    @Click
    void back() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Both stores are closed, and then cancelAll, with its interrupt flag set to true, stops a
        // loadData running under the shared task id.
        mUserServer.closeRealm();
        mArticleServer.closeRealm();
        BackgroundExecutor.cancelAll("CadreHomeFragment_loadData", true);
        super.onDestroy();
    }
}
