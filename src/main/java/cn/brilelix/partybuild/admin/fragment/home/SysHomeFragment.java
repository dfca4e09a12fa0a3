/*
 * Builds the administrator home screen: a row of navigation tiles plus column content fetched from
 * the server, shown through a HomeAdapter that shares mHomeDataList with this fragment. After the
 * views are bound, setViews records the logged-in party member id, which loadData appends to the
 * request it sends on a background thread. A non-empty reply goes to parseMessages, which turns it
 * into HomeData rows and replaces the shared list's contents before refreshView; an empty reply
 * goes to loadError. Clicks are routed by title to feature screens or a web view, and onDestroy
 * closes both servers and cancels any pending load.
 */
package cn.brilelix.partybuild.admin.fragment.home;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.cadres.CadresActivity_;
import cn.brilelix.partybuild.activity.forum.ForumActivity_;
import cn.brilelix.partybuild.activity.help.RecordHelpActivity_;
import cn.brilelix.partybuild.activity.home.ColumnActivity_;
import cn.brilelix.partybuild.activity.infomation.InformationActivity_;
import cn.brilelix.partybuild.activity.instructor.InstructorActivity_;
import cn.brilelix.partybuild.activity.visitcontact.VisitContactActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.HomeAdapter;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeActivity_;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreActivity_;
import cn.brilelix.partybuild.admin.activity.volun.SysVolunServActivity_;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 首页Fragment
 */
@EFragment(R.layout.fragment_home)
public class SysHomeFragment extends BaseRecycleFragment {
    public static final String TAG = SysHomeFragment.class.getName();
    @ViewById
    TextView title;
    /**
     * Reads the logged-in user in setViews; its closeRealm is called in onDestroy.
     */
    UserServer mUserServer = new UserServer();
    /**
     * Created in setViews rather than here; parseMessages needs it for showColumns and onDestroy
     * closes it.
     */
    private ArticleServer mArticleServer;
    /**
     * The adapter is built with this same list object, so parseMessages only clears and refills
     * it; assigning a new list here would leave the adapter showing stale rows.
     */
    List<HomeData> mHomeDataList = new ArrayList<>();
    /**
     * Set once in setViews and appended to every loadData request.
     */
    int partyMemberId;

    @AfterViews
    void setViews() {
        title.setText("主页");
        // loadData reads this id, so this assignment must happen before the first load or the
        // request carries the default 0.
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        setNoMoreFooter();
        mArticleServer = new ArticleServer();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HomeAdapter(getActivity(), mHomeDataList);
    }

    @Override
    @Background(id = "SysHomeFragment_loadData")
    protected void loadData() {
        String servData;
        // The query string is fixed apart from partyMemberId, and the cast means the fragment must
        // be hosted by a BaseActivity to borrow its Retrofit instance.
        servData = NetHelper.getNoField(
                "http://partybuild.example:8000/mobile/frontIndex/getAppIndex3?newsTypes=DJDT&cmsIds=10489458,10489460,10610758,10618736&partyMemberId=" + partyMemberId, ((BaseActivity) getActivity()).getRetrofit());

        // A null or empty reply skips parsing entirely, so the list keeps its previous contents.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        // Rows are collected in a local list and swapped into mHomeDataList only at the end, so a
        // partial parse never mixes with the old rows.
        List<HomeData> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Only a status other than 0 is parsed; status 0 (or a missing status, which optInt
            // reads as 0) shows the server's desc text as a toast instead.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    JSONObject mJsonObject = new JSONObject(data);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Article>>() {
                    }.getType();
                    List<Article> showNav = new ArrayList<>();

                    // 顶部导航栏
                    String appNav = mJsonObject.optString("appNav").trim();
                    if (StringUtil.isNotNull(appNav)) {
                        List<Article> appNavList = gson.fromJson(appNav, listType);
                        for (Article article : appNavList) {
                            // Icons are not sent by the server; each tile's drawable is chosen
                            // locally from its title.
                            article.setImgRes(getImgRes(article.getTitle()));
                        }
                        showNav.clear();
                        showNav.addAll(appNavList);
                        // showNav is handed to showColumns together with the system selected and
                        // unselected article lists before being wrapped, so any change made there
                        // shows in the tile row.
                        mArticleServer.showColumns(showNav, 2, Article.selectedArticleListSys, Article.unselectedArticleListSys);
                        list.add(new HomeData(showNav,1));
                    }

                    // Column sections are appended after the tile row; a null or empty parsed list
                    // adds nothing.
                    String infoListByColumn = mJsonObject.optString("infoListByColumn").trim();
                    if (StringUtil.isNotNull(infoListByColumn)) {
                        Type listType2 = new TypeToken<List<HomeData>>() {
                        }.getType();
                        List<HomeData> infoListByColumns = gson.fromJson(infoListByColumn, listType2);
                        if (infoListByColumns != null && !infoListByColumns.isEmpty()) {
                            list.addAll(infoListByColumns);
                        }
                    }
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            // On a parse error, rows added before the failure are still kept, e.g. a valid appNav
            // followed by a malformed data block leaves only the tile row.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs on every path, including status 0, where list is empty and the screen is cleared.
        mHomeDataList.clear();
        mHomeDataList.addAll(list);
        Loger.d(mHomeDataList);
    }

    private int getImgRes(String title) {
        // Any title not matched below keeps this default, the same icon as the helping group.
        int imgRes = R.drawable.ic_jzbf;
        // A switch on a String calls hashCode on it, so a tile with a null title throws
        // NullPointerException here.
        switch (title) {
            case "党建地图":
                imgRes = R.drawable.ic_djdt;
                break;
            case "乡村干部":
            case "干部帮扶":
            case "精准帮扶":
            case "结对帮扶":
            case "干部任免":
            case "脱贫攻坚":
                imgRes = R.drawable.ic_jzbf;
                break;
            case "志愿服务":
                imgRes = R.drawable.ic_zyfw;
                break;
            case "预约党代表":
                imgRes = R.drawable.ic_yyddb;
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
            case "党费缴纳":
            case "党费信息":
                imgRes = R.drawable.ic_dfjn;
                break;
            case "教育培训":
                imgRes = R.drawable.ic_jypx;
                break;
            case "党建资讯":
                imgRes = R.drawable.ic_djzx;
                break;
            case "我的接待":
            case "先锋论坛":
            case "互动交流":
                imgRes = R.drawable.ic_wdjd;
                break;
            case "我的提案":
                imgRes = R.drawable.ic_wdta;
                break;
            case "党组织情况":
                imgRes = R.drawable.ic_dzzqk;
                break;
            case "党员情况":
                imgRes = R.drawable.ic_dyqk;
                break;
            // Shares the icon of the case above.
            case "党建指导员":
                imgRes = R.drawable.ic_dyqk;
                break;
        }
        return imgRes;
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        // Tiles arrive as Article and column entries as HomeInfo; any other object only reaches
        // the superclass handler.
        if (o instanceof Article) {
            Article article = (Article) o;

            // Routing compares exact titles, so a title the server spells differently falls
            // through to the final web-view branch.
            if ("走访联系".equals(article.getTitle())
                    || "联系服务群众".equals(article.getTitle())
                    || "党员联系".equals(article.getTitle())
                    || "党员结对".equals(article.getTitle())) {
                openActivity(VisitContactActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("组织生活".equals(article.getTitle())) {
                openActivity(SysOrganLifeActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("志愿服务".equals(article.getTitle())) {
                openActivity(SysVolunServActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("结对帮扶".equals(article.getTitle())
                    || "干部帮扶".equals(article.getTitle())
                    || "脱贫攻坚".equals(article.getTitle())) {
                // Unlike most branches, no title extra is passed to this screen.
                openActivity(RecordHelpActivity_.class, getActivity());
            } else if ("干部任免".equals(article.getTitle())) {
                openActivity(CadresActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("党建指导员".equals(article.getTitle())) {
                openActivity(InstructorActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("党建资讯".equals(article.getTitle())) {
                openActivity(InformationActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("党建咨询".equals(article.getTitle())) {
                openActivity(InformationActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("先锋论坛".equals(article.getTitle()) || "互动交流".equals(article.getTitle())) {
                openActivity(ForumActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("乡村干部".equals(article.getTitle())) {
                openActivity(SysRuralCadreActivity_.class, getActivity(), "_title", article.getTitle());
            } else if ("全部".equals(article.getTitle())) {
                // The catch-all tile opens the column screen without extras.
                openActivity(ColumnActivity_.class, getActivity());
            } else {
                Loger.d("点击主页跳转");
                // Articles with an empty or null URL produce no navigation at all.
                if (!TextUtils.isEmpty(article.getUrl())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("_title", article.getTitle());
                    map.put("_url", article.getUrl());
                    map.put("_img", article.getImg());
                    map.put("_date", article.getDate());
                    openActivity(WebViewActivity_.class, getActivity(), map);
                }
            }
        } else if (o instanceof HomeInfo) {
            HomeInfo homeInfo = (HomeInfo) o;
            if (!TextUtils.isEmpty(homeInfo.getUrl())) {
                Map<String, Object> map = new HashMap<>();
                map.put("_title", homeInfo.getInfoTitle());
                map.put("_url", homeInfo.getUrl());
                // A fixed marker string fills the date slot for column entries, which have no date
                // or image passed.
                map.put("_date", "CancelFavourit");
                openActivity(WebViewActivity_.class, getActivity(), map);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both servers are closed before super.onDestroy, so no later callback in this fragment
        // may use them.
        mUserServer.closeRealm();
        mArticleServer.closeRealm();
        // Passing true lets the executor interrupt the load if it is already running, not just
        // drop it from the queue.
        BackgroundExecutor.cancelAll("SysHomeFragment_loadData", true);
        super.onDestroy();
    }


}
